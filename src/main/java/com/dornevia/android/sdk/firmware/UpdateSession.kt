/*
 * Holds one device's update: its writer, current state, retry count and the single timeout job in
 * use. setActiveJob runs cancelActiveJob on the previous job before storing the new one.
 */
package com.dornevia.android.sdk.firmware

import com.dornevia.android.sdk.firmware.update.AckHandler
import com.dornevia.android.sdk.firmware.update.FirmwareState
import com.dornevia.android.sdk.util.isJobCancelledBy
import kotlinx.coroutines.Job

open class UpdateSession(
    open val writer: AckHandler,
    open var state:FirmwareState,
    private var activeJob: Job,
    open var retryCount: Int = 0
) {
    open fun setActiveJob(job:Job){
        cancelActiveJob()
        activeJob = job
    }

    open fun cancelActiveJob(){
        activeJob.isJobCancelledBy()
    }
}
