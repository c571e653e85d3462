package com.dornevia.android.sdk.app;

import d.b.e_2;

public final class ProviderInjector {
    /**
     * Writes the field directly and replaces any injector set earlier.
     */
    public static void injectProvider(BaseSdkApplication baseSdkApplication, e_2<Object> injector) {
        baseSdkApplication.injector = injector;
    }
}
