/*
 * Keeps one observable LevelPair per side, fed by volume updates from registered devices.
 * register() stores an estimator under the device id and tells the program listener the device is
 * connected; updateVolume() turns the volume into a LevelPair through that estimator, stores it in
 * the field for the device's side, and repeats the connected call 500 ms later through the
 * handler. Callers observe the fields via getVolume().
 */
package com.dornevia.android.sdk.engine.observer.receiver;

import android.os.Handler;

import androidx.databinding.ObservableField;

import com.dornevia.android.sdk.control.ProgramListener;
import com.dornevia.android.sdk.control.SignalStrengthEstimator;
import com.dornevia.android.sdk.connection2.Side;
import com.dornevia.android.sdk.internal.devices.DeviceManager;
import com.dornevia.android.sdk.engine.level.LevelPair;
import com.dornevia.android.sdk.prefs.DeviceUtils;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;

import java.util.HashMap;
import java.util.Map;

public class SideVolumeManager {

    private ProgramListener mixer;
    private Handler handler;
    private final DeviceManager repository;
    private Map<String, SignalStrengthEstimator> callbacks = new HashMap<>(2);
    private Map<Side, ObservableField<LevelPair>> volumes = new HashMap<>(2);

    public SideVolumeManager(Handler handler, DeviceManager repository, ProgramListener mixer) {
        this.mixer = mixer;
        this.handler = handler;
        this.repository = repository;
        // Only LEFT and RIGHT get fields, so getVolume() returns null for any other side.
        volumes.put(Side.LEFT, new ObservableField<>());
        volumes.put(Side.RIGHT, new ObservableField<>());
    }

    public void register(HaDevice device, SignalStrengthEstimator callback) {
        callbacks.put(device.getDeviceId(), callback);
        mixer.onDeviceConnected(device);
    }

    public void unregister(String deviceId) {
        callbacks.remove(deviceId);
    }

    public void updateVolume(String deviceId, int volume) {
        // Updates for unregistered ids or devices DeviceUtils rejects change nothing.
        if (!callbacks.containsKey(deviceId)) return;
        HaDevice device = repository.getDevice(deviceId);
        if (!DeviceUtils.isValid(device)) return;
        LevelPair value = callbacks.get(deviceId).measure(volume);
        volumes.get(device.getSide()).set(value);
        handler.postDelayed(() -> mixer.onDeviceConnected(device), 500);
    }

    public ObservableField<LevelPair> getVolume(Side side) {
        return volumes.get(side);
    }
}
