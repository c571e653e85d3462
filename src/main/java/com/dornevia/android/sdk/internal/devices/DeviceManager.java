/*
 * Declares a device registry: setters and getters keyed by address, side lookups, active-device
 * selection, one shared program list and snapshots of it, and the connection state inherited from
 * DeviceStateHolder. Each default method is an alias that calls one abstract method and returns
 * its result unchanged, so implementers supply only the abstract methods.
 */
package com.dornevia.android.sdk.internal.devices;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Supplier;

import com.dornevia.android.sdk.hearigaids.data.models.FirmwareVersion;
import com.dornevia.android.sdk.hearigaids.data.models.HaBrand;
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceConfig;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceData;
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram;
import com.dornevia.android.sdk.hearigaids.data.models.HaUserId;
import com.dornevia.android.sdk.connection2.Side;
import com.dornevia.android.sdk.prefs.ListProvider;

import java.util.Collection;
import java.util.List;

public interface DeviceManager extends DeviceStateHolder {

  HaDevice getActiveDevice();

  /**
   * Same result as getActiveDevice; getCurrentDevice below is another alias for it.
   */
  default HaDevice getInitializedDevice() { return getActiveDevice(); }

  default HaDevice getCurrentDevice() { return getActiveDevice(); }

  /**
   * Marked nullable, so callers must handle a null result.
   */
  @Nullable
  HaDevice getDeviceForOther(HaDevice device);

  @Nullable
  HaDevice getDeviceBySide(Side side);

  HaDevice getDevice(String address);

  void setPrivateLabelNumber(String address, int privateLabel);

  void setDeviceFlag(String address, int id, boolean value);

  void setPairingInfo(String address, int id, byte[] value);

  void setUserId(String address, HaUserId settings);

  void setDevice(String address, HaDevice device);

  void setDeviceConfig(String address, HaDeviceConfig config);

  void setDeviceData(String address, HaDeviceData state);

  void setFirmwareVersion(String address, FirmwareVersion version);

  void setBrand(String address, HaBrand brand);

  void setManufacturerName(String address, String manufacturer);

  void setPrograms(String address, List<HaDeviceProgram> programList);

  void setDeviceMuted(String address, boolean enabled);

  void setDeviceFinetuning(String address, int[] values);

  /**
   * In DeviceManagerImpl, a list that differs from the held one is also adopted as the new cached
   * list.
   */
  boolean isProgramListChanged(List<HaDeviceProgram> programs);

  HaDeviceProgram getProgram(int programKey);

  default HaDeviceProgram getSnapshotById(int programKey) { return getProgram(programKey); }

  void setSelectedProgram(String address, int programKey);

  void updateDeviceData(String address, HaDeviceData state);

  void setLocked(String address, boolean status);

  boolean containsDevice(String address);

  int countById(int ppStack);

  FirmwareVersion getFirmwareVersion(String address);

  void removeProgramKeyFrom(String address, int stackType);

  void setTvPaired(String address, boolean status);

  Collection<HaDevice> getAllDevices();

  void setVolumeLevel(String address, int status);

  void setDeviceReady(String address, boolean ready);

  boolean hasOtherConnected(String address);

  HaDeviceData getDeviceData(String address);

  default HaDeviceData getSettings(String address) { return getDeviceData(address); }

  /**
   * Annotated NonNull, so implementations return an empty list rather than null.
   */
  @NonNull
  List<HaDeviceProgram> getSnapshotsFor(String address);

  Side getDeviceSide(String address);

  ListProvider getCurrentSnapshot();

  boolean hasTvPairedDevice();

  List<HaDeviceProgram> getSnapshots();

  default List<HaDeviceProgram> getProgramsList() { return getSnapshots(); }

  /**
   * Supplier form of getSnapshot, letting callers defer building the snapshot until it is first
   * needed.
   */
  Supplier<ListProvider> getSnapshotSupplier();

  default Supplier<ListProvider> resolveProgramListMergeResultSupplier() { return getSnapshotSupplier(); }

  ListProvider getSnapshot();
}
