package com.dornevia.android.patientapp

import com.dornevia.android.pa.config.BrandConfigSupplier
import com.dornevia.android.pa.config.FirmwareConfigSupplier
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.app.BaseSdkApplication
import com.dornevia.android.sdk.app.di.SdkComponent2

/**
 * The app: BaseSdkApplication builds the SDK with the app's firmware and brand configuration, and
 * the app keeps the SDK component its own objects are made from. It follows the activity in front
 * for the whole process.
 */
class DorneviaApp : BaseSdkApplication() {

    val activityTracker = ActivityTracker()

    lateinit var sdkComponent: SdkComponent2
        private set

    /** The SDK as the screens reach it, set once the SDK component is built. */
    lateinit var dorneviaSdk: DorneviaSdk
        private set

    override fun getFirmwareConfigSupplier() = FirmwareConfigSupplier

    override fun getAcceptedBrandsSupplier() = BrandConfigSupplier

    override fun setSdkComponent(component: SdkComponent2) {
        sdkComponent = component
    }

    override fun initSdk() {
        dorneviaSdk = sdkComponent.getSdkOptions()
    }

    override fun onCreate() {
        // Registered before the components are built, so no activity start goes unseen.
        registerActivityLifecycleCallbacks(activityTracker)
        super.onCreate()
    }
}
