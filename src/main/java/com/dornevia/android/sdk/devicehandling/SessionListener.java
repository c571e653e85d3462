/*
 * Session hooks: registers a SubscriptionRegistry, applies a HaDevice state with microphone ids
 * and brand configurations, and reports the UUIDs connected for a device id and whether the
 * connection succeeded.
 */
package com.dornevia.android.sdk.devicehandling;

import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;

import java.util.List;
import java.util.UUID;

public interface SessionListener {

    void setListener(SubscriptionRegistry listener);

    void applySettings(HaDevice state, boolean sync, int[] microphoneIds, List<? extends HaBrandConfiguration> configurationList);

    void connectDevices(String deviceId, List<UUID> connectedUuids, boolean successConnection);
}
