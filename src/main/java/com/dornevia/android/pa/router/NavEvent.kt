package com.dornevia.android.pa.router

import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.navigation.NavDirections
import kotlin.reflect.KClass

sealed class NavEvent {
    /**
     * Navigate to a new screen.
     * @property direction The [NavDirections] of the new screen.
     */
    data class DirectionsNavEvent(val direction: NavDirections, val extras: Bundle? = null) : NavEvent()

    /**
     * Pop the current back stack entry and navigate again to a new screen.
     * @property direction The [NavDirections] of the new screen.
     * @property extras arguments for the new screen
     */
    data class RecreateDirectionsNavEvent(val direction: NavDirections, val extras: Bundle) : NavEvent()

    /**
     * Navigate to a new screen by requesting a screen via a destination ID.
     * @property actionId The [IdRes] ID of the action.
     */
    data class ActionIdNavEvent(@IdRes val actionId: Int, val extras: Bundle? = null) : NavEvent()

    /**
     * Start a new activity.
     * @property activityClass The [KClass] of the Activity to start.
     * @property finish Finish the current activity? default TRUE - finishes it.
     */
    data class NewActivityNavEvent(
        val activityClass: KClass<out AppCompatActivity>,
        val finish: Boolean = true,
        val extras: Bundle? = null
    ) : NavEvent()

    /**
     * Start an [Intent] chooser to let users select their preferred app
     */
    data class IntentChooserNavEvent(val intent: Intent, @StringRes val titleRes: Int) : NavEvent()

    /**
     * Start a fresh version of a new activity by clearing the Activities back stack.
     * @property activityClass The [KClass] of the Activity to start.
     */
    data class RecreateActivityNavEvent(val activityClass: KClass<out AppCompatActivity>) : NavEvent()

    /**
     * Start an [Activity] with a given [Intent].
     * @property intent The [Intent] to start.
     * @property activityClass The [KClass] of the Activity to start, or null.
     * @property finish Finish the current activity? default TRUE - finishes it.
     */
    data class NewIntentActivityNavEvent(
        val intent: Intent,
        val activityClass: KClass<out AppCompatActivity>? = null,
        val finish: Boolean = true,
        val extras: Bundle? = null
    ) : NavEvent()

    /**
     * Start an [Activity] with a given action [Intent].
     * @property intent The [Intent] to start.
     * @property finish Finish the current activity? default TRUE - finishes it.
     */
    data class NewActionIntentActivityNavEvent(val intent: Intent, val finish: Boolean = true, val extras: Bundle? = null) : NavEvent()

    /**
     * Navigate up (back button) on the Navigation Graph
     */
    object NavigateUpNavEvent : NavEvent()

    /**
     * Finish with result.
     * @property result result code to be set
     * @property extras results to be delivered to previous destination
     */
    data class FinishWithResult(val result: Int, val extras: Bundle? = null) : NavEvent()

    /**
     * Navigate up (back button) on the Implicit [Intent] Graph
     */
    object NavigateUpIntentEvent : NavEvent()

    /**
     * Finish the current Activity
     */
    object FinishCurrentActivityNavEvent : NavEvent()

    /**
     * Navigate back to the previous screen by popping on the Navigation graph.
     */
    object PopBackNavEvent : NavEvent()

    /**
     * Mimicking a back press event.
     */
    object PerformBackPressNavEvent : NavEvent()

    /**
     * Pop all entries up to the destination on the stack.
     * @property destination [IdRes] The destination to pop up to.
     * @property inclusive Whether to pop the [destination] entry also from the stack
     */
    data class PopBackToDestination(@IdRes val destination: Int, val inclusive: Boolean = false) : NavEvent()

    /**
     * Display a dialog.
     * @property dialogClass The dialog [KClass] to show.
     */
    data class DisplayDialogNavEvent(val dialogClass: KClass<out AppCompatDialogFragment>, val extras: Bundle? = null) : NavEvent()

    /**
     * Unknown event.
     */
    object UnknownNavEvent : NavEvent()
}
