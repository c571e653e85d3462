package com.dornevia.android.sdk.engine.device

import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.prefs.DeviceUtils

/** A hearing aid whose settings can be read: connected and initialised. */
fun HaDevice.isUsable(): Boolean = DeviceUtils.isInitialized(this)
