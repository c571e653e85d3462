/*
 * Streams the level changes of one side as LevelPair values. While the LiveData is observed, a
 * PropertyObserver stays attached to that side's status field. It reports through onLevelsChanged,
 * which posts the side together with its old and new level.
 */
package com.dornevia.android.pa.observable

import androidx.lifecycle.MutableLiveData
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.engine.callback.LevelSink
import com.dornevia.android.sdk.engine.level.LevelPair
import com.dornevia.android.sdk.engine.observer.PropertyObserver

open class SideStateLiveData (private val dorneviaSdk: DorneviaSdk, private val side: Side) : MutableLiveData<LevelPair>(), LevelSink {

    private var listener = PropertyObserver(side, dorneviaSdk.deviceService, this)

    // region LevelSink
    override fun onLevelsChanged(side: Side, oldValue: Int, newValue: Int) {
        postValue(LevelPair(side, oldValue, newValue))
    }
    // endregion

    override fun onActive() {
        with(dorneviaSdk.deviceService) {
            // Registration and selectSide here are paired with the removal and clearSide in
            // onInactive. The same listener instance is used in both places, so the removal
            // matches the registration.
            getStatusField(side).addOnPropertyChangedCallback(listener)
            selectSide(side)
        }

        super.onActive()
    }

    override fun onInactive() {
        with(dorneviaSdk.deviceService) {
            // remove listener
            getStatusField(side).removeOnPropertyChangedCallback(listener)
            clearSide(side)
        }

        super.onInactive()
    }
}
