/*
 * Activity result contract that launches SoundMenuActivity with an optional Int saved state in an
 * extra, and returns the result Intent.
 */
package com.dornevia.android.pa.ui.home

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.dornevia.android.pa.ui.soundmenu.SoundMenuActivity

class SoundMenuContract : ActivityResultContract<Int?, Intent>() {

    override fun createIntent(context: Context, savedState: Int?): Intent {
        val intent = Intent(context, SoundMenuActivity::class.java)
        intent.putExtra(EXTRA_SAVED_STATE, savedState)
        return intent
    }

    /**
     * The result code is ignored, and a null result becomes an empty Intent, so callers never
     * receive null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Intent = intent ?: Intent()

    companion object {
        private const val EXTRA_SAVED_STATE = "sound_menu_saved_state"
    }
}
