/*
 * Holds int arrays that switch statements use to turn an enum constant into a small case number.
 * Each array is indexed by the constant's ordinal, and a switch reads array[value.ordinal()] and
 * branches on 1, 2, 3 and so on. Every array is sized from values().length of its enum, so each
 * constant has a slot. A slot the static block never writes stays 0, matches no case and falls to
 * the default branch. Four of the seven arrays cover DevicePlatform, and Variant,
 * PersonalProgramType and ProgramCategory get one each; all are filled once, when the class is
 * first initialized.
 */
package com.dornevia.android.pa.personalprograms;

import com.dornevia.android.sdk.hearigaids.data.models.DevicePlatform;
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType;
import com.dornevia.android.sdk.protocol.messages.types.Variant;

/**
 * Ordinal lookup tables for switch statements over these enums.
 */
public final class SwitchMappings {
    /**
     * This array is allocated in its declaration, and that initializer runs before the static
     * block in textual order, so the writes below find it ready. CONBAT reads 1, FS4 2 and FS2 3,
     * while UNKNOWN and BOLT stay 0 here and reach the default branch.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform = new int[DevicePlatform.values().length];
    /**
     * Variant.A, B and C read 1, 2 and 3; any other Variant constant reads 0.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$protocol$messages$types$Variant;
    /**
     * This table and the two below get identical contents: FS4 1, CONBAT 2, FS2 3, UNKNOWN 4, BOLT
     * 5. That order differs from the first DevicePlatform table, where CONBAT is 1, so a case
     * number names a different constant depending on which array a switch reads.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$;
    public static final int[] $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$$;
    public static final int[] $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$$$;
    /**
     * PP_TYPE_TS3 reads 1 and PP_TYPE_ASHA 2; any other PersonalProgramType reads 0.
     */
    public static final int[] $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType;
    public static final int[] $SwitchMap$com$dornevia$android$pa$personalprograms$ProgramCategory;

    static {
        // Each write stores a case number in the slot given by ordinal(), so the numbers follow
        // the order of these statements, not the order of declaration in the enum. For example, if
        // FS4 had ordinal 0, slot 0 here would hold 2.
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform[DevicePlatform.CONBAT.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform[DevicePlatform.FS4.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform[DevicePlatform.FS2.ordinal()] = 3;
        // From here on each final array has no initializer, so it is allocated in the static block
        // just before it is filled; reading it earlier in the block would find null.
        $SwitchMap$com$dornevia$android$sdk$protocol$messages$types$Variant = new int[Variant.values().length];
        $SwitchMap$com$dornevia$android$sdk$protocol$messages$types$Variant[Variant.A.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$protocol$messages$types$Variant[Variant.B.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$protocol$messages$types$Variant[Variant.C.ordinal()] = 3;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$ = new int[DevicePlatform.values().length];
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$[DevicePlatform.FS4.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$[DevicePlatform.CONBAT.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$[DevicePlatform.FS2.ordinal()] = 3;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$[DevicePlatform.UNKNOWN.ordinal()] = 4;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$[DevicePlatform.BOLT.ordinal()] = 5;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$$ = new int[DevicePlatform.values().length];
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$$[DevicePlatform.FS4.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$$[DevicePlatform.CONBAT.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$$[DevicePlatform.FS2.ordinal()] = 3;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$$[DevicePlatform.UNKNOWN.ordinal()] = 4;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$$[DevicePlatform.BOLT.ordinal()] = 5;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$$$ = new int[DevicePlatform.values().length];
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$$$[DevicePlatform.FS4.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$$$[DevicePlatform.CONBAT.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$$$[DevicePlatform.FS2.ordinal()] = 3;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$$$[DevicePlatform.UNKNOWN.ordinal()] = 4;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$DevicePlatform$$$[DevicePlatform.BOLT.ordinal()] = 5;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType = new int[PersonalProgramType.values().length];
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType[PersonalProgramType.PP_TYPE_TS3.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType[PersonalProgramType.PP_TYPE_ASHA.ordinal()] = 2;
        // Universal, DEX, LeftFocus, RightFocus, Front, Back and Favorite get cases 1 through 7 in
        // that order.
        $SwitchMap$com$dornevia$android$pa$personalprograms$ProgramCategory = new int[ProgramCategory.values().length];
        $SwitchMap$com$dornevia$android$pa$personalprograms$ProgramCategory[ProgramCategory.Universal.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$pa$personalprograms$ProgramCategory[ProgramCategory.DEX.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$pa$personalprograms$ProgramCategory[ProgramCategory.LeftFocus.ordinal()] = 3;
        $SwitchMap$com$dornevia$android$pa$personalprograms$ProgramCategory[ProgramCategory.RightFocus.ordinal()] = 4;
        $SwitchMap$com$dornevia$android$pa$personalprograms$ProgramCategory[ProgramCategory.Front.ordinal()] = 5;
        $SwitchMap$com$dornevia$android$pa$personalprograms$ProgramCategory[ProgramCategory.Back.ordinal()] = 6;
        $SwitchMap$com$dornevia$android$pa$personalprograms$ProgramCategory[ProgramCategory.Favorite.ordinal()] = 7;
    }
}
