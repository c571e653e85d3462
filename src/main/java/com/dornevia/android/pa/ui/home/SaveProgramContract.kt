/*
 * Converts the input map to intent extras with mapToBundle, then hands back the returned extras
 * only for RESULT_OK.
 */
package com.dornevia.android.pa.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import com.dornevia.android.pa.ui.save_program.SaveProgramActivity
import com.dornevia.android.hearing.util.mapToBundle

/**
 * Starts [SaveProgramActivity] with the given values as extras and returns
 * the extras of its result.
 */
class SaveProgramContract : ActivityResultContract<Map<String, Any>, Bundle>() {
    override fun createIntent(context: Context, input: Map<String, Any>): Intent = Intent(context, SaveProgramActivity::class.java).apply {
        putExtras(input.mapToBundle())
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Bundle {
        val extras = intent?.extras

        // A RESULT_OK result without extras throws IllegalStateException through error, so the
        // caller gets a crash rather than an empty bundle.
        return if (resultCode == Activity.RESULT_OK) {
            extras
                ?: error("ProgramCreationActivityContract expects extra for Activity.RESULT_OK but null received.")
        } else {
            // Any other result code gives an empty bundle, even when the activity returned extras.
            bundleOf()
        }
    }

}
