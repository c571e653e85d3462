package com.dornevia.android.hearing.util

import android.app.Activity
import android.view.View
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.dornevia.ui.catalog.util.getColorFromRes

fun navigateToLocationSettings(activity: Activity) = activity.navigateToLocationSettings()

fun getResolutionErrorCode(exception: Exception, resolutionHandled: Boolean): Int =
    exception.getResolutionErrorCode(resolutionHandled)

fun Activity.setStatusBarColor(@ColorRes colorRes: Int) {
    window.statusBarColor = getColorFromRes(colorRes)
}

fun View.fadeInView() {
    visibility = View.VISIBLE
    animate().alpha(1f)
}

fun View.fadeOutView() {
    animate().alpha(0f).withEndAction { visibility = View.INVISIBLE }
}

/** True while a view animation started on this view has not ended. */
fun View.isAnimating(): Boolean = animation?.let { it.hasStarted() && !it.hasEnded() } == true

/** The name of the current navigation destination, empty when there is none. */
fun NavController.getNavPath(): String = currentDestination?.displayName.orEmpty()

fun Fragment.getCurrentDestinationId(): String = findNavController().getNavPath()

/** This string without the first of the prefixes it starts with. */
fun String.joinStrings(vararg prefixes: String): String =
    prefixes.firstOrNull { startsWith(it) }?.let { removePrefix(it) } ?: this

/** Calls observer with each value that is not null. */
fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner) { if (it != null) observer(it) }

/** Calls observer with the first value that is not null, then stops observing. */
fun <T> LiveData<T>.observeOnceNonNull(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            if (value == null) return
            removeObserver(this)
            observer(value)
        }
    })
}

fun <T> LiveData<T>.observeUnit(owner: LifecycleOwner, action: () -> Unit) = observe(owner) { action() }
