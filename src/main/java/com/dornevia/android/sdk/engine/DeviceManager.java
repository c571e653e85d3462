/*
 * Implements HearingAidController as a facade that forwards nearly every call to injected
 * collaborators: a device source that looks devices up by side, address or current selection, a
 * program processor, a session listener, a notification center that holds listeners, and a pool of
 * sound mixer calculators. Most reads follow one pattern: look up an HaDevice, check it with
 * DeviceUtils.isValid, and return a fixed fallback (0, 50, 90, false or null) when the check
 * fails. The constructor links the profile store to the subscription registry and gives the
 * notification center the device source before any other call. Airplane-mode and Bluetooth-state
 * receivers are registered by clear, only while isConnected is false, and removed by initialize or
 * unregisterReceivers.
 */
package com.dornevia.android.sdk.engine;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.dornevia.android.sdk.BluetoothConnectionListener;
import com.dornevia.android.sdk.BluetoothSwitcher;
import com.dornevia.android.sdk.DemoSpecification;
import com.dornevia.android.sdk.ble.BleCallback;
import com.dornevia.android.sdk.control.ConnectionLogger;
import com.dornevia.android.sdk.control.DeviceListener2;
import com.dornevia.android.sdk.control.HearingAidController;
import com.dornevia.android.sdk.control.ProgramProcessor;
import com.dornevia.android.sdk.control.SignalStrengthEstimator;
import com.dornevia.android.sdk.ble.GattController;
import com.dornevia.android.sdk.firmware.FirmwareUpdateManager;
import com.dornevia.android.sdk.devicehandling.SessionListener;
import com.dornevia.android.sdk.devicehandling.SubscriptionRegistry;
import com.dornevia.android.sdk.engine.level.LevelPair;
import com.dornevia.android.sdk.engine.listener.MuteListener;
import com.dornevia.android.sdk.engine.listener.StateListener;
import com.dornevia.android.sdk.engine.listener.VolumeListener;
import com.dornevia.android.sdk.engine.mixer.SoundMixerCalculator;
import com.dornevia.android.sdk.connection2.BinauralConnectionState;
import com.dornevia.android.sdk.connection2.ConnectionState;
import com.dornevia.android.sdk.connection2.Side;
import com.dornevia.android.sdk.finetuning.Finetuning;
import com.dornevia.android.sdk.engine.observer.receiver.SideVolumeManager;
import com.dornevia.android.sdk.notify.NotificationCenter;
import com.dornevia.android.sdk.bluetooth.airplanemode.AirplaneModeReceiver;
import com.dornevia.android.sdk.bluetooth.airplanemode.BluetoothStateReceiver;
import com.dornevia.android.sdk.prefs.DeviceUtils;
import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore;
import com.dornevia.android.sdk.hearigaids.data.models.HaBrand;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;
import com.dornevia.android.sdk.fitting.store.DeviceDataStore;
import com.dornevia.android.sdk.util.ApiLevelChecker;
import com.dornevia.android.sdk.util.CommonUtilsKt;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class DeviceManager implements HearingAidController {

	/**
	 * Set by registerBluetoothReceiver and null until then; unregisterReceivers skips it while it
	 * is null.
	 */
	private BluetoothStateReceiver bluetoothReceiver;

	/**
	 * Set by registerReceivers and null until then; unregisterReceivers skips it while it is null.
	 */
	private AirplaneModeReceiver airplaneReceiver;

	private final ProgramProcessor resourceTracker;
	
	private Context context;

	/**
	 * Held by reference as passed in, and handed to connector.writeAll in clear.
	 */
	private final List<BleCallback> devices;

	private SubscriptionRegistry profile;

	private final com.dornevia.android.sdk.control.SessionListener stateUpdater;

	private SideVolumeManager uiUpdater;

	private DeviceDataStore stateHolder;

	private final ConnectionLogger lifecycleHandler;

	private FirmwareUpdateManager configStore;

	private com.dornevia.android.sdk.internal.devices.DeviceManager dataSource;

	private NotificationCenter settingsPresenter;

	private SessionListener profileStore;

	/**
	 * Each calculator taken from this pool in getStepSize and getCount is recycled before the
	 * method returns.
	 */
	private final SoundMixerCalculator.CalculatorPool valueCalculator;

	private DeviceListener2 sensorMonitor;

	private GattController connector;

	private BluetoothConnectionListener eventDispatcher;

	private final BluetoothSwitcher sessionController;

	private DeviceStore modelMapper;

	private DemoSpecification powerStateProvider;

	public DeviceManager(Context context,
						 GattController connector,
						 List<BleCallback> devices,
						 ProgramProcessor resourceTracker,
						 com.dornevia.android.sdk.control.SessionListener stateUpdater,
						 ConnectionLogger lifecycleHandler,
						 SideVolumeManager uiUpdater,
						 FirmwareUpdateManager configStore,
						 com.dornevia.android.sdk.internal.devices.DeviceManager dataSource,
						 DeviceStore modelMapper,
						 SessionListener profileStore,
						 SoundMixerCalculator.CalculatorPool valueCalculator,
						 DeviceDataStore stateHolder,
						 NotificationCenter settingsPresenter,
						 BluetoothConnectionListener eventDispatcher,
						 BluetoothSwitcher sessionController,
						 SubscriptionRegistry profile,
						 DeviceListener2 sensorMonitor,
						 DemoSpecification powerStateProvider) {
		this.connector = connector;
		this.sessionController = sessionController;
		this.valueCalculator = valueCalculator;
		this.eventDispatcher = eventDispatcher;
		this.powerStateProvider = powerStateProvider;
		this.dataSource = dataSource;
		this.settingsPresenter = settingsPresenter;
		this.modelMapper = modelMapper;
		this.devices = devices;
		this.uiUpdater = uiUpdater;
		this.context = context;
		this.configStore = configStore;
		this.profile = profile;
		this.profileStore = profileStore;
		this.sensorMonitor = sensorMonitor;
		this.stateUpdater = stateUpdater;
		this.resourceTracker = resourceTracker;
		this.lifecycleHandler = lifecycleHandler;

		//update store
		profileStore.setListener(profile);
		// The notification center gets the same device source object that every lookup in this
		// class uses.
		this.settingsPresenter.setDataSource(this.dataSource);
		this.stateHolder = stateHolder;
	}

	public void unregisterReceivers() {
		// Each receiver goes through unregisterReceiverSafely. The fields are not reset afterward,
		// so a later call passes the same receivers again.
		if (bluetoothReceiver != null) {
			CommonUtilsKt.unregisterReceiverSafely(this.context, bluetoothReceiver);
		}
		if (airplaneReceiver != null) {
			CommonUtilsKt.unregisterReceiverSafely(this.context, airplaneReceiver);
		}
	}

	@Override
	public void initialize() {
		// Receivers and the notification center are shut down first. Only then are the connection
		// logger and the sensor monitor notified.
		unregisterReceivers();
		settingsPresenter.stop();
		settingsPresenter.release();
		lifecycleHandler.onConnected();
		sensorMonitor.onStarted();
	}

	@Override
	public void clear() {
		// Both receivers are registered here, each only when isConnected is false. The profile
		// store is linked again as in the constructor, and all devices are written through the
		// connector before it disconnects.
		registerReceivers();
		registerBluetoothReceiver();
		settingsPresenter.setEnabled(false);
		profileStore.setListener(profile);
		connector.writeAll(devices);
		connector.disconnect();
	}

	@Override
	public List<HaDeviceProgram> getPrograms() {
		return dataSource.getSnapshots();
	}

	@Override
	public void close() {
		lifecycleHandler.close();
	}

	@Override
	public ObservableField<LevelPair> getStatusField(Side side) {
		return uiUpdater.getVolume(side);
	}

	@Override
	public boolean isConnected() {
		// Reports the demo-mode flag. While it is true, registerReceivers and
		// registerBluetoothReceiver register nothing.
		return powerStateProvider.isDemoMode();
	}

	@Override
	public ConnectionState getSettings() {
		return dataSource.getConnectionState();
	}

	@Override
	public int getLevel(Side side) {
		HaDevice haDevice = dataSource.getDeviceBySide(side);
		// Falls back to 90 when the side has no valid device.
		return DeviceUtils.isValid(haDevice) ? haDevice.getState().getBatteryLevel() : 90;
	}

	@Override
	public void selectSide(Side deviceSide) {
		// The device is verified, then registered with the volume manager together with a new
		// SignalStrengthEstimator. Nothing happens when the side has no valid device; clearSide
		// undoes this.
		HaDevice haDevice = dataSource.getDeviceBySide(deviceSide);
		if (!DeviceUtils.isValid(haDevice)) {
			return;
		}
		DeviceUtils.verify(haDevice);

		uiUpdater.register(haDevice, new SignalStrengthEstimator());
	}

	@Override
	public boolean isSideEnabled(Side deviceSide) {
		HaDevice haDevice = dataSource.getDeviceBySide(deviceSide);

		// Mode 3 is read from the opposite device when that device is valid and connected,
		// otherwise from the queried one. For example, a query for LEFT with a valid, connected
		// right device returns right.isModeSupported(3). The result is false whenever the queried
		// side itself is invalid.
		Side otherSide = deviceSide.equals(Side.LEFT) ? Side.RIGHT : Side.LEFT;
		HaDevice otherHaDevice = dataSource.getDeviceBySide(otherSide);

		if (DeviceUtils.isValid(haDevice)) {
			if (DeviceUtils.isValid(otherHaDevice) && modelMapper.isConnected(otherHaDevice)) {
				return otherHaDevice.isModeSupported(3);
			} else {
				return haDevice.isModeSupported(3);
			}
		}
		return false;
	}

	@Override
	public HaDeviceProgram findProgram(Side side) {
		HaDevice haDevice = dataSource.getDeviceBySide(side);
		if (DeviceUtils.isValid(haDevice)) {
			// The device state's program key is used as the program number for getProgramByIndex.
			return getProgramByIndex(haDevice.getState().getProgramKey());
		}
		return null;
	}

	@Override
	public SubscriptionRegistry getSession() {
		return profile;
	}

	@Override
	public HaDeviceProgram getCurrentProgram() {
		HaDevice haDevice = dataSource.getCurrentDevice();
		if (DeviceUtils.isValid(haDevice)) {
			// Same lookup as findProgram, but for the current device instead of a device chosen by
			// side.
			return getProgramByIndex(haDevice.getState().getProgramKey());
		}
		return null;
	}

	@Override
	public DeviceDataStore getTelemetry() {
		return stateHolder;
	}

	@Override
	public void startPolling() {
		// Starts the session controller. stopPolling does not stop it; it only clears the volume
		// listener.
		sessionController.start();
	}

	@Override
	public HaBrand getSettingsModel() {
		HaDevice haDevice = dataSource.getCurrentDevice();
		if (DeviceUtils.isValid(haDevice)) {
			return haDevice.getBrand();
		}
		return null;
	}

	@Override
	public void stopPolling() {
		settingsPresenter.setVolumeListener(null);
	}

	@Override
	public boolean isRunning() {
		return connector.isConnected();
	}

	@Override
	public HaDevice getCurrentDevice() {
		return dataSource.getCurrentDevice();
	}

	@Override
	public int getMode() {
		HaDevice haDevice = dataSource.getCurrentDevice();
		if (DeviceUtils.isValid(haDevice)) {
			// A valid device that is not ready has no active program and gives 0.
			// Returns 0 when there is no valid current device.
			HaDeviceProgram haDeviceProgram = modelMapper.getActiveProgram(haDevice);
			if (haDeviceProgram == null) return 0;
			// The active program's VC mode picks the config entry. A mode of 2, for example,
			// returns getConfig().getVolume(2).
			int programNumber = haDeviceProgram.getProgVcMode();
			return haDevice.getConfig().getVolume(programNumber);
		}
		return 0;

	}

	@Override
	public boolean hasChanges() {
		// Always false when ApiLevelChecker.isFeatureEnabled() is false, and the devices are then not
		// read. Otherwise true if any valid device reports changes. An empty collection gives
		// false.
		return ApiLevelChecker.isFeatureEnabled() && CollectionsKt.any(dataSource.getAllDevices(), (HaDevice device) -> {
			return DeviceUtils.isValid(device) && device.getState().isAshaStreaming();
		});
	}

	@Override
	public boolean isReady() {
		// True as soon as one valid device is ready; an empty device collection gives false.
		return CollectionsKt.any(dataSource.getAllDevices(), (HaDevice device) -> {
			return DeviceUtils.isValid(device) && device.isReady();
		});
	}

	@Override
	public Collection<HaDevice> getAllDevicesList() {
		// Leaves out devices that fail isValid, unlike getAllDevices, which returns the device
		// source's collection unfiltered.
		return CollectionsKt.filter(dataSource.getAllDevices(), DeviceUtils::isValid);
	}

	@Override
	public FirmwareUpdateManager getFirmwareUpdateManager() {
		return configStore;
	}

	public GattController getConnector() {
		return this.connector;
	}

	public void registerReceivers() {
		// Each call creates a new receiver and overwrites the field, so unregisterReceivers only
		// knows the latest one.
		if (!isConnected()) {
			airplaneReceiver = new AirplaneModeReceiver(eventDispatcher);
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			context.registerReceiver(airplaneReceiver, intentFilter);
		}
	}

	public void registerBluetoothReceiver() {
		if (!isConnected()) {
			// Listens only for adapter state changes; events go to the same dispatcher as the
			// airplane-mode receiver.
			bluetoothReceiver = new BluetoothStateReceiver(eventDispatcher);
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			context.registerReceiver(bluetoothReceiver, filter);
		}
	}

	@Override
	public int getVolumeOf(int program) {
		// Delegates to countById on the device source, using the program number as the id.
		return dataSource.countById(program);
	}

	@Override
	public Collection<HaDevice> getAllDevices() {
		return dataSource.getAllDevices();
	}

	@Override
	public int getStepSize(int programNumber) {
		HaDevice leftHaDevice = getDeviceBySide(Side.LEFT);
		HaDevice rightHaDevice = getDeviceBySide(Side.RIGHT);

		// Falls back to the right device when the left one is missing or its merged program is not enabled
		HaDevice act = leftHaDevice;
		if (!DeviceUtils.isValid(act)) {
			act = rightHaDevice;
		}
		// Runs only when both sides are valid. The left device's program at programNumber goes
		// through copyForDevice. When the right device is connected, its unmute flag is set from
		// isSyncRequired against the right's active program. If the sound mixer is not visible in
		// it, the right device becomes the source.
		if (DeviceUtils.isValid(leftHaDevice) && DeviceUtils.isValid(rightHaDevice)) {
			HaDeviceProgram mergedProgram = HaDeviceProgram.copyForDevice(getProgramAt(leftHaDevice, programNumber), leftHaDevice);
			HaDeviceProgram rightProgram = modelMapper.getActiveProgram(rightHaDevice);
			if (modelMapper.isConnected(rightHaDevice)) {
				boolean isMorePowerful = mergedProgram.isSyncRequired(rightProgram);
				mergedProgram.setUnmuteOnVolumeChange(isMorePowerful);
			}
			if (!mergedProgram.isSoundMixerVisible()) {
				act = rightHaDevice;
			}
		}

		// Reached only when neither side is valid, since act falls back to the right device; the
		// fixed result is then 50.
		if (!DeviceUtils.isValid(act)) {
			DeviceUtils.verify(act);
			return 50;
		}
		// The mixer is built from the chosen device and its program at programNumber. For example,
		// with the left device invalid and the right valid, act is the right device, the
		// both-sides block is skipped, and the right's mixer level is returned.
		HaDeviceProgram actProgram = getProgramAt(act, programNumber);
		SoundMixerCalculator mixer = valueCalculator.obtainFromState(act, actProgram);
		int stepSize = mixer.currentLevel();
		valueCalculator.recycle(mixer);
		DeviceUtils.verify(act);
		return stepSize;
	}

	@Override
	public int getSideIndex(Side side) {
		HaDevice dev = dataSource.getDeviceBySide(side);
		if (DeviceUtils.isValid(dev)) {
			// Reads the fixed element 3 of the volume levels, whatever program is active; 0 when
			// the side has no valid device.
			return dev.getState().getVolumeLevels()[3];
		}
		return 0;
	}

	@Override
	public int getSideRank(Side side) {
		HaDevice dev = dataSource.getDeviceBySide(side);
		if (DeviceUtils.isValid(dev)) {
			HaDeviceProgram program = modelMapper.getActiveProgram(dev);
			// Indexes the level array by the current program number. A number beyond the array
			// length throws ArrayIndexOutOfBoundsException. A device not ready has no active program.
			if (program != null) return dev.getState().getVolumeLevels()[program.getProgVcMode()];
		}
		return 0;
	}

	@Override
	public void clearSide(Side side) {
		// Counterpart of selectSide: unregisters from the volume manager by device id, and does
		// nothing for an invalid side.
		HaDevice haDevice = dataSource.getDeviceBySide(side);
		if (!DeviceUtils.isValid(haDevice)) {
			return;
		}
		DeviceUtils.verify(haDevice);

		uiUpdater.unregister(haDevice.getDeviceId());
	}

	@Override
	public boolean isModeSupported(int modeIndex) {
		return resourceTracker.isSupported(modeIndex);
	}

	@Override
	public void refresh() {
		resourceTracker.reset();
	}

	@Override
	public int getCount() {
		HaDevice act = dataSource.getCurrentDevice();
		// Returns 50 when no valid current device exists. Otherwise the level comes from a mixer
		// built from the device alone, not from a chosen program as in getStepSize.
		if (!DeviceUtils.isValid(act)) {
			return 50;
		}

		SoundMixerCalculator mixer = valueCalculator.obtain(act);
		int stepSize = mixer.currentLevel();
		valueCalculator.recycle(mixer);
		DeviceUtils.verify(act);
		return stepSize;
	}

	@Override
	public BinauralConnectionState getModel() {
		return dataSource.getBinauralState();
	}

	@Override
	public synchronized void startSession(Side deviceSide, int programNumber, boolean fromScratch, boolean isOn) {
		this.stateUpdater.onSessionStarted(deviceSide, programNumber, fromScratch, isOn);
	}

	@Override
	public HaDeviceProgram getProgramByIndex(int programNumber) {
		return dataSource.getProgram(programNumber);
	}

	@Override
	public void updateSideState(Side deviceSide, boolean confirmed, boolean isOn) {
		// The discarded name() call throws NullPointerException for a null side before the session
		// controller is reached. setSideState takes isOn before confirmed, the reverse of this
		// method's parameter order.
		deviceSide.name();
		this.sessionController.setSideState(deviceSide, isOn, confirmed);
	}

	@Override
	public boolean isSideActive(Side deviceSide) {
		return this.sessionController.isSideActive(deviceSide);
	}

	@Override
	public void setMuted(boolean muted) {
		// The muted flag is passed on as a busy change to the session listener.
		this.stateUpdater.onBusyChanged(muted);
	}

	@Override
	public Finetuning getEvents() {
		HaDevice haDevice = dataSource.getCurrentDevice();
		if (DeviceUtils.isValid(haDevice)) {
			// Built from the current device's stored finetuning values; without a valid current
			// device, an empty Finetuning is returned.
			return new Finetuning(haDevice.getState().getFinetuningValues());
		} else {
			return new Finetuning();
		}
	}

	@Override
	public void startSessionWithTimeout(Side deviceSide, int programNumber, boolean fromScratch, boolean isOn, int timeoutSecs) {
		// Same as startSession, with the timeout in seconds passed through unchanged; this path is
		// not synchronized.
		this.stateUpdater.onSessionStartedWithTimeout(deviceSide, programNumber, fromScratch, isOn, timeoutSecs);
	}

	@Override
	public HaDevice getDeviceByAddress(final String address) {
		return dataSource.getDevice(address);
	}

	@Override
	public HaDeviceProgram copyProgram(HaDeviceProgram program) {
		return this.resourceTracker.copyProgram(program);
	}

	@Override
	public HaDevice getDeviceBySide(Side deviceSide) {
		return dataSource.getDeviceBySide(deviceSide);
	}

	@Override
	public void removeQueueItem(@NonNull StateListener listener) {
		this.settingsPresenter.removeStateListener(listener);
	}

	@Override
	public void addCallback(Finetuning finetuning) {
		this.stateUpdater.onEventReceived(finetuning);
	}

	@Override
	public void addMuteListener(@NonNull MuteListener listener) {
		this.settingsPresenter.addMuteListener(listener);
	}

	@Override
	public void setChannel(int level, boolean masterOnly) {
		// Forwards the level and the masterOnly flag to the session listener as a level change.
		this.stateUpdater.onLevelChanged(level, masterOnly);
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.stateUpdater.onEnabledChanged(enabled);
	}

	@Override
	public void setVolume(int value) {
		this.resourceTracker.setVolumeLevel(value);
	}

	@Override
	public HaDeviceProgram getProgramAt(HaDevice haDevice, int programNumber) {
		// Used by getStepSize to fetch the program for a given device and program number.
		return this.modelMapper.getProgram2(haDevice, programNumber);
	}

	@Override
	public HaDeviceProgram normalizeProgram(HaDeviceProgram program) {
		return this.resourceTracker.applyProgram(program);
	}

	@Override
	public void setRetainCallback(VolumeListener volumeListener) {
		this.settingsPresenter.setVolumeListener(volumeListener);
	}

	@Override
	public void removeMuteListener(@NonNull MuteListener listener) {
		this.settingsPresenter.removeMuteListener(listener);
	}

	@Override
	public boolean isFlagSet(Side side) {
		HaDevice haDevice = dataSource.getDeviceBySide(side);

		// Uses the same opposite-side rule as isSideEnabled, but reports modelMapper.isLocked
		// instead of mode 3 support.
		Side otherSide = side == Side.LEFT ? Side.RIGHT : Side.LEFT;
		HaDevice otherHaDevice = dataSource.getDeviceBySide(otherSide);

		if (DeviceUtils.isValid(haDevice)) {
			if (DeviceUtils.isValid(otherHaDevice) && modelMapper.isConnected(otherHaDevice)) {
				return modelMapper.isLocked(otherHaDevice);
			} else {
				return modelMapper.isLocked(haDevice);
			}
		}
		return false;
	}

	@Override
	public void addQueueItem(@NonNull StateListener listener) {
		// Pairs with removeQueueItem; both register state listeners on the notification center.
		this.settingsPresenter.addStateListener(listener);
	}
}
