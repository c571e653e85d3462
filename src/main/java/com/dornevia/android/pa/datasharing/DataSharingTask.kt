package com.dornevia.android.pa.datasharing

/** Temporary for the home branch: replaced by the first commit's task when data sharing joins. */
open class DataSharingTask : Runnable {
    override fun run() = Unit
}
