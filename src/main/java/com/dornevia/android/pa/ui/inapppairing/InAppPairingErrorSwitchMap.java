/*
 * Builds a static table that maps each InAppPairingError constant to a case number from 1 to 7, so
 * a switch can branch on fixed numbers that do not shift if the enum is reordered.
 */
package com.dornevia.android.pa.ui.inapppairing;

/* Maps InAppPairingError ordinals to switch case indices. */
public final class InAppPairingErrorSwitchMap {
    /**
     * Indexed by ordinal, and the numbers follow the order set below, not declaration order. For
     * example, APP_STORE_UPDATE has ordinal 2 and maps to 5, and ERROR has ordinal 6 and maps to
     * 4.
     */
    public static final int[] $SwitchMap$com$dornevia$android$pa$ui$inapppairing$InAppPairingError = new int[InAppPairingError.values().length];

    static {
        $SwitchMap$com$dornevia$android$pa$ui$inapppairing$InAppPairingError[InAppPairingError.APP_NOT_COMPATIBLE.ordinal()] = 1;
        $SwitchMap$com$dornevia$android$pa$ui$inapppairing$InAppPairingError[InAppPairingError.ALREADY_PAIRED.ordinal()] = 2;
        $SwitchMap$com$dornevia$android$pa$ui$inapppairing$InAppPairingError[InAppPairingError.ONLY_ONE_PAIRED.ordinal()] = 3;
        $SwitchMap$com$dornevia$android$pa$ui$inapppairing$InAppPairingError[InAppPairingError.ERROR.ordinal()] = 4;
        $SwitchMap$com$dornevia$android$pa$ui$inapppairing$InAppPairingError[InAppPairingError.APP_STORE_UPDATE.ordinal()] = 5;
        $SwitchMap$com$dornevia$android$pa$ui$inapppairing$InAppPairingError[InAppPairingError.UNSUPPORTED_APP.ordinal()] = 6;
        $SwitchMap$com$dornevia$android$pa$ui$inapppairing$InAppPairingError[InAppPairingError.CONNECTIVITY_LOST.ordinal()] = 7;
    }
}
