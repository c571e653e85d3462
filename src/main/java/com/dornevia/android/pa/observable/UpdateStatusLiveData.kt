/*
 * Adapts the firmware updater's controller callbacks into Result values. Activation registers this
 * with firmwareUpdater.onState, and deactivation calls onFailed. Progress goes to the separate
 * Float LiveData rather than to this one.
 */
package com.dornevia.android.pa.observable

import androidx.lifecycle.MutableLiveData
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.ble3.FirmwareUpdateController
import com.dornevia.android.sdk.ble3.FirmwareUpdateError

/**
 * Posts firmware update events as short status codes,
 * and update errors as failures.
 */
internal open class UpdateStatusLiveData(
    private val dorneviaSdk: DorneviaSdk,
    private val progressLiveData: MutableLiveData<Float>,
) : MutableLiveData<Result<Short>>(), FirmwareUpdateController {

    /**
     * Code mapping: retry true 14, false 15; pause 13; resume 16; start 17; stop 18; result
     * success 19, failure 20. Observers compare against these exact numbers.
     */
    override fun setRetry(retry: Boolean) {
        postSuccess(if (retry) 14 else 15)
    }

    override fun stop() {
        postSuccess(18)
    }

    override fun pause() {
        postSuccess(13)
    }

    override fun start() {
        postSuccess(17)
    }

    override fun onResult(success: Boolean) {
        postSuccess(if (success) 19 else 20)
    }

    override fun resume() {
        postSuccess(16)
    }

    override fun onActive() {
        dorneviaSdk.firmwareUpdater.onState(this)
        super.onActive()
    }

    override fun onInactive() {
        dorneviaSdk.firmwareUpdater.onFailed()
        super.onInactive()
    }

    override fun onProgress(progress: Float) {
        progressLiveData.postValue(progress)
    }

    override fun onUpdateError(updateErrorType: FirmwareUpdateError) {
        // The error travels as Result.failure, so observers must check isFailure before reading a
        // status code.
        postFailure(UpdateErrorException(updateErrorType))
    }

    class UpdateErrorException(updateErrorType: FirmwareUpdateError) : Throwable()

    companion object
}
