/*
 * Holds a lookup table that turns each SideConfiguration constant's ordinal into a small case
 * number, filled once when the class is initialized, so code can branch on a side configuration by
 * index.
 */
package com.dornevia.android.pa.ui.home;

import com.dornevia.android.sdk.stack.devices.side.SideConfiguration;

/**
 * Maps {@link SideConfiguration} ordinals to switch case indices.
 */
public final class ProgramSideSwitchMap {
  /**
   * Sized to the enum's constant count; slots for constants not assigned below keep Java's default
   * 0.
   */
  public static final int[] $SwitchMap$com$dornevia$android$sdk$stack$devices$side$SideConfiguration = new int[SideConfiguration.values().length];

  static {
    // Numbers run 1 to 5 in this order, e.g. RIGHT_OF_ONE's ordinal slot holds 3.
    $SwitchMap$com$dornevia$android$sdk$stack$devices$side$SideConfiguration[SideConfiguration.LEFT_OF_ONE.ordinal()] = 1;
    $SwitchMap$com$dornevia$android$sdk$stack$devices$side$SideConfiguration[SideConfiguration.LEFT_OF_TWO.ordinal()] = 2;
    $SwitchMap$com$dornevia$android$sdk$stack$devices$side$SideConfiguration[SideConfiguration.RIGHT_OF_ONE.ordinal()] = 3;
    $SwitchMap$com$dornevia$android$sdk$stack$devices$side$SideConfiguration[SideConfiguration.RIGHT_OF_TWO.ordinal()] = 4;
    $SwitchMap$com$dornevia$android$sdk$stack$devices$side$SideConfiguration[SideConfiguration.TWO_OF_TWO.ordinal()] = 5;
  }
}
