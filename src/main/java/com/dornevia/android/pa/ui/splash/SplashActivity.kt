/*
 * Shows the splash layout and closes itself when the launcher opens it again while it is not the
 * root of its task, except on an emulator.
 */
package com.dornevia.android.pa.ui.splash

import android.os.Bundle
import androidx.core.app.AppLaunchChecker
import com.dornevia.android.pa.ui.base.BaseDaggerActivity
import com.dornevia.android.sdk.prefs.EmulatorDetector
import com.dornevia.magnify.R

class SplashActivity : BaseDaggerActivity() {
    public override fun getLayoutResId() = R.layout.activity_splash

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before hasStartedFromLauncher, which reads the launch this call records.
        AppLaunchChecker.onActivityCreate(this)

        if(isTaskRoot.not() && AppLaunchChecker.hasStartedFromLauncher(this) && EmulatorDetector.isEmulator().not())
            finish()
    }
}
