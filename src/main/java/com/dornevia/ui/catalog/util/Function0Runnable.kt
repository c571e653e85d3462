package com.dornevia.ui.catalog.util

/**
 * [Runnable] that invokes the given action.
 */
internal class Function0Runnable(private val action: () -> Unit) : Runnable {

    /**
     * Lets a Kotlin lambda be passed where a Runnable is required.
     */
    override fun run() {
        action.invoke()
    }

}
