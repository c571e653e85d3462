/*
 * Hands a DispatchingAndroidInjector to the application by writing it straight into its
 * androidInjector field.
 */
package com.dornevia.android.sdk.app;

import dagger.android.DispatchingAndroidInjector;

public final class ProviderInjector {
    public static void injectProvider(BaseSdkApplication baseSdkApplication, DispatchingAndroidInjector<Object> injector) {
        baseSdkApplication.androidInjector = injector;
    }
}
