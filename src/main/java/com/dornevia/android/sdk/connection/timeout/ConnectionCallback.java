/*
 * Callback contract with a start event plus error and message events, each carrying a string.
 */
package com.dornevia.android.sdk.connection.timeout;

public interface ConnectionCallback {

  void onStart();

  void onError(String str);

  void onMessage(String str);
}
