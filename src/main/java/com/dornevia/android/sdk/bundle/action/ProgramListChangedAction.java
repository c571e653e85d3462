/*
 * Carries a whole program list as an ArrayList extra, with no hearing aid attached.
 */
package com.dornevia.android.sdk.bundle.action;

import android.os.Bundle;

import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;

import java.util.ArrayList;
import java.util.List;

public class ProgramListChangedAction extends BaseAction implements Action<List<HaDeviceProgram>> {

    private List<HaDeviceProgram> programs;

    public ProgramListChangedAction(List<HaDeviceProgram> programs) {
        // No device is attached, so getHearingAid returns null for this action.
        super(null);
        this.programs = programs;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Copied into a new ArrayList because the extra takes that type; a null list throws here.
        bundle.putParcelableArrayList("ExtraProgramList", new ArrayList<>(programs));
        return bundle;
    }

    @Override
    public String getActionName() {
        return "ActionProgramChanged";
    }

}
