/*
 * Broadcast receiver that, on any intent, opens the find action in a fitting activity. It picks
 * ConsentActivity or HomeActivity, checked in array order, if either matches the current activity
 * or the tracker's current class, and ConnectionActivity otherwise. It starts from the current
 * activity when one is tracked, else from the receiver context as a new task.
 */
package com.dornevia.android.pa.ui.findmyha

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dornevia.android.patientapp.ActivityTracker
import com.dornevia.android.pa.ui.base.BaseDaggerActivity
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.pa.ui.consent.ConsentActivity
import com.dornevia.android.pa.ui.home.HomeActivity
import dagger.android.DaggerBroadcastReceiver
import javax.inject.Inject
import kotlin.reflect.KClass

open class FindMyHAActionReceiver : DaggerBroadcastReceiver() {
    @Inject
    lateinit var lifecycleHandler: ActivityTracker

    private val activityClasses: Array<KClass<out BaseDaggerActivity>> = arrayOf(
            ConsentActivity::class,
            HomeActivity::class)

    /**
     * indexOfFirst returns -1 when nothing matches, and getOrElse maps that to ConnectionActivity;
     * with HomeActivity current the index is 1 and HomeActivity is returned.
     */
    private fun resolveActivityClass(activity: Activity?): KClass<out BaseDaggerActivity> {
        val activityIndex = activityClasses.indexOfFirst {
            (activity != null && it == activity::class || lifecycleHandler.currentActivityClass == it)
        }
        return activityClasses.getOrElse(activityIndex) { ConnectionActivity::class }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // DaggerBroadcastReceiver injects dependencies in super.onReceive, so lifecycleHandler is
        // only usable after this call.
        super.onReceive(context, intent)
        val currentActivity = lifecycleHandler.currentActivity
        val targetActivityClass = resolveActivityClass(currentActivity)
        val targetIntent = Intent(context, targetActivityClass.java)
        targetIntent.action = "com.dornevia.android.dua.action.FIND_MY_HA"
        currentActivity?.apply { startActivity(targetIntent) } ?: context.apply {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(targetIntent)
        }
    }
}
