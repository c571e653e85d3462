/*
 * Lets the user pick a daily reminder time and turn reminders on or off, scheduling a
 * ReminderWorker through WorkManager. One Calendar field holds the shared state: the saved
 * preference string is parsed into it, the time picker writes into it, and it feeds both the
 * displayed text and the initial delay of the periodic work. Picking a time saves the formatted
 * text to appSharedPreferences and enqueues work, while the switch cancels the work or enqueues it
 * again. Each enable or time change also reports the time through the view model's trackDate.
 */
package com.dornevia.android.pa.ui.fcg.notifications

import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.dornevia.android.pa.binding.FragmentFcgNotificationsBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.formatCalendar
import com.dornevia.android.hearing.util.hasWorkScheduled
import com.dornevia.android.hearing.util.secondsUntil
import com.dornevia.android.hearing.util.viewBindingProperty
import com.dornevia.magnify.R
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class NotificationsFragment : BaseFragment() {

    /**
     * Must be assigned before onViewCreated runs, because bindSettings reads it there and the
     * switch callbacks use it.
     */
    lateinit var workManager: WorkManager

    private val viewModel: NotificationsViewModel by viewModels {
        viewModelFactory
    }

    private var binding by viewBindingProperty<FragmentFcgNotificationsBinding>()

    /**
     * Only hour, minute and AM/PM are ever set, so the date stays at the moment the fragment was
     * created and the offset below can be negative.
     */
    private val calendar: Calendar = Calendar.getInstance()

    // Initial delay of the reminder work; a negative offset is shifted by one day.
    private val connectionReceivers: Long
        get() {
            // For example, with a reminder at 08.00 and the clock at 09.00, if secondsUntil yields
            // -3600 the delay becomes -3600 + 86400 = 82800 seconds, landing on the next morning.
            val nextMidnightLong = if (calendar.timeInMillis.secondsUntil() < 0) {
                calendar.timeInMillis.secondsUntil() +
                    TimeUnit.SECONDS.convert(1, TimeUnit.DAYS)
            } else {
                calendar.timeInMillis.secondsUntil()
            }
            return nextMidnightLong
        }

    private fun disableNotifications() {
        binding.listItem.setTrailingSwitchCheckedSilently(false)
        // The saved reminder time stays in preferences, so turning the switch back on restores the
        // same time.
        workManager.cancelAllWorkByTag(ReminderWorker.TAG)
    }

    private fun enableNotifications() {
        viewModel.trackDate(calendar.formatCalendar())
        binding.listItem.setTrailingSwitchCheckedSilently(true)
        // Tagged work is cancelled first, so the fresh request with its recomputed delay is the
        // only one left.
        workManager.cancelAllWorkByTag(ReminderWorker.TAG)
        enqueueReminderWork()
    }

    private fun formatReminderTime(): String {
        val simpleDateFormat = SimpleDateFormat(getTimeFormatPattern(), Locale.getDefault())
        return simpleDateFormat.format(calendar.time)
    }

    /**
     * The result shapes the exact text stored as reminderTime, so parseSavedTime must accept both
     * forms: 19:30 becomes "19.30" on a 24-hour clock or "07.30 PM" otherwise, with the marker
     * taken from the default locale.
     */
    private fun getTimeFormatPattern(): String {
        return when (DateFormat.is24HourFormat(requireContext())) {
            true -> "HH.mm"
            false -> "hh.mm a"
        }
    }

    private fun bindSettings() {
        // Switch state and picker colour follow whether work is actually scheduled, not whether a
        // time is saved.
        val isScheduled = hasWorkScheduled(workManager)
        binding.listItem.apply {
            // Without a saved time the picker text keeps its default and the calendar keeps the
            // current time.
            if (appSharedPreferences.reminderTime.isNotEmpty()) {
                parseSavedTime()
                setTimePickerText(formatReminderTime())
            }
            setTrailingSwitchCheckedSilently(isScheduled)
            updateTimePickerColor(isScheduled)
            setSwitchCallbacks(
                switchCheckedCallback = ::enableNotifications,
                switchUncheckedCallback = ::disableNotifications,
            )
        }
    }

    private fun enqueueReminderWork() {
        // Re-reads the saved time so the delay comes from the stored value rather than whatever
        // the calendar last held.
        parseSavedTime()
        with(workManager) {
            val reminderWorker = PeriodicWorkRequestBuilder<ReminderWorker>(
                repeatInterval = 24,
                repeatIntervalTimeUnit = TimeUnit.HOURS,
            )
                .setInitialDelay(
                    connectionReceivers,
                    TimeUnit.SECONDS,
                )
                .addTag(ReminderWorker.TAG)
                .build()

            // Finished work records are pruned before the unique enqueue, and REPLACE then swaps
            // any pending request under NAME for this one, so a single daily chain remains.
            pruneWork()
            enqueueUniquePeriodicWork(
                ReminderWorker.NAME,
                ExistingPeriodicWorkPolicy.REPLACE,
                reminderWorker,
            )
        }
    }

    private fun parseSavedTime() {
        // Expects the hour and minute separated by '.', as formatReminderTime writes them;
        // anything after a second dot is dropped.
        val (hour, minute) = appSharedPreferences.reminderTime.split('.')
        // A 12-hour time carries its marker after the minutes, as in "07.30 PM".
        val marker = minute.substringAfter(' ', "")
        calendar.run {
            set(Calendar.HOUR_OF_DAY, hour.toInt())
            // Trace "07.30 PM": HOUR_OF_DAY is first set to 7, then HOUR becomes 7 and AM_PM
            // becomes the index of "PM" in the locale's markers (1); these later fields win,
            // giving 19:30. "12.15 AM" gives HOUR 0 and so 00:15, and an unknown marker's index of
            // -1 is raised to AM.
            if (marker.isNotEmpty()) {
                set(Calendar.HOUR, hour.toInt() % 12)
                set(Calendar.AM_PM, DateFormatSymbols.getInstance(Locale.getDefault()).amPmStrings.indexOf(marker).coerceAtLeast(Calendar.AM))
            }
            set(Calendar.MINUTE, minute.split(' ')[0].toInt())
        }
    }

    /**
     * Opens no dialog itself; it hands the listener to the list item, which shows the picker.
     */
    private fun showTimePicker() {
        val onTimeSetListener: TimePickerDialog.OnTimeSetListener =
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                calendar.set(Calendar.MINUTE, minute)

                val timePickerText = formatReminderTime()
                binding.listItem.apply {
                    setTimePickerText(timePickerText)
                    setTrailingSwitchCheckedSilently(true)
                    updateTimePickerColor(true)
                }
                viewModel.trackDate(calendar.formatCalendar())

                // Saved before enqueueReminderWork because that method parses this preference back
                // into the calendar.
                appSharedPreferences.reminderTime = timePickerText
                enqueueReminderWork()
            }
        binding.listItem.setTimePickerListener(onTimeSetListener, parentFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentFcgNotificationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarView(
            toolbar = binding.toolbarView,
            toolbarTitle = R.string.notifications_general,
            enableUpNavigationIcon = true,
        )
        showTimePicker()
        bindSettings()
    }

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    override fun onDone() {
        // Routing after the done action uses the router the view model returns from compute.
        startObservingRouting(viewModel.compute())
    }
}
