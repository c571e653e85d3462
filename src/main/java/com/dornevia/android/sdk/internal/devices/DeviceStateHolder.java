/*
 * Declares connection-level state: a settable ConnectionState, a combined BinauralConnectionState,
 * two timestamp maps, and a LimitChecker and ProgramValidator, both of which may be null. Each of
 * the three default methods forwards to one abstract getter and returns its result unchanged.
 */
package com.dornevia.android.sdk.internal.devices;

import androidx.annotation.Nullable;

import com.dornevia.android.sdk.hearigaids.data.models.Timestamp;
import com.dornevia.android.sdk.internal.checks.LimitChecker;
import com.dornevia.android.sdk.internal.checks.ProgramValidator;
import com.dornevia.android.sdk.connection2.BinauralConnectionState;
import com.dornevia.android.sdk.connection2.ConnectionState;

import java.util.Map;

public interface DeviceStateHolder {

  void setConnectionState(String address, ConnectionState connectionState);

  @Nullable
  LimitChecker getLimitChecker();

  default LimitChecker getStatusListener() { return getLimitChecker(); }

  Map<String, Timestamp> getRightSettings();

  Map<String, Timestamp> getLeftSettings();

  ConnectionState getConnectionState();

  default ConnectionState getConnectionFlowState() { return getConnectionState(); }

  BinauralConnectionState getCombinedState();

  default BinauralConnectionState getBinauralState() { return getCombinedState(); }

  @Nullable
  ProgramValidator getSessionTimer();
}
