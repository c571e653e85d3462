package com.dornevia.android.sdk.internal.prefs

import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.prefs.ListProvider

object ListProviderFactory {

    /**
     * Copies of the programs of the connected hearing aids (of all of them while none is
     * connected) and of their stored personal programs, each program key once, ordered by
     * location; once a hearing aid's configuration is read, its copies take their volume steps
     * from it.
     */
    @JvmStatic
    fun create(store: DeviceStore, devices: Collection<HaDevice>): ListProvider {
        val connected = devices.filter { store.isConnected(it) }.ifEmpty { devices }
        return ListProvider(
            connected.flatMap { device ->
                (store.getPrograms(device, -1) + device.programs.orEmpty())
                    .map { if (device.config == null) it.deepCopy() else HaDeviceProgram.copyForDevice(it, device) }
            }
                .distinctBy { it.programKey }
                .sortedWith(HaDeviceProgram.locationComparator)
        )
    }
}
