package com.dornevia.android.pa.ui.base

import androidx.appcompat.app.AppCompatDialogFragment
import kotlin.reflect.KClass

/**
 * Screens that routes lead to before they are part of the build, named by class. An intent names
 * such a screen with [APPLICATION_ID] as its package, so no class is loaded until the screen is
 * started; once a screen is in the build, its routes use the class itself.
 */
internal object AppClassNames {
    const val APPLICATION_ID = "com.dornevia.magnify"

    /** A dialog is created from its class, so this one is loaded when it is shown. */
    @Suppress("UNCHECKED_CAST")
    fun dialog(name: String): KClass<out AppCompatDialogFragment> =
        Class.forName(name).kotlin as KClass<out AppCompatDialogFragment>
}
