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

/**
 * Registry of hearing aid devices keyed by address. It also holds the shared program list and
 * inherits the connection state accessors.
 */
public interface DeviceManager extends DeviceStateHolder {

  HaDevice getActiveDevice();

  /**
   * Returns null when no device sits on the opposite side.
   */
  @Nullable
  HaDevice getOtherSideDevice(HaDevice device);

  /**
   * DeviceManagerImpl rejects BOTH. Returns null when no device has the requested side.
   */
  @Nullable
  HaDevice getDeviceForSide(Side side);

  HaDevice getDevice(String address);

  void setPrivateLabel(String address, int privateLabel);

  void setFlag(String address, int id, boolean value);

  void putRawData(String address, int id, byte[] value);

  void setSettings(String address, HaUserId settings);

  void addDevice(String address, HaDevice device);

  void setConfig(String address, HaDeviceConfig config);

  void setDeviceData(String address, HaDeviceData state);

  void setFirmwareVersion(String address, FirmwareVersion version);

  void setBrand(String address, HaBrand brand);

  void setManufacturer(String address, String manufacturer);

  void setPrograms(String address, List<HaDeviceProgram> programList);

  void setDeviceEnabled(String address, boolean enabled);

  void setFinetuningValues(String address, int[] values);

  /**
   * Returns true only when the given list differed from the stored one and replaced it.
   */
  boolean updatePrograms(List<HaDeviceProgram> programs);

  HaDeviceProgram getProgram(int programKey);

  void setVolume(String address, int volume);

  void setDeviceDataCopy(String address, HaDeviceData state);

  void setDeviceConnection(String address, boolean status);

  boolean containsDevice(String address);

  int countById(int ppStack);

  FirmwareVersion getFirmwareVersion(String address);

  void removeProgram(String address, int stackType);

  void setTvPaired(String address, boolean status);

  Collection<HaDevice> getAllDevices();

  void setStatus(String address, int status);

  void updateReady(String address, boolean ready);

  boolean hasOtherConnected(String address);

  HaDeviceData getDeviceData(String address);

  /**
   * Returns an empty list, not null, when a registered device has no programs.
   */
  @NonNull
  List<HaDeviceProgram> getSnapshotsFor(String address);

  Side getSideFor(String address);

  ListProvider refreshPrograms();

  boolean hasTvPairedDevice();

  List<HaDeviceProgram> getSnapshots();

  /**
   * The returned supplier builds one snapshot on its first get() and reuses it on later calls.
   */
  Supplier<ListProvider> getSnapshotSupplier();

  ListProvider createSnapshot();
}
