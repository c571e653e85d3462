package com.dornevia.android.pa.ui.ssl

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.dornevia.android.pa.ui.base.AppClassNames

/**
 * Launches SslActivity without input. Its result code and intent come back unchanged.
 */
class SslActivityResultContract : ActivityResultContract<Unit, SslActivityResult>() {
  override fun createIntent(context: Context, input: Unit): Intent {
    return Intent().setClassName(AppClassNames.APPLICATION_ID, AppClassNames.SSL_ACTIVITY)
  }

  override fun parseResult(resultCode: Int, intent: Intent?): SslActivityResult {
    return SslActivityResult(resultCode, intent)
  }
}
