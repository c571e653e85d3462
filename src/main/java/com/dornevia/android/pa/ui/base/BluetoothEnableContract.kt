/*
 * Wraps the system request to turn Bluetooth on as an activity-result contract that takes no input
 * and returns the raw result code unchanged.
 */
package com.dornevia.android.pa.ui.base

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class BluetoothEnableContract : ActivityResultContract<Unit, Int>() {
    override fun createIntent(context: Context, input: Unit): Intent =
            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)

    override fun parseResult(resultCode: Int, intent: Intent?): Int = resultCode
}
