package com.dornevia.android.sdk;

/**
 * Whether the SDK runs in demo mode, with the emulated demo hearing aids and the demo databases
 * and preferences, or in mission mode with the user's own hearing aids.
 */
public interface DemoSpecification {

    boolean isDemoMode();

    void setDemoMode(boolean demoMode);
}
