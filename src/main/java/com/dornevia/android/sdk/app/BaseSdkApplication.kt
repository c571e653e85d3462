/*
 * On a device that is not an emulator, builds a two-stage component graph before the platform
 * onCreate runs. The first stage is built from the application and the two suppliers a subclass
 * provides. The second stage is built from the first, stored, handed to setSdkComponent, and then
 * initSdk runs.
 */
package com.dornevia.android.sdk.app

import android.app.Application
import androidx.annotation.CallSuper
import androidx.core.util.Supplier
import com.dornevia.android.sdk.app.di.AppComponent
import com.dornevia.android.sdk.app.di.SdkBuilderComponent
import com.dornevia.android.sdk.app.di.SdkComponent
import com.dornevia.android.sdk.app.di.SdkComponent2
import com.dornevia.android.sdk.prefs.EmulatorDetector
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

abstract class BaseSdkApplication : Application(), HasAndroidInjector {

    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    private lateinit var dorneviaSdkBuilderComponent: SdkBuilderComponent
    /**
     * Stays null when onCreate ran on an emulator, because buildComponents is skipped there, so
     * readers of this property get null.
     */
    var dorneviaSdkComponent: SdkComponent2? = null
        private set

    abstract fun getFirmwareConfigSupplier(): Supplier<FirmwareHeader>
    abstract fun getAcceptedBrandsSupplier(): Supplier<ArrayList<HaBrandConfiguration>>
    abstract fun setSdkComponent(component: SdkComponent2)
    abstract fun initSdk()
    private fun afterCreate() {}

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    /**
     * Public, so it can also be called later; each call builds a fresh pair of components and
     * replaces the stored one. Both suppliers are fetched from the subclass before the first
     * build.
     */
    fun buildComponents() {
        dorneviaSdkBuilderComponent = AppComponent.builder()
            .setApplication(this)
            .setFirmwareConfigSupplier(getFirmwareConfigSupplier())
            .setAcceptedBrandsSupplier(getAcceptedBrandsSupplier())
            .build()

        val sdkComponent = SdkComponent.builder()
            .setBuilderComponent(dorneviaSdkBuilderComponent)
            .build()

        dorneviaSdkComponent = sdkComponent
        // The property is set before setSdkComponent and initSdk run, so both can already read
        // dorneviaSdkComponent.
        setSdkComponent(sdkComponent)
        initSdk()
    }

    @CallSuper
    override fun onCreate() {

        // On an emulator nothing is built: dorneviaSdkBuilderComponent stays uninitialized and
        // dorneviaSdkComponent stays null.
        if (!EmulatorDetector.isEmulator()) {
            buildComponents()
        }
        super.onCreate()
        afterCreate()
    }

    companion object
}
