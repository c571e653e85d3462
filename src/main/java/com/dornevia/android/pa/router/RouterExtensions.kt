package com.dornevia.android.pa.router

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.NavControllerNavEventObserver
import com.dornevia.android.pa.ui.base.NavEventObserver
import com.dornevia.android.pa.ui.base.NoNavControllerNavEventObserver
import com.dornevia.android.pa.ui.base.Supplier2
import com.dornevia.magnify.R

/**
 * Looks up the action on the current destination first, then among the graph's global actions.
 * Returns false when neither has it, or when it leads to the screen already shown, so a repeated
 * tap doesn't navigate twice.
 */
fun NavController.canNavigateSafely(@IdRes actionId: Int): Boolean =
    (currentDestination?.getAction(actionId) ?: graph.getAction(actionId)).let { action ->
        action != null && currentDestination?.id != action.destinationId
    }

/**
 * getBackStackEntry throws IllegalArgumentException when the destination isn't on the back stack;
 * this returns null instead.
 */
fun NavController.getBackStackEntrySafely(@IdRes actionid: Int): NavBackStackEntry? {
    return try {
        getBackStackEntry(actionid)
    } catch (itme: IllegalArgumentException) {
        null
    }
}


/**
 * Use this method if you need to track only screen change but don't need to pass meta or tags to especial routing
 *
 * @param trackerManager Tracker manager to track routing events
 * @param actionId  Navigation action id that will be connected with routing event
 */
fun NavController.navigateWithActionAndTrackEvent(
    trackerManager: AnalyticsTracker,
    @IdRes actionId: Int,
    bundle: Bundle? = null
) {
    if (!canNavigateSafely(actionId)) {
        return
    }

    // With no current destination or no label, toString() on the null gives the text "null", so
    // the tracker can receive "null" rather than a missing value.
    val fromScreen = this.currentDestination?.label.toString()
    this.navigate(actionId, bundle)
    // Read after navigate() returns, so it reports the destination just reached.
    val toScreen = this.currentDestination?.label.toString()

    trackerManager.trackScreenChange(fromScreen, toScreen)
}

/**
 * Use this method if you form special NavDirections with properties and then this method to track your scene change
 *
 * @param trackerManager Tracker manager to track routing events
 * @param direction Navigation directions to navigate with
 */
fun NavController.navigateWithDirectionsAndTrackEvent(
    trackerManager: AnalyticsTracker,
    direction: NavDirections,
    bundle: Bundle? = null
) {
    if (!canNavigateSafely(direction.actionId)) {
        return
    }

    // Screen names in the bundle take priority over destination labels.
    val fromScreen = bundle?.getString("KEY_SCREEN_FROM") ?: this.currentDestination?.label.toString()
    // With a bundle, navigates by action id with only that bundle, so the direction's own
    // arguments are not used; without one, the direction supplies its arguments.
    bundle?.let {
        this.navigate(direction.actionId, it)
    } ?: this.navigate(direction)
    val toScreen = bundle?.getString("KEY_SCREEN_TO") ?: this.currentDestination?.label.toString()

    // Tracks when there is no bundle or the bundle sets the flag to true. A bundle without the key
    // reads as false, so nothing is tracked.
    if (bundle?.getBoolean("KEY_TRACK_PAGE_CHANGE") != false) {
        trackerManager.trackScreenChange(fromScreen, toScreen)
    }
}

/**
 * Use this extension to navigate with to remove back stack and not reselect bottom nav items
 *
 * @param trackerManager Tracker manager to track routing events
 * @param destinationId Navigation destination id
 */
fun NavController.navigateWithNoReselectAndNoBackStack(
    trackerManager: AnalyticsTracker,
    @IdRes destinationId: Int
) {
    // Already on the destination: neither navigates nor tracks, so reselecting a tab does nothing.
    if (this.currentDestination?.id == destinationId) {
        return
    }

    // Popping up to the graph id inclusively empties the whole back stack, so Back cannot return
    // to earlier screens.
    val navOptions =  NavOptions.Builder()
        .setLaunchSingleTop(true)
        .setEnterAnim(R.anim.nav_default_enter_anim)
        .setExitAnim(R.anim.nav_default_exit_anim)
        .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
        .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
        .setPopUpTo(this.graph.id, true)
        .build()

    val fromScreen = this.currentDestination?.label.toString()
    this.navigate(destinationId, null, navOptions)
    val toScreen = this.currentDestination?.label.toString()
    trackerManager.trackScreenChange(fromScreen, toScreen)
}

fun NavController.recreateWithDirectionsAndTrackEvent(
    trackerManager: AnalyticsTracker,
    direction: NavDirections,
    extras: Bundle
) {
    // Unlike canNavigateSafely, only actions on the current destination count; graph-level actions
    // are skipped here.
    if (this.currentDestination?.getAction(direction.actionId) == null) {
        return
    }

    val fromScreen = extras.getString("KEY_SCREEN_FROM") ?: this.currentDestination?.label.toString()
    // The extras only override the tracked screen names; they are not passed to navigate().
    this.navigate(direction)
    val toScreen = extras.getString("KEY_SCREEN_TO") ?: this.currentDestination?.label.toString()

    trackerManager.trackScreenChange(fromScreen, toScreen)
}


/**
 * High order function for starting activities and passing extra
 * activity type should be passed as type parameter, i.e. startActivity<TargetActivity>
 */
inline fun <reified T : Activity> Activity.startActivity(
    extras: Intent.() -> Unit = {}
) {
    Intent(this, T::class.java).apply {
        extras(this)
    }.also {
        startActivity(it)
    }
}

inline fun <reified T : Activity> Activity.startActivityClearAffinity(
    extras: Intent.() -> Unit = {}
) {
    if (this.isFinishing) return

    Intent(this, T::class.java).apply {
        extras(this)
        // Flags are added after the caller's extras block runs, so the caller cannot drop them.
        this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }.also {
        startActivity(it)
        // Called after startActivity so the new activity is already launched when this task's
        // affinity stack is finished.
        finishAffinity()
    }
}

inline fun <reified T : Activity> Activity.startActivityClearAffinityWithAnimation(
    enterAnimation: Int = R.anim.slide_up,
    exitAnimation: Int = R.anim.empty_animation,
    extras: Intent.() -> Unit = {}
) {
    if (this.isFinishing) return

    Intent(this, T::class.java).apply {
        extras(this)
        this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }.also {

        startActivity(it)
        finishAffinity()
        // Applies to the transition just started, so it stays immediately after startActivity and
        // finishAffinity.
        overridePendingTransition(enterAnimation, exitAnimation)
    }
}

/**
 * High order function for starting activities, pass extra and waiting for result
 * activity type should be passed as type parameter, i.e. startActivityForResult<TargetActivity>
 */
inline fun <reified T : Activity> Activity.startActivityForResult(
    requestCode: Int = 0,
    extras: Intent.() -> Unit = {}
) {
    Intent(this, T::class.java).apply {
        extras(this)
    }.also {
        startActivityForResult(it, requestCode)
    }
}

/**
 * High order function for starting activities with animation and passing extra
 * activity type should be passed as type parameter, i.e. startActivityWithAnimation<TargetActivity>
 */
inline fun <reified T : Activity> Activity.startActivityWithAnimation(
    enterAnimation: Int = R.anim.slide_up,
    exitAnimation: Int = R.anim.empty_animation,
    extras: Intent.() -> Unit = {}
) {
    if (this.isFinishing) return

    Intent(this, T::class.java).apply {
        extras(this)
    }.also {
        startActivity(it)
        overridePendingTransition(enterAnimation, exitAnimation)
    }
}

/**
 * High order function for starting activities, pass extra, waiting for result and then setting enter and exit animation
 * activity type should be passed as type parameter, i.e. startActivityForResultWithAnimation<TargetActivity>
 */
inline fun <reified T : Activity> Activity.startActivityForResultWithAnimation(
    enterAnimation: Int = R.anim.slide_up,
    exitAnimation: Int = R.anim.empty_animation,
    requestCode: Int = 0,
    extras: Intent.() -> Unit = {}
) {
    Intent(this, T::class.java).apply {
        extras(this)
    }.also {
        startActivityForResult(it, requestCode)
        overridePendingTransition(enterAnimation, exitAnimation)
    }
}

/**
 * The default viewLifecycleOwner only exists while the fragment has a view, so call this after the
 * view is created. The router is computed once, here.
 */
fun <R : BaseRouter> Fragment.startObservingRoutingImmediate(routerOwner: Supplier2<R>, trackerManager: AnalyticsTracker, lifecycleOwner: LifecycleOwner = this.viewLifecycleOwner) : NavEventObserver {
    // The activity is given as a lambda, so it is resolved when the observer needs it rather than
    // now.
    return NavControllerNavEventObserver(
        this.findNavController(),
        {this.requireActivity()},
        trackerManager,
        routerOwner.compute()
    ).also {
        it.onStartObserving(lifecycleOwner)
    }
}

fun <R: BaseRouter> Fragment.startObservingRoutingImmediateWithoutNavController(routerOwner: Supplier2<R>,
                                                                                trackerManager: AnalyticsTracker,
                                                                                lifecycleOwner: LifecycleOwner = this.viewLifecycleOwner) : NavEventObserver
{
    return requireActivity().startObservingRoutingImmediateWithoutNavController(routerOwner, trackerManager, lifecycleOwner)
}

/**
 * Only tracks when a previous controller exists, so the first tab selection is not recorded.
 */
fun NavController.trackBottomNavigationChange(trackerManager: AnalyticsTracker, previousNavController: NavController?) {
    val fromScreen = previousNavController?.currentDestination?.label.toString()
    val toScreen = this.currentDestination?.label.toString()

    previousNavController?.let {
        trackerManager.trackScreenChange(fromScreen, toScreen)
    }
}

fun <R : BaseRouter> FragmentActivity.startObservingRoutingImmediateWithoutNavController(
    routerOwner: Supplier2<R>,
    trackerManager: AnalyticsTracker,
    lifecycleOwner: LifecycleOwner
) : NavEventObserver {
    return NoNavControllerNavEventObserver(
        { this },
        trackerManager,
        routerOwner.compute()
    ).also {
        it.onStartObserving(lifecycleOwner)
    }
}

/**
 * Use this method if you need to track only screen change but don't need to pass meta or tags to especial routing
 *
 * @param trackerManager Tracker manager to track routing events
 * @param direction  Navigation direction that will be connected with routing event
 */
fun NavController.navigateWithActionAndTrackEvent(
    trackerManager: AnalyticsTracker,
    direction: NavDirections
) {
    if (!canNavigateSafely(direction.actionId)) {
        return
    }

    val fromScreen = this.currentDestination?.label.toString()
    this.navigate(direction)
    val toScreen = this.currentDestination?.label.toString()

    trackerManager.trackScreenChange(fromScreen, toScreen)
}
