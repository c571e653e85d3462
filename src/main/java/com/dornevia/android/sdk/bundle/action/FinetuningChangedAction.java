/*
 * Wraps fine-tuning values as an int-array Bundle extra; the hearing aid is stored but not written
 * into the bundle.
 */
package com.dornevia.android.sdk.bundle.action;

import android.os.Bundle;

import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;

public class FinetuningChangedAction extends BaseAction implements Action<int[]> {

    private int[] finetuning;

    public FinetuningChangedAction(HaDevice hearingAid, int[] finetuning) {
        super(hearingAid);
        // Kept by reference, not copied, so edits the caller makes before toBundle are sent.
        this.finetuning = finetuning;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putIntArray("ExtraFinetuning", finetuning);
        return bundle;
    }

    @Override
    public String getActionName() {
        return "ActionFinetuningChanged";
    }

}
