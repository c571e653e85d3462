/*
 * Checked Throwable subtype that adds no fields, constructors or methods of its own.
 */
package com.dornevia.android.sdk.pairing.device.bonding;

public final class PairingTimeoutException extends Throwable {
}
