/*
 * Implements ConnectionCallback with empty bodies, so starts, errors and messages trigger nothing.
 */
package com.dornevia.android.sdk.connection.timeout

open class NoOpConnectionTimeout : ConnectionCallback {
    override fun onStart() {

    }

    override fun onError(deviceId: String) {

    }

    override fun onMessage(deviceId: String) {

    }
}
