/*
 * Holds one process-wide ServiceFactory, created during class initialization unless
 * EmulatorDetector.isEmulator reports true, in which case getInstance returns null. Nothing in the
 * class replaces the reference afterwards.
 */
package com.dornevia.android.sdk.ble2;

import androidx.annotation.MainThread;

import com.dornevia.android.sdk.di.ServiceFactory;
import com.dornevia.android.sdk.prefs.EmulatorDetector;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.JvmStatic;

public final class GlobalStateHolder {

    private static AtomicReference<ServiceFactory> instance;

    static {
        new GlobalStateHolder();
        instance = new AtomicReference<>(!EmulatorDetector.isEmulator() ? new ServiceFactory() : null);
    }

    private GlobalStateHolder() {
    }

    @JvmStatic
    @MainThread
    public static final ServiceFactory getInstance() {
        return instance.get();
    }
}
