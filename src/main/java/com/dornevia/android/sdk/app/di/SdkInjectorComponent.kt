/*
 * Defines the injector stage: its builder takes a ServiceFactory, and the built component fills
 * the injected members of a DemoModeSwitcher passed to inject.
 */
package com.dornevia.android.sdk.app.di

import com.dornevia.android.sdk.DemoModeSwitcher
import com.dornevia.android.sdk.di.ServiceFactory

interface SdkInjectorComponent {

    interface SdkInjectorComponentBuilder {

        fun setDependencies(serviceFactory: ServiceFactory): SdkInjectorComponentBuilder

        fun build(): SdkInjectorComponent
    }

    fun inject(receiver: DemoModeSwitcher)
}
