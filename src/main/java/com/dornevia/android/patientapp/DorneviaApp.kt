package com.dornevia.android.patientapp

import android.content.pm.ApplicationInfo
import androidx.core.content.ContextCompat
import androidx.work.Configuration
import com.dornevia.android.hearing.util.SupervisedCoroutineScope
import com.dornevia.android.pa.dev.DevActionReceiver
import com.dornevia.android.hearing.util.NightModeHelper
import com.dornevia.android.pa.config.BrandConfigSupplier
import com.dornevia.android.pa.config.FirmwareConfigSupplier
import com.dornevia.android.pa.di.AppComponent
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.app.BaseSdkApplication
import com.dornevia.android.sdk.app.di.SdkComponent2

/**
 * The app: BaseSdkApplication builds the SDK with the app's firmware and brand configuration, and
 * the app builds its own objects from the SDK component. It follows the activity in front for the
 * whole process, and WorkManager creates the app's workers through the app component.
 */
class DorneviaApp : BaseSdkApplication(), Configuration.Provider {

    val activityTracker = ActivityTracker()

    lateinit var sdkComponent: SdkComponent2
        private set

    /** The SDK as the screens reach it, set once the SDK component is built. */
    lateinit var dorneviaSdk: DorneviaSdk
        private set

    lateinit var appComponent: AppComponent
        private set

    override fun getFirmwareConfigSupplier() = FirmwareConfigSupplier

    override fun getAcceptedBrandsSupplier() = BrandConfigSupplier

    override fun setSdkComponent(component: SdkComponent2) {
        sdkComponent = component
    }

    override fun initSdk() {
        dorneviaSdk = sdkComponent.getSdkOptions()
        appComponent = AppComponent.create(this, sdkComponent)
        androidInjector = appComponent.androidInjector()
        // The appearance chosen on the appearance screen (light, dark, follow system) from the start.
        NightModeHelper.setNightMode(appComponent.appPreferences().appearanceTheme)
        // The app's first start, kept once: the surveys count the days since.
        with(appComponent.appPreferences()) { if (appInstalledTime == 0L) appInstalledTime = System.currentTimeMillis() }
        // The demo hearing aids' developer actions ("DevAction" broadcasts): other apps and adb reach
        // them only in a debuggable build, the app's own developer options in every build.
        ContextCompat.registerReceiver(this, DevActionReceiver(dorneviaSdk, SupervisedCoroutineScope(),
            sdkComponent.getFirmwareConfiguration(), sdkComponent.getDemoModeSpecification(), sdkComponent.getAcceptedBrands()),
            DevActionReceiver.getFilter(),
            if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) ContextCompat.RECEIVER_EXPORTED else ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(appComponent.workerFactory()).build()

    override fun onCreate() {
        // Registered before the components are built, so no activity start goes unseen.
        registerActivityLifecycleCallbacks(activityTracker)
        super.onCreate()
    }
}
