package com.dornevia.android.pa.ui.about.legal;

/**
 * Ordinal lookup table for switch statements over {@link AboutLink}.
 */
public final class AboutLinkSwitchMappings {
    /**
     * TERMS is 1, PRIVACY_NOTICE is 2 and OPEN_SOURCE is 3. Any other AboutLink reads 0 and
     * reaches the switch's default branch.
     */
    public static final int[] $SwitchMap$com$dornevia$android$pa$ui$about$legal$AboutLink = new int[AboutLink.values().length];

    static {
        $SwitchMap$com$dornevia$android$pa$ui$about$legal$AboutLink[AboutLink.TERMS.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$pa$ui$about$legal$AboutLink[AboutLink.PRIVACY_NOTICE.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$pa$ui$about$legal$AboutLink[AboutLink.OPEN_SOURCE.ordinal()] = 3;
    }
}
