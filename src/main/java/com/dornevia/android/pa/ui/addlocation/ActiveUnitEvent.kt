/*
 * A single-shot Unit event that posts a Unit again each time it becomes active.
 */
package com.dornevia.android.pa.ui.addlocation

import common.lifecycle.event.SingleLiveEvent
import com.dornevia.android.pa.ui.base.postUnit

class ActiveUnitEvent : SingleLiveEvent<Unit>() {

    override fun onActive() {
        super.onActive()
        postUnit()
    }
}
