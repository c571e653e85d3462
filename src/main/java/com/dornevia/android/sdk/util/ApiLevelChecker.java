/*
 * isFeatureEnabled returns false, so isApi29Enabled returns false on every SDK level; the SDK_INT
 * check runs only once isFeatureEnabled returns true.
 */
package com.dornevia.android.sdk.util;

import android.os.Build;

import kotlin.jvm.JvmStatic;

public final class ApiLevelChecker {

    static {
        new ApiLevelChecker();
    }

    private ApiLevelChecker() {
    }

    @JvmStatic
    public static final boolean isApi29Enabled() {
        return isFeatureEnabled() && Build.VERSION.SDK_INT >= 29;
    }

    @JvmStatic
    public static final boolean isFeatureEnabled() {
        return false;
    }
}
