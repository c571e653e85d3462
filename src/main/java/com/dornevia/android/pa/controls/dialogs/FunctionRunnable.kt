/*
 * Adapts a Kotlin function to Runnable; run calls it and ignores its result.
 */
package com.dornevia.android.pa.controls.dialogs

internal class FunctionRunnable(private val callback: () -> Any) : Runnable {

    override fun run() {
        callback()
    }
}
