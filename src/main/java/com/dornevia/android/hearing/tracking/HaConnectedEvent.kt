/*
 * Sends an "ha_connected" event that describes the connected hearing aid: its formatted firmware
 * version, model number, production model settings and whether it is fitted binaurally.
 */
package com.dornevia.android.hearing.tracking

import com.dornevia.android.sdk.connection2.FittingMode
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.util.getProgramSettings
import java.util.Locale

class HaConnectedEvent(private val tracker: AnalyticsTracker, private val device: HaDevice) {
	operator fun invoke() {
		val firmwareVersion = device.getFirmwareVersion()
		val properties = mapOf(
			"fw_version" to firmwareVersion.formatVersion(true),
			"model_number" to device.getBrand().modelNumber.uppercase(Locale.ENGLISH),
			"ha_model" to device.getProductionModel().getProgramSettings().toString(),
			"binaural" to (device.getFittingMode() == FittingMode.BINAURAL).toString()
		)
		tracker.track(AnalyticsEvent("ha_connected", properties = properties))
	}
}
