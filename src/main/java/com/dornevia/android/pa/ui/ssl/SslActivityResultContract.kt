/*
 * Lets an activity-result launcher start SslActivity without any input. The raw result code and
 * intent come back unparsed, wrapped in SslActivityResult.
 */
package com.dornevia.android.pa.ui.ssl

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class SslActivityResultContract : ActivityResultContract<Unit, SslActivityResult>() {
  override fun createIntent(context: Context, input: Unit): Intent {
    return Intent(context, SslActivity::class.java)
  }

  override fun parseResult(resultCode: Int, intent: Intent?): SslActivityResult {
    return SslActivityResult(resultCode, intent)
  }
}
