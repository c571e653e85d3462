/*
 * Forwards one side's levels to a sink: on any property change, whatever the sender or property
 * id, it reads that side's LevelPair from the controller's status field and hands the left and
 * right values to the sink.
 */
package com.dornevia.android.sdk.engine.observer;

import androidx.databinding.Observable;

import com.dornevia.android.sdk.control.HearingAidController;
import com.dornevia.android.sdk.engine.callback.LevelSink;
import com.dornevia.android.sdk.connection2.Side;
import com.dornevia.android.sdk.engine.level.LevelPair;

public class PropertyObserver extends Observable.OnPropertyChangedCallback {

    private final Side device;
    private final LevelSink sink;
    private final HearingAidController holders;

    public PropertyObserver(Side device, HearingAidController holders, LevelSink sink) {
        this.device = device;
        this.sink = sink;
        this.holders = holders;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        LevelPair pair = holders.getStatusField(device).get();
        // An unset field gives null, and then nothing is reported.
        if (pair != null) {
            sink.onLevelsChanged(device, pair.getLeftValue(), pair.getRightValue());
        }
    }
}
