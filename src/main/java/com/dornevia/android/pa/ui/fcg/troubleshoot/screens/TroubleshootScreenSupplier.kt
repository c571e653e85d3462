/*
 * Supplies the root troubleshooting screen, deciding once per instance whether the connected
 * master device is the special model and building the whole screen tree anew on each get().
 */
package com.dornevia.android.pa.ui.fcg.troubleshoot.screens

import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import java.util.function.Supplier

class TroubleshootScreenSupplier(
    private val dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val troubleShootSSlFactoryFactory: SslSectionFactory
) : Supplier<FcgScreen> {

    private val isSpecialModel =
        dorneviaSdkInteractor.masterDevice.modelCode == 17

    /**
     * Each call creates a new BatteryIsNearlyExhaustedScreenFactoryImpl.
     */
    override fun get(): FcgScreen =
        TroubleshootTopicsFactory.buildScreen(
            isSpecialModel,
            troubleshootSSLSectionFactory = troubleShootSSlFactoryFactory,
            batteryIsNearlyExhaustedScreenFactory = BatteryIsNearlyExhaustedScreenFactoryImpl(
                dorneviaSdkInteractor
            )
        )
}
