/*
 * Lists the two fitting modes, binaural and monaural.
 */
package com.dornevia.android.sdk.connection2;

public enum FittingMode {
    BINAURAL,
    MONAURAL
}
