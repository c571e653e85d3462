/*
 * Inflates the connection layout, plays the default navigation enter and exit animations when
 * started with the "isFromSplash" extra, and calls startLocationServiceIfNeeded before the normal
 * back handling.
 */
package com.dornevia.android.pa.ui.connection

import com.dornevia.android.pa.ui.base.BaseDaggerActivity
import com.dornevia.magnify.R

class ConnectionActivity : BaseDaggerActivity() {

    override fun getLayoutResId() = R.layout.activity_connection

    override fun initViews() {
        if (intent.getBooleanExtra("isFromSplash", false)) {
            overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim)
        }
    }

    override fun onBackPressed() {
        startLocationServiceIfNeeded()
        super.onBackPressed()
    }
}
