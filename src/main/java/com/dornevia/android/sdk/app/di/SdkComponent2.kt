/*
 * Defines the second component stage, built from a finished SdkBuilderComponent through its
 * builder. It repeats the first stage's configuration getters. It also exposes the pairing DAO,
 * program databases, repositories and a builder for SdkInjectorComponent. BaseSdkApplication keeps
 * the built instance and passes it to setSdkComponent.
 */
package com.dornevia.android.sdk.app.di

import android.content.Context
import com.dornevia.android.sdk.DemoSpecification
import com.dornevia.android.sdk.DorneviaSdk
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.fitting.store.PreferencesProvider
import com.dornevia.android.sdk.hearigaids.ble.pairing.db.InAppPairingDao
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.IpDataDatabase
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDaoProvider
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDatabase

interface SdkComponent2 {
    /**
     * Builder taking the SDK builder component.
     */
    interface SdkComponentBuilder {
        fun setBuilderComponent(sdkBuilderComponent: SdkBuilderComponent): SdkComponentBuilder

        fun build(): SdkComponent2
    }
    fun getContext(): Context
    fun getAcceptedBrands(): ArrayList<HaBrandConfiguration>
    fun getSdkOptions(): DorneviaSdk
    fun getAcceptedModels(): IntArray
    fun getFirmwareConfiguration(): FirmwareHeader
    fun getPairingDatabase(): InAppPairingDao
    /**
     * The databases come in pairs, a plain variant and a demo variant with the same return type. A
     * caller therefore picks the variant by method name alone, and the compiler will not catch a
     * mix-up.
     */
    fun getIpDataDatabase(): IpDataDatabase
    fun getBrandConfiguration(): BrandConfigurationComponent
    fun getDemoIpDataDatabase(): IpDataDatabase
    fun getProgramPreferencesDatabase(): ProgramPreferencesDatabase
    fun getDemoProgramPreferencesDatabase(): ProgramPreferencesDatabase
    fun getDemoModeSpecification(): DemoSpecification
    fun getSettingsRepository(): PreferencesProvider
    fun getPersonalProgramRepository(): PersonalProgramDaoProvider
    /**
     * Returns a builder, not a component; setDependencies and build must still be called on it.
     */
    fun getSdkInjectorBuilder(): SdkInjectorComponent.SdkInjectorComponentBuilder
}
