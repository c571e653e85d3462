/*
 * Opens the system image picker over external media storage and, on success, returns a Bundle with
 * the picked image's URI string and the view width and height given at launch.
 */
package com.dornevia.android.pa.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf

class PickImageContract : ActivityResultContract<Pair<Int, Int>, Bundle>() {
    /**
     * Set in createIntent and read in parseResult, so an instance that never built the intent
     * reports 0 for both.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    override fun createIntent(context: Context, input: Pair<Int, Int>): Intent {
        viewWidth = input.first
        viewHeight = input.second

        return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Bundle {
        val uri = intent?.data

        return if (resultCode == Activity.RESULT_OK && uri != null) {
            bundleOf(
                "currentPhotoPath" to uri.toString(),
                "com.dornevia.android.dua.ui.base.EXTRA_VIEW_HEIGHT" to viewHeight,
                "com.dornevia.android.dua.ui.base.EXTRA_VIEW_WIDTH" to viewWidth
            )
        } else {
            // A cancelled pick, or one with no data URI, gives an empty bundle.
            bundleOf()
        }
    }

}
