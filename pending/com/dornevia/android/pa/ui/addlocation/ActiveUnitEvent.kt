package com.dornevia.android.pa.ui.addlocation

import c.e.a.d_2
import com.dornevia.android.pa.ui.base.postUnit

/**
 * Posts Unit again each time it becomes active, such as on resubscription.
 */
class ActiveUnitEvent : d_2<Unit>() {

    override fun onActive() {
        super.onActive()
        postUnit()
    }
}
