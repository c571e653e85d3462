/*
 * Starts IpStepsActivity with an optional Bundle of extras. Its result code becomes a pair telling
 * whether it finished OK, together with the returned Intent.
 */
package com.dornevia.android.pa.ui.fixme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.bundleOf
import com.dornevia.android.pa.interactivepersonalization.ipparent.IpStepsActivity

class IpStepsContract : ActivityResultContract<Bundle?, Pair<Boolean, Intent?>?>() {

    /**
     * A null input is replaced by an empty Bundle, so callers may launch with null.
     */
    override fun createIntent(context: Context, input: Bundle?): Intent =
            Intent(context, IpStepsActivity::class.java)
                    .apply { putExtras(input ?: bundleOf()) }

    /**
     * For example, RESULT_CANCELED gives (false, intent), while any code other than OK or canceled
     * gives null rather than a pair.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Boolean, Intent?>? =
            when (resultCode) {
                Activity.RESULT_OK -> Pair(true, intent)
                Activity.RESULT_CANCELED -> Pair(false, intent)
                else -> null
            }
}
