/*
 * Thin wrapper over the SDK's hearing aid and device services for pausing, resuming and querying
 * the connection, plus a LiveData that reports communication readiness.
 */
package com.dornevia.android.pa.observable

import com.dornevia.android.pa.observable.base.BaseInteractor
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.connection2.BinauralConnectionState

open class SimpleConnectionStateInteractor(private val dorneviaSdk: DorneviaSdk) : BaseInteractor(dorneviaSdk) {
    
    val deviceComReady = DeviceComReadyLiveData(dorneviaSdk)

    fun pauseConnection() {
        dorneviaSdk.hearingAidService().pause()
    }

    /**
     * When the service flag is on, disconnect runs before resume; otherwise resume runs alone.
     */
    fun reconnect() {
        if(dorneviaSdk.appData().isServiceOnWithWarning){
            disconnect()
        }
        dorneviaSdk.hearingAidService().resume()
    }
    
    fun disconnect() {
        dorneviaSdk.hearingAidService().disconnect()
    }
    
    fun hasDeviceService(): Boolean = dorneviaSdk.deviceService != null

    /**
     * True only when the model reports one of two devices connected and the service lists exactly
     * one device.
     */
    fun isSingleDeviceConnected(): Boolean {
        dorneviaSdk.deviceService.let { deviceService -> 
            return BinauralConnectionState.oneOfTwoConnected(deviceService.model) && deviceService.allDevices.size == 1
        }
    }

    fun isDeviceReady() = dorneviaSdk.deviceService.isRunning
}
