/*
 * Defines the first component stage. Its builder takes the application, a firmware-header supplier
 * and an accepted-brands supplier. The built component exposes the context, SDK options and
 * configuration values, and the second stage, SdkComponent2, is built from it.
 */
package com.dornevia.android.sdk.app.di

import android.content.Context
import androidx.core.util.Supplier
import com.dornevia.android.sdk.DemoSpecification
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.app.BaseSdkApplication
import com.dornevia.android.sdk.control.DeviceConfigSet
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration

interface SdkBuilderComponent{
    /**
     * Builder taking the application and its configuration suppliers.
     */
    interface SdkBuilderComponentBuilder {
        /**
         * BaseSdkApplication passes the application itself here, before setting the two suppliers.
         */
        fun setApplication(application: BaseSdkApplication): SdkBuilderComponentBuilder

        fun setFirmwareConfigSupplier(firmwareConfigSupplier: Supplier<FirmwareHeader>): SdkBuilderComponentBuilder

        fun setAcceptedBrandsSupplier(acceptedBrandsSupplier: Supplier<ArrayList<HaBrandConfiguration>>): SdkBuilderComponentBuilder

        fun build(): SdkBuilderComponent
    }

    fun getContext(): Context
    fun getAcceptedBrands(): ArrayList<HaBrandConfiguration>
    fun getSdkOptions(): DorneviaSdk
    fun getAcceptedModels(): IntArray
    fun getFirmwareConfiguration(): FirmwareHeader
    /**
     * Only this stage exposes getDemoMode; SdkComponent2 does not list it, while both stages list
     * getDemoModeSpecification.
     */
    fun getDemoMode(): DeviceConfigSet
    fun getDemoModeSpecification(): DemoSpecification
}
