package com.dornevia.android.sdk.firmware

import com.dornevia.android.sdk.hearigaids.data.models.FirmwareVersion

object FirmwareConstants {
    /** Version 0.0.0, for a header that stands for no firmware file. */
    @JvmField
    val DEFAULT_VERSION = FirmwareVersion()
}
