/*
 * Starts SaveProgramActivity with the given extras and returns its result Intent only when it
 * finished with RESULT_OK, otherwise null.
 */
package com.dornevia.android.pa.ui.fixme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.dornevia.android.pa.ui.save_program.SaveProgramActivity

class SaveProgramContract : ActivityResultContract<Bundle, Intent?>() {

    override fun createIntent(context: Context, input: Bundle): Intent =
        Intent(context, SaveProgramActivity::class.java)
            .apply { putExtras(input) }

    override fun parseResult(resultCode: Int, intent: Intent?): Intent? = when (resultCode) {
        Activity.RESULT_OK -> {
            // An OK result without data still yields an empty non-null Intent, so null means only
            // that the result was not OK.
            intent ?: Intent()
        }
        else -> null
    }
}
