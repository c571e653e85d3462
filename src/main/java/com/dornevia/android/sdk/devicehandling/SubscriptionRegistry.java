package com.dornevia.android.sdk.devicehandling;

import java.util.Set;

/**
 * Outcomes of mode detection for a device, each keyed by the device id; getTopics holds the
 * devices in OTA mode.
 */
public interface SubscriptionRegistry {

    Set<String> getTopics();

    void onMissionMode(String topic);

    void setConnected(String topic, boolean secured);

    void onOTAMode(String topic);

    void onWrongApp(String topic);

    void onFirmwareUpdateNeeded(String topic);

    void onAppUpdateNeeded(String topic);
}
