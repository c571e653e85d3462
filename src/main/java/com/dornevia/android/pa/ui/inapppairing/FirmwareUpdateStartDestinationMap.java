/*
 * Holds a static lookup table that turns each listed FirmwareUpdateStartDestination constant into
 * a small case number, so a switch can branch on fixed integers instead of on enum ordinals.
 */
package com.dornevia.android.pa.ui.inapppairing;

import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateStartDestination;

/* Maps FirmwareUpdateStartDestination ordinals to switch case indices. */
public final class FirmwareUpdateStartDestinationMap {
    /**
     * Sized to the enum's constant count; any constant not set below keeps the default 0 and
     * matches no numbered case.
     */
    public static final int[] $SwitchMap$com$dornevia$android$pa$pafirmwareupdate$states$FirmwareUpdateStartDestination = new int[FirmwareUpdateStartDestination.values().length];

    static {
        $SwitchMap$com$dornevia$android$pa$pafirmwareupdate$states$FirmwareUpdateStartDestination[FirmwareUpdateStartDestination.FIRMWARE_UPDATE.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$pa$pafirmwareupdate$states$FirmwareUpdateStartDestination[FirmwareUpdateStartDestination.WRONG_APP.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$pa$pafirmwareupdate$states$FirmwareUpdateStartDestination[FirmwareUpdateStartDestination.APP_UPDATE_NEEDED.ordinal()] = 3;
    }
}
