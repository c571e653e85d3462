/*
 * Posts the reminder notification each time WorkManager runs the daily request that the
 * notifications screen enqueues. Each run builds a tap intent that launches the app, makes sure
 * the notification channel exists, posts the notification and reports success. The nested factory
 * creates the worker for the app's worker factory, and the companion constants link the request's
 * tag and unique name to the fragment.
 */
package com.dornevia.android.pa.ui.fcg.notifications

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dornevia.android.pa.di.worker.AppWorkerFactory
import com.dornevia.android.hearing.util.createNotificationChannelDefault
import com.dornevia.magnify.R
import kotlin.random.Random

class ReminderWorker constructor(
    private val context: Context,
    workerParams: WorkerParameters,
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val pendingIntent: PendingIntent? =
            context.packageManager
                .getLaunchIntentForPackage("com.dornevia.magnify")
                .let {
                    // FLAG_IMMUTABLE is required when targeting Android 12 or higher, and request
                    // code 0 is used on every run.
                    PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE)
                }
        val channelName = context.getString(R.string.notifications_HA_title)
        // Runs on every execution before notify, so the channel exists even on the first run.
        context.createNotificationChannelDefault(
            NOTIFICATION_CHANNEL_ID,
            channelName,
            NotificationManagerCompat.IMPORTANCE_DEFAULT,
        )
        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(context.getString(R.string.notifications_local_HA))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
        // A random id keeps each day's notification from replacing the previous one, unless two
        // ids happen to match.
        NotificationManagerCompat.from(context).notify(Random.nextInt(), builder.build())
        // Success is returned whatever the posting did, so the periodic chain keeps running.
        return Result.success()
    }

    class ReminderWorkerFactory : AppWorkerFactory {
        override fun createWorker(
            appContext: Context,
            params: WorkerParameters,
        ): ListenableWorker {
            return ReminderWorker(appContext, params)
        }
    }

    companion object {
        /**
         * TAG is what the fragment cancels by, and NAME keys the unique periodic work that REPLACE
         * overwrites.
         */
        const val TAG = "REMINDER_WORKER_TAG"
        const val NAME = "REMINDER_WORKER"
        private const val NOTIFICATION_CHANNEL_ID = "reminderChannelId"
    }
}
