package com.dornevia.android.sdk.internal.prefs

import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.prefs.ListProvider

object ListProviderFactory {

    /**
     * Copies (for the hearing aid holding each) of the programs of the connected hearing aids (of all of them while none is
     * connected) and of their stored personal programs, each program key once, ordered by
     * location.
     */
    @JvmStatic
    fun create(store: DeviceStore, devices: Collection<HaDevice>): ListProvider {
        val connected = devices.filter { store.isConnected(it) }.ifEmpty { devices }
        return ListProvider(
            connected.flatMap { device -> (store.getPrograms(device, -1) + device.programs.orEmpty()).map { it to device } }
                .distinctBy { it.first.programKey }
                .sortedWith(compareBy(HaDeviceProgram.locationComparator) { it.first })
                .map { (program, device) -> HaDeviceProgram.copyForDevice(program, device) }
        )
    }
}
