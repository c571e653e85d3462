package com.dornevia.android.sdk

/** Mission mode until [DemoModeSwitcher] enters demo mode. */
class DemoModeSpecificationImpl : DemoSpecification {

    @Volatile
    private var demoMode = false

    override fun isDemoMode(): Boolean = demoMode

    override fun setDemoMode(demoMode: Boolean) {
        this.demoMode = demoMode
    }
}
