/*
 * Performs navigation events that need no NavController. These include starting activities from a
 * class, an intent or an action intent, recreating or finishing the activity, finishing with a
 * result, showing dialog fragments and opening an intent chooser. Events arrive from the router's
 * navEventLiveData between the configured start and stop lifecycle events. Every activity launch
 * goes through launchActivityCoroutine on the activity's lifecycleScope. A flag is set before
 * startActivity and cleared by a temporary lifecycle observer, so a launch requested while another
 * is pending is dropped.
 */
package com.dornevia.android.pa.ui.base

import android.content.Intent
import android.os.Bundle
import androidx.core.util.Supplier
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dornevia.android.pa.router.BaseRouter
import com.dornevia.android.pa.router.NavEvent
import com.dornevia.android.pa.router.NavEvent.DisplayDialogNavEvent
import com.dornevia.android.pa.router.NavEvent.FinishCurrentActivityNavEvent
import com.dornevia.android.pa.router.NavEvent.FinishWithResult
import com.dornevia.android.pa.router.NavEvent.IntentChooserNavEvent
import com.dornevia.android.pa.router.NavEvent.NavigateUpIntentEvent
import com.dornevia.android.pa.router.NavEvent.NewActionIntentActivityNavEvent
import com.dornevia.android.pa.router.NavEvent.NewActivityNavEvent
import com.dornevia.android.pa.router.NavEvent.NewIntentActivityNavEvent
import com.dornevia.android.pa.router.NavEvent.PerformBackPressNavEvent
import com.dornevia.android.pa.router.NavEvent.RecreateActivityNavEvent
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.hearing.util.finishWithPositiveResult
import com.dornevia.ui.catalog.util.finishWithNegativeResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.reflect.full.createInstance

open class NoNavControllerNavEventObserver(private val activitySupplier: Supplier<out FragmentActivity>,
                                           private val trackerManager: AnalyticsTracker,
                                           private val router: BaseRouter,
                                           startObservingOn: Lifecycle.Event = Lifecycle.Event.ON_RESUME,
                                           stopObservingOn: Lifecycle.Event = Lifecycle.Event.ON_STOP
) : NavEventObserver(startObservingOn, stopObservingOn) {
    /**
     * Set true just before startActivity, and cleared later by the observer added in
     * startActivityAndObserveResume.
     */
    private var launchingActivity = false

    override fun onStopObserving(lifecycleOwner: LifecycleOwner) {
        router.navEventLiveData.removeObservers(lifecycleOwner)
    }
    override fun onStartObserving(lifecycleOwner: LifecycleOwner) {
        with(router.navEventLiveData) {
            // Clears earlier registrations first, so repeated start events never attach this
            // instance twice.
            removeObservers(lifecycleOwner)
            removeObserver(this@NoNavControllerNavEventObserver)
            observe(lifecycleOwner, this@NoNavControllerNavEventObserver)
        }
    }

    private fun navigateToNewIntentActivity(event: NewIntentActivityNavEvent) {
        // The target class comes from the event first, and from the "activity_class" serializable
        // extra otherwise. If neither is present, the event does nothing.
        if (event.activityClass != null || event.intent.getSerializableExtra("activity_class") != null) {
            val activityClass: Class<*> = event.activityClass?.java
                ?: event.intent.getSerializableExtra("activity_class") as Class<*>
            // Builds an explicit intent to the resolved class. Only the flags, action and extras
            // are carried over from the event's intent.
            val newIntent = Intent(activitySupplier.get(), activityClass).apply {
                flags = event.intent.flags
                action = event.intent.action
                putExtras(event.intent)
            }
            launchActivityCoroutine(newIntent, event.finish, event.extras)
        }
    }

    private fun startNewActivity(event: NewActivityNavEvent) {
        // Destructuring follows the event's component order: class, finish flag, extras.
        val (kc, finish, extras) = event
        val newIntent = Intent(activitySupplier.get(), kc.java)

        launchActivityCoroutine(newIntent, finish, extras)
    }

    private fun startActionIntentActivity(event: NewActionIntentActivityNavEvent) {
        val (intent, finish, extras) = event
        launchActivityCoroutine(intent, finish, extras)
    }

    /**
     * The coroutine runs on the activity's lifecycleScope, so it is cancelled if that activity is
     * destroyed before it runs. Callers here ignore the returned Job.
     */
    private fun launchActivityCoroutine(intent: Intent, finish: Boolean, extras: Bundle?): Job {
        val activity = activitySupplier.get()
        return activity.lifecycleScope.launch {
            // Checked inside the coroutine, so it reflects the flag at run time rather than when
            // the event was received.
            if (launchingActivity) return@launch
            // When the caller asked to finish and the activity is already finishing, nothing is
            // launched at all.
            if (finish && activity.isFinishing) return@launch

            // The event's extras are merged in last, overwriting intent extras that have the same
            // keys.
            extras?.run{ intent.putExtras(this) }
            startActivityAndObserveResume(activity, intent)
            // The activity is fetched again from the supplier instead of reusing the captured one.
            if (finish) activitySupplier.get().finish()
        }
    }

    private fun showDialog(event: DisplayDialogNavEvent) {
        val (kc, args) = event
        // Tracking happens before the dialog is created and shown.
        trackerManager.trackFromBundle(event.extras)
        // createInstance() needs a parameterless constructor and throws otherwise. The dialog is
        // shown with the tag "dialog".
        kc.createInstance().apply {
            args?.run{ arguments = args }
        }.show(activitySupplier.get().supportFragmentManager, "dialog")
    }

    private fun finishWithResult(event: FinishWithResult) {
        val activity = activitySupplier.get()
        val (resultCode, resultData) = event
        // A result code of 1 finishes positively and -1 finishes negatively. Any other code does
        // nothing, and the activity stays open.
        when (resultCode) {
            1 -> activity.finishWithPositiveResult(resultData)
            -1 -> activity.finishWithNegativeResult(resultData)
        }
    }

    private fun startActivityAndObserveResume(activity: FragmentActivity, intent: Intent) {
        launchingActivity = true
        activity.startActivity(intent)
        // onResume after a pause, or onStop, clears the flag, and onStop also detaches the observer.
        val observer = object : DefaultLifecycleObserver {
            // When an observer is added to a resumed lifecycle, it immediately receives onResume.
            // This guard keeps that first callback from clearing the flag before the new activity
            // has covered this one.
            private var paused = false

            override fun onPause(owner: LifecycleOwner) {
                paused = true
            }

            override fun onResume(owner: LifecycleOwner) {
                if (paused) launchingActivity = false
            }

            override fun onStop(owner: LifecycleOwner) {
                activity.lifecycle.removeObserver(this)
                launchingActivity = false
            }
        }
        // The observer is added after startActivity is called, on the launching activity's own
        // lifecycle.
        activity.lifecycle.addObserver(observer)
    }

    override fun onChanged(navEvent: NavEvent) {
        // Event types not listed here are ignored.
        when (navEvent) {
            is RecreateActivityNavEvent -> recreateActivity(navEvent)
            is NewActivityNavEvent -> startNewActivity(navEvent)
            is NewIntentActivityNavEvent -> navigateToNewIntentActivity(navEvent)
            is NewActionIntentActivityNavEvent -> startActionIntentActivity(navEvent)
            is FinishWithResult -> finishWithResult(navEvent)
            is DisplayDialogNavEvent -> showDialog(navEvent)
            is IntentChooserNavEvent -> with(activitySupplier.get()) {
                // The chooser title is resolved from a string resource on the current activity.
                startActivity(Intent.createChooser(navEvent.intent, getString(navEvent.titleRes)))
            }
            FinishCurrentActivityNavEvent -> activitySupplier.get().finish()
            // The result of onNavigateUp is ignored.
            NavigateUpIntentEvent -> activitySupplier.get().onNavigateUp()

            PerformBackPressNavEvent -> activitySupplier.get().onBackPressed()
            else -> {}
        }
    }

    private fun recreateActivity(event: RecreateActivityNavEvent) {
        // The KClass of the current activity is compared with the event's class. On a mismatch
        // nothing happens, so only the targeted activity recreates.
        if (activitySupplier.get()::class != event.activityClass) return
        activitySupplier.get().recreate()
    }
}
