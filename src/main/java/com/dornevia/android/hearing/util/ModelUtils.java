/*
 * Static wrappers around functions in DeviceUtilsKt. Every method passes its arguments on in the
 * order received and returns the result unchanged, with no logic of its own. What each method
 * returns is decided by the DeviceUtilsKt function it calls, so read that function rather than
 * relying on the wrapper's name.
 */
package com.dornevia.android.hearing.util;

import com.dornevia.android.sdk.connection2.BatteryStatus;
import com.dornevia.android.sdk.firmware.FirmwareHeader;
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;
import com.dornevia.ui.catalog.components.help.HelpItem;
import com.dornevia.ui.catalog.components.help.HelpOverlayDialogFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ModelUtils {
    public static final boolean isHearingAidReady(HaDeviceProgram hearingAidProgram) {
        return DeviceUtilsKt.isMT(hearingAidProgram);
    }

    public static final boolean isAvailable(HaDeviceProgram hearingAidProgram) {
        return DeviceUtilsKt.isZen(hearingAidProgram);
    }

    public static final String formatProgramName(HaDevice haDevice,
                                                 String noHearingFeaturesAccessString,
                                                 String geoCodeString) {
        return DeviceUtilsKt.storeUrlGenerator(haDevice,noHearingFeaturesAccessString,geoCodeString);
    }

    public static final HaDevice selectProgram(Collection<? extends HaDevice> connectedDevices,
                                               ArrayList<HaBrandConfiguration> aidModelList,
                                               FirmwareHeader versionPattern) {
        return DeviceUtilsKt.getFirstNewerDevice(connectedDevices,aidModelList,versionPattern);
    }

    /**
     * Unlike selectProgram, this passes the brand id array second and the configuration list
     * third, matching getFirstUnsupportedDevice's parameters.
     */
    public static final HaDevice selectProgramByIds(Collection<? extends HaDevice> connectedDevices,
                                               int[] aidBrandIds,
                                               ArrayList<HaBrandConfiguration> aidModelList) {
        return DeviceUtilsKt.getFirstUnsupportedDevice(connectedDevices,aidBrandIds,aidModelList);
    }

    /**
     * The int comes from addDirectionalFocus; this class does no search over nodes itself.
     */
    public static final int indexOfItem(List<HaDeviceProgram> nodes, HaDeviceProgram target) {
        return DeviceUtilsKt.addDirectionalFocus(nodes,target);
    }

    /**
     * Returns the HelpOverlayDialogFragment that buildCatalog produces from the help items.
     */
    public static final HelpOverlayDialogFragment pickSelected(List<HelpItem> catalog) {
        return DeviceUtilsKt.buildCatalog(catalog);
    }

    public static final boolean isConnectedState(BatteryStatus batteryStatus) {
        return DeviceUtilsKt.isLowOrBelow(batteryStatus);
    }
}
