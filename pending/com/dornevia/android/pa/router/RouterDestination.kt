package com.dornevia.android.pa.router

import androidx.navigation.NavDestination

/**
 * Both a null destination and an id with no matching enum entry map to UNKNOWN. The first entry
 * with a matching id wins.
 */
fun NavDestination?.toRouterDestination(): RouterDestination {
    return this?.let { destination ->
        RouterDestination.values().firstOrNull { it.destinationId == destination.id } ?: RouterDestination.UNKNOWN
    } ?: RouterDestination.UNKNOWN
}
