package com.dornevia.android.sdk

import com.dornevia.android.pa.config.BrandConfigSupplier
import com.dornevia.android.pa.config.FirmwareConfigSupplier
import com.dornevia.android.sdk.app.BaseSdkApplication
import com.dornevia.android.sdk.app.di.SdkComponent2

/** The SDK as an application starts it, with the app's own firmware and brand configuration. */
class SdkTestApplication : BaseSdkApplication() {
    override fun getFirmwareConfigSupplier() = FirmwareConfigSupplier
    override fun getAcceptedBrandsSupplier() = BrandConfigSupplier
    override fun setSdkComponent(component: SdkComponent2) = Unit
    override fun initSdk() = Unit
}
