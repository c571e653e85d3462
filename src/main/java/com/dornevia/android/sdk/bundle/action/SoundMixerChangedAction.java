/*
 * Reports a sound-mixer level as a single int extra, either given by the caller or computed from
 * the device.
 */
package com.dornevia.android.sdk.bundle.action;

import android.os.Bundle;

import com.dornevia.android.sdk.engine.mixer.SoundMixerCalculator;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;

public class SoundMixerChangedAction extends BaseAction implements Action<Integer> {

    private int mixerPercentage;

    public SoundMixerChangedAction(HaDevice hearingAid) {
        super(hearingAid);
        // Computed once by SoundMixerCalculator at construction, so later device changes are not
        // reflected in toBundle.
        this.mixerPercentage = new SoundMixerCalculator(getHearingAid()).currentLevel();
    }

    public SoundMixerChangedAction(HaDevice hearingAid, int mixerPercentage) {
        super(hearingAid);
        this.mixerPercentage = mixerPercentage;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("ExtraSoundMixerPercentage", mixerPercentage);
        return bundle;
    }

    @Override
    public String getActionName() {
        return "SoundMixerChanged";
    }
}
