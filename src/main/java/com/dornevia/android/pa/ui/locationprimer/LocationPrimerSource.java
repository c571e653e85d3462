package com.dornevia.android.pa.ui.locationprimer;

/**
 * Location Primer source type
 */
public enum LocationPrimerSource {

    /**
     * Indicates that caller of the location primer is onboarding flow
     */
    ONBOARDING_FLOW,

    /**
     * Indicates that caller of the location primer is connection activity
     */
    CONNECTION_ACTIVITY,

    /**
     * Indicates that caller of the location primer is home activity
     */
    HOME_ACTIVITY,

    /**
     * Indicates that caller of the location primer is home activity, for the Find My Hearing Aid
     * Home flow.
     */
    HOME_ACTIVITY_FIND_MY_HA_HOME,

    /**
     * Indicates that caller of the location primer is in-app pairing
     */
    IN_APP_PAIRING_ACTIVITY,

    /**
     * Indicates that the source of the location primer is invalid
     */
    INVALID;
}
