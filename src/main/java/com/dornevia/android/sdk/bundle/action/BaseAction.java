/*
 * Shared base holding the hearing aid an action describes; subclasses read it through
 * getHearingAid.
 */
package com.dornevia.android.sdk.bundle.action;

import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;

public class BaseAction {

    private HaDevice hearingAid;

    public BaseAction(HaDevice hearingAid) {
        this.hearingAid = hearingAid;
    }

    public HaDevice getHearingAid() {
        return hearingAid;
    }
}
