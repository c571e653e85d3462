package com.dornevia.android.pa.preferences;

/**
 * Choices that hold for the running app only and start over with the next process: they are kept
 * in memory, never written to storage.
 */
public final class SessionPreferences {

    /**
     * The user turned down the location-settings resolution; the check does not prompt again.
     */
    private boolean requestSkipped;

    /**
     * Hearing aids were paired in this session, so the way home leads through the pairing
     * success screen.
     */
    private boolean newPairing;

    private boolean developerOptionsEnabled;

    /**
     * The version of the consent text in force when the hearing aids were last connected.
     */
    private String consentVersion;

    /**
     * A consent question waits for the user; the More tab shows its alert badge meanwhile.
     */
    private boolean alertPending;

    /**
     * The first connection's steps (location primer) are behind: walked in this session or before
     * (the stored onboarding flag), as the connection or location primer screen finds on leaving.
     */
    private boolean onboardingDone;

    /** Whether the developer options' ASHA stream button was shown this session. */
    private boolean ashaDialogShown;

    public boolean isAshaDialogShown() {
        return ashaDialogShown;
    }

    public void setAshaDialogShown(boolean ashaDialogShown) {
        this.ashaDialogShown = ashaDialogShown;
    }

    public boolean getRequestSkipped() {
        return requestSkipped;
    }

    public void setRequestSkipped(boolean requestSkipped) {
        this.requestSkipped = requestSkipped;
    }

    public boolean isNewPairing() {
        return newPairing;
    }

    public void setNewPairing(boolean newPairing) {
        this.newPairing = newPairing;
    }

    public boolean isDeveloperOptionsEnabled() {
        return developerOptionsEnabled;
    }

    public void setDeveloperOptionsEnabled(boolean developerOptionsEnabled) {
        this.developerOptionsEnabled = developerOptionsEnabled;
    }

    public String getConsentVersion() {
        return consentVersion;
    }

    public void setConsentVersion(String consentVersion) {
        this.consentVersion = consentVersion;
    }

    public boolean isAlertPending() {
        return alertPending;
    }

    public void setAlertPending(boolean alertPending) {
        this.alertPending = alertPending;
    }

    public boolean isOnboardingDone() {
        return onboardingDone;
    }

    public void setOnboardingDone(boolean onboardingDone) {
        this.onboardingDone = onboardingDone;
    }
}
