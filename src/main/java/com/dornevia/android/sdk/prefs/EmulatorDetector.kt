package com.dornevia.android.sdk.prefs

import android.os.Build

/** Where the app runs: an Android emulator, a UI test, or a real device with real Bluetooth. */
object EmulatorDetector {

    /** Built as an emulator system image. */
    @JvmStatic
    fun isEmulatorBuild(): Boolean = Build.FINGERPRINT.startsWith("generic") ||
            Build.PRODUCT.contains("sdk") || Build.MODEL.contains("Android SDK built for")

    /** Emulator hardware (goldfish or ranchu). */
    @JvmStatic
    fun isEmulatorHardware(): Boolean = Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu"

    @JvmStatic
    fun isEmulator(): Boolean = isEmulatorBuild() || isEmulatorHardware()

    /** Instrumented UI tests (Espresso) feed the emulated Bluetooth through broadcasts. */
    @JvmStatic
    fun isUiTestEnvironment(): Boolean =
        runCatching { Class.forName("androidx.test.espresso.Espresso") }.isSuccess

    /** Real Bluetooth: neither an emulator nor a build with emulated Bluetooth. */
    @JvmStatic
    fun isRealDevice(): Boolean = !isEmulator() && !com.dornevia.android.sdk.BuildConfig.EMULATED_BLE
}
