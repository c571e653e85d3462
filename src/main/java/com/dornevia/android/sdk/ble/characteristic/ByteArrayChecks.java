/*
 * Returns true only for a non-null array holding at least one byte.
 */
package com.dornevia.android.sdk.ble.characteristic;

public final class ByteArrayChecks {

  public static final boolean isNonEmpty(byte[] bytes) {
    return isNonEmptyArray(bytes);
  }

  private static final boolean isNonEmptyArray(byte[] bytes) {
    return bytes != null && !(bytes.length == 0);
  }
}
