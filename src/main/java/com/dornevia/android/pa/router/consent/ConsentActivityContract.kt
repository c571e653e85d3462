package com.dornevia.android.pa.router.consent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.dornevia.android.pa.ui.consent.ConsentActivity

/**
 * Starts the consent screen with the given extras; true when it finished with RESULT_OK, so the
 * caller refreshes what depends on the consent.
 */
class ConsentActivityContract : ActivityResultContract<Bundle, Boolean>() {

    override fun createIntent(context: Context, input: Bundle): Intent =
        Intent(context, ConsentActivity::class.java).putExtras(input)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
