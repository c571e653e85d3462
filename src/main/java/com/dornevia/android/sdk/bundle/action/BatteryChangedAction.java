/*
 * Reports a hearing aid's battery change as Bundle extras holding its side name and battery level.
 */
package com.dornevia.android.sdk.bundle.action;

import android.os.Bundle;

import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;

public class BatteryChangedAction extends BaseAction implements Action {

    public BatteryChangedAction(HaDevice hearingAid) {
        super(hearingAid);
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Both values are read from the device when toBundle runs, not when the action is built.
        bundle.putString("ExtraDeviceSide", getHearingAid().getSide().name());
        bundle.putInt("ExtraBatteryLevel", getHearingAid().getState().getBatteryLevel());
        return bundle;
    }

    @Override
    public String getActionName() {
        return "ActionBatteryChanged";
    }
}
