/*
 * Implements ConnectionMarker with no body, and the context parameter is neither stored nor used.
 */
package com.dornevia.android.sdk.ble2

import android.content.Context
import com.dornevia.android.sdk.connection.ConnectionMarker

class BleSocketFactoryImpl(context: Context) : ConnectionMarker
