/*
 * Builds the brand configuration list on the first get call and returns that same list on every
 * later call. Each entry pairs a brand's name with its id, taken from HaBrand.all().
 */
package com.dornevia.android.pa.config

import androidx.core.util.Supplier
import brand.config.data.model.HaBrand
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration

object BrandConfigSupplier : Supplier<ArrayList<HaBrandConfiguration>> {

    private lateinit var brandConfiguration : ArrayList<HaBrandConfiguration>

    private fun createBrandList(): ArrayList<HaBrandConfiguration> {
        return HaBrand.all().map { HaBrandConfiguration(it.brandName(), it.brandId()) } as ArrayList<HaBrandConfiguration>
    }

    override fun get(): ArrayList<HaBrandConfiguration> {
        if(!::brandConfiguration.isInitialized) {
            brandConfiguration = createBrandList()
        }

        return brandConfiguration
    }
}
