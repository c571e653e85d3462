/*
 * Top-level helpers over hearing-aid SDK types: a battery level check, program type checks, a
 * store link built from a device's brand and model data, a help dialog built from items, insertion
 * of a program into a program list, and scans over device collections for the first device that
 * fails a support check or passes a sound check. The functions share no state and can be called in
 * any order.
 */
@file:JvmName("DeviceUtilsKt")

package com.dornevia.android.hearing.util

import com.dornevia.android.sdk.connection2.BatteryStatus
import com.dornevia.android.sdk.connection2.TemplateProgramType
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.firmware.FirmwareCompatibility.isSupportedDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.util.containsDeviceWithSound
import com.dornevia.ui.catalog.components.help.HelpItem
import com.dornevia.ui.catalog.components.help.HelpOverlayDialogFragment
import java.net.URLEncoder

/**
 * Only LOW and CRITICAL return true; every other status returns false.
 */
fun BatteryStatus.isLowOrBelow(): Boolean = this == BatteryStatus.LOW || this == BatteryStatus.CRITICAL

/* Extensions */
fun HaDeviceProgram.isZen() = (programType == TemplateProgramType.Zen)

fun HaDeviceProgram.isMT() = programType == TemplateProgramType.MT


/**
 * The app name, version and price point value are URL-encoded as UTF-8, while modelCode and
 * privateLabel are placed into the query exactly as their string forms.
 */
fun HaDevice.storeUrlGenerator(appName: String, appVersion: String): String {
    val encodedName: String = URLEncoder.encode(appName, "UTF-8")
    val encodedVersion: String = URLEncoder.encode(appVersion, "UTF-8")
    val encodedPriceVersion: String = URLEncoder.encode(brand.pricePoint.value.toString(), "UTF-8")

    return "https://go.storelink.example/app/storelink/?" +
        "app_version=$encodedVersion&app_name=$encodedName&family_number=$modelCode&price_point=$encodedPriceVersion&private_label_number=$privateLabel&platform=Android"
}

/**
 * The fragment is created, and its help items are set before it is returned.
 */
fun buildCatalog(items: List<HelpItem>): HelpOverlayDialogFragment =
    HelpOverlayDialogFragment().apply {
        helpItems = items
    }

// Inserts the program right after the last non-personal program (or at the start if there is none).
fun MutableList<HaDeviceProgram>.addDirectionalFocus(directionalFocus: HaDeviceProgram): Int {
    // indexOfLast gives -1 when there is no non-personal program, so the insert goes to index 0;
    // for [general, general, personal] the last non-personal is at 1, so the program goes in at 2
    // and 2 is returned.
    val index = this.indexOfLast {
        it.isPersonalProgram.not()
    } + 1

    val logMessage = "addDirectionalFocus() | index = $index"
    this.add(index, directionalFocus)

    return index
}

/**
 * Returns the first device, in the collection's iteration order, that isSupportedDevice rejects,
 * or null when every device passes or the collection is empty.
 */
fun Collection<HaDevice>.getFirstUnsupportedDevice(acceptModel: IntArray, brandConfigurations: ArrayList<HaBrandConfiguration>): HaDevice? {
    forEach {
        if (!isSupportedDevice(it, acceptModel, brandConfigurations))
            return it
    }
    return null
}

/**
 * Returns the first device, in iteration order, for which containsDeviceWithSound is true, or null
 * when none matches or the collection is empty.
 */
fun Collection<HaDevice>.getFirstNewerDevice(brandConfigurations: ArrayList<HaBrandConfiguration>, firmwareConfiguration: FirmwareHeader): HaDevice? {
    forEach {
        if (containsDeviceWithSound(it, brandConfigurations, firmwareConfiguration))
            return it
    }
    return null
}
