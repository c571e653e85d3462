/*
 * Reports a hearing aid's mute state as Bundle extras: the device's side name plus a muted flag
 * stored under a key chosen by that side.
 */
package com.dornevia.android.sdk.bundle.action;

import android.os.Bundle;

import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;

public class MutedStateChangedAction extends BaseAction implements Action<Boolean> {

    private final boolean muted;

    public MutedStateChangedAction(HaDevice hearingAid, boolean muted) {
        super(hearingAid);
        this.muted = muted;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("ExtraDeviceSide", getHearingAid().getSide().name());

        // LEFT or RIGHT writes only its own key; any other side value writes both keys with the
        // same flag, so a receiver reading either key gets it.
        switch (getHearingAid().getSide()) {
            case LEFT:
                bundle.putBoolean("ExtraLeftMutedState", muted);
                break;
            case RIGHT:
                bundle.putBoolean("ExtraRightMutedState", muted);
                break;
            default:
                bundle.putBoolean("ExtraLeftMutedState", muted);
                bundle.putBoolean("ExtraRightMutedState", muted);
                break;
        }

        return bundle;
    }

    @Override
    public String getActionName() {
        return "ActionMutedStateChanged";
    }

}
