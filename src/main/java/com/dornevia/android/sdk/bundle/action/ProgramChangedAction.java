/*
 * Builds program-change extras for one hearing aid, optionally sending the other aid's copy of the
 * program. The constructor snapshots both aids' active programs from the DeviceStore,
 * setProgramList may add a list, and toBundle looks up the program by the source's key, picks
 * which device's copy to send, and fills the extras.
 */
package com.dornevia.android.sdk.bundle.action;

import android.os.Bundle;

import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;

import java.util.ArrayList;
import java.util.List;

public class ProgramChangedAction extends BaseAction implements Action<Integer> {

    private final HaDevice otherHearingAid;
    private final DeviceStore programRepository;
    private final HaDeviceData programSource;

    /**
     * Captured once in the constructor; when null, toBundle returns null instead of a bundle.
     */
    private HaDeviceProgram currentProgram;

    private HaDeviceProgram otherProgram;
    private boolean includeDetails = true;
    /**
     * A single Bundle reused by every toBundle call, so repeated calls return the same instance
     * with keys overwritten.
     */
    private Bundle bundle = new Bundle();

    private ArrayList<HaDeviceProgram> programList;

    public ProgramChangedAction(HaDevice hearingAid, HaDevice otherHearingAid, HaDeviceData programSource, DeviceStore programRepository) {
        super(hearingAid);
        this.programSource = programSource;
        this.otherHearingAid = otherHearingAid;
        this.programRepository = programRepository;

        currentProgram = programRepository.getActiveProgram(hearingAid);

        if (otherHearingAid != null) {
            otherProgram = programRepository.getActiveProgram(otherHearingAid);
        }
    }

    private HaDevice getOtherHearingAid() {
        return otherHearingAid;
    }

    public void setProgramList(List<HaDeviceProgram> programList) {
        // Copies the list so later edits by the caller are not sent; a null argument throws. It
        // must be called before toBundle for the list to be added.
        this.programList = new ArrayList<>(programList);
    }

    public HaDeviceProgram findProgram(HaDevice device, int mProgramKey) {
        HaDeviceProgram program = programRepository.getProgram2(device, mProgramKey);
        // Returns a copy made for the given device by copyForDevice, or null when getProgram2
        // finds nothing.
        return (program != null) ? HaDeviceProgram.copyForDevice(program, device) : null;
    }

    @Override
    public Bundle toBundle() {
        // No active program for this hearing aid, so nothing is sent
        if (currentProgram == null) return null;

        HaDeviceProgram program = findProgram(getHearingAid(), programSource.getProgramKey());

        // When the other hearing aid is ready and uses the same program key with a matching
        // program, that hearing aid's copy of the program is sent instead
        if (otherHearingAid != null && otherHearingAid.isReadyToUse()) {
            if (otherProgram != null &&
                    otherProgram.isMtOrActiveZen() &&
                    getHearingAid().getState().getProgramKey() == otherHearingAid.getState().getProgramKey()) {
                // Both aids must report the same state program key; if the other aid has no
                // program for this key, the program extra becomes null.
                program = findProgram(getOtherHearingAid(), programSource.getProgramKey());
            }
        }

        if (includeDetails) {
            bundle.putInt("ExtraProgramKey", getHearingAid().getState().getProgramKey());
            bundle.putParcelable("ExtraProgram", program);

            if (programList != null) {
                bundle.putParcelableArrayList("ExtraProgramList", programList);
            }
        }

        return bundle;
    }

    @Override
    public String getActionName() {
        return "ActionProgramChanged";
    }

}
