/*
 * Holds lookup tables that turn an SDK enum constant's ordinal into a small case number, so a
 * switch can branch on table[value.ordinal()] instead of on the enum itself. Five tables cover
 * SideConfiguration and one covers IncompatibilityReason, and the static initializer fills them
 * once. Each array is sized from values().length, so any constant not assigned below keeps the
 * default 0, a number no mapped case uses.
 */
package com.dornevia.android.pa.ui.base;

import com.dornevia.android.sdk.device.connection.status.IncompatibilityReason;
import com.dornevia.android.sdk.device.connection.status.SideConfiguration;

/**
 * Ordinal lookup tables used by switch statements over SDK enums.
 */
public final class EnumSwitchMaps {
    /**
     * This table is allocated at its declaration, unlike the others, so the static block only
     * writes into it; its order runs LEFT_OF_ONE=1 through TWO_OF_TWO=5.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration = new int[SideConfiguration.values().length];
    /**
     * Allocated in the static block before its three writes; WRONG_APP=1, APP_UPDATE_NEEDED=2,
     * HA_UPDATE_NEEDED=3.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$device$connection$status$IncompatibilityReason;
    /**
     * Puts TWO_OF_TWO first as 1, then the left and right values as 2 to 5.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$;
    /**
     * Puts TWO_OF_TWO first, then the right values before the left ones.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$;
    /**
     * Puts TWO_OF_TWO first, then LEFT_OF_TWO and LEFT_OF_ONE, then the two right values.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$$;
    /**
     * Maps only two constants, so the other SideConfiguration values stay 0 here.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$$$;

    static {
        // Example: a switch reading 3 from this table is handling RIGHT_OF_ONE.
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration[SideConfiguration.LEFT_OF_ONE.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration[SideConfiguration.LEFT_OF_TWO.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration[SideConfiguration.RIGHT_OF_ONE.ordinal()] = 3;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration[SideConfiguration.RIGHT_OF_TWO.ordinal()] = 4;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration[SideConfiguration.TWO_OF_TWO.ordinal()] = 5;
        // The allocation must come before the writes below, or they would fail on a null array.
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$IncompatibilityReason = new int[IncompatibilityReason.values().length];
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$IncompatibilityReason[IncompatibilityReason.WRONG_APP.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$IncompatibilityReason[IncompatibilityReason.APP_UPDATE_NEEDED.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$IncompatibilityReason[IncompatibilityReason.HA_UPDATE_NEEDED.ordinal()] = 3;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$ = new int[SideConfiguration.values().length];
        // The same constant gets a different number in each table, so TWO_OF_TWO is 5 in the first
        // table but 1 here; a case number only means something together with its table.
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$[SideConfiguration.TWO_OF_TWO.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$[SideConfiguration.LEFT_OF_ONE.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$[SideConfiguration.LEFT_OF_TWO.ordinal()] = 3;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$[SideConfiguration.RIGHT_OF_ONE.ordinal()] = 4;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$[SideConfiguration.RIGHT_OF_TWO.ordinal()] = 5;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$ = new int[SideConfiguration.values().length];
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$[SideConfiguration.TWO_OF_TWO.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$[SideConfiguration.RIGHT_OF_TWO.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$[SideConfiguration.RIGHT_OF_ONE.ordinal()] = 3;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$[SideConfiguration.LEFT_OF_TWO.ordinal()] = 4;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$[SideConfiguration.LEFT_OF_ONE.ordinal()] = 5;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$$ = new int[SideConfiguration.values().length];
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$$[SideConfiguration.TWO_OF_TWO.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$$[SideConfiguration.LEFT_OF_TWO.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$$[SideConfiguration.LEFT_OF_ONE.ordinal()] = 3;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$$[SideConfiguration.RIGHT_OF_TWO.ordinal()] = 4;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$$[SideConfiguration.RIGHT_OF_ONE.ordinal()] = 5;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$$$ = new int[SideConfiguration.values().length];
        // Only LEFT_OF_TWO=1 and RIGHT_OF_TWO=2 are set, so LEFT_OF_ONE, RIGHT_OF_ONE and
        // TWO_OF_TWO read 0.
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$$$[SideConfiguration.LEFT_OF_TWO.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$device$connection$status$SideConfiguration$$$$[SideConfiguration.RIGHT_OF_TWO.ordinal()] = 2;
    }
}
