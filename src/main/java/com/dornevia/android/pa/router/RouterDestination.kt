/*
 * Maps the navigation controller's current destination onto a fixed set of known screens by
 * comparing its id with each enum entry's resource id. A null destination, or one matching no
 * entry, becomes UNKNOWN.
 */
package com.dornevia.android.pa.router

import androidx.annotation.IdRes
import androidx.navigation.NavDestination
import com.dornevia.magnify.R

/**
 * The scan over values() keeps the first matching entry, so if two entries shared an id, the
 * earlier one would win.
 */
fun NavDestination?.toRouterDestination(): RouterDestination {
    return this?.let { destination ->
        RouterDestination.values().firstOrNull { it.destinationId == destination.id } ?: RouterDestination.UNKNOWN
    } ?: RouterDestination.UNKNOWN
}

/**
 * The screens a router needs to know it is on, by their navigation destination id.
 */
enum class RouterDestination(@IdRes val destinationId: Int) {
    CONNECTION(R.id.connectionFragment),
    ADD_LOCATION(R.id.addLocationFragment),
    CHANGE_ICON(R.id.changeIconFragment),
    FIRMWARE_UPDATE(R.id.firmwareUpdateFragment),
    FIND_MY_HA_HOME(R.id.findMyHaFragment),
    MY_GUIDE(R.id.fcgMainFragment),
    FCG_VIDEOS_AND_INSTRUCTIONS(R.id.videos_and_instruction_fragment),
    LAYOUT_GENERATOR(R.id.fcgTroubleShooting),
    UNKNOWN(0)
}
