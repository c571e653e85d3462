package com.dornevia.android.sdk.hearigaids.data.models;

/**
 * Enumerates five hearing-aid model constants, one of them UNKNOWN, that carry no data.
 */
public enum HearingAidModel {
    FS2,
    CONBAT,
    FS4,
    BOLT,
    UNKNOWN
}
