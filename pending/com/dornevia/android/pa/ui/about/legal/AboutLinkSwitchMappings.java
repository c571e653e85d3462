package com.dornevia.android.pa.ui.about.legal;

/**
 * Ordinal lookup table for switch statements over {@link AboutLinkType}.
 */
public final class AboutLinkSwitchMappings {
    /**
     * TERMS is 1, PRIVACY_NOTICE is 2 and OPEN_SOURCE is 3. Any other AboutLinkType reads 0 and
     * reaches the switch's default branch.
     */
    public static final int[] $SwitchMap$com$dornevia$android$pa$ui$about$legal$AboutLinkType = new int[AboutLinkType.values().length];

    static {
        $SwitchMap$com$dornevia$android$pa$ui$about$legal$AboutLinkType[AboutLinkType.TERMS.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$pa$ui$about$legal$AboutLinkType[AboutLinkType.PRIVACY_NOTICE.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$pa$ui$about$legal$AboutLinkType[AboutLinkType.OPEN_SOURCE.ordinal()] = 3;
    }
}
