/*
 * Backs a developer options screen. Export actions gather text into EmailData and post it on the
 * single logMessage event for the view to send; the text comes from filtered logcat, the analytics
 * session, a log file, or a joined dump of the program tables. Setters write straight into
 * preferences, the analytics tracker, the mock data supplier and the survey scheduler. ASHA stream
 * state and button visibility are filled by the two ON_CREATE handlers, which run once this object
 * is registered as a lifecycle observer. Navigation goes through compute(), which returns the
 * injected router.
 */
package com.dornevia.android.pa.ui.devoptions

import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import common.lifecycle.event.SingleLiveEvent
import com.dornevia.android.hearing.tracking.LocalStorageAnalyticsTracker
import com.dornevia.android.hearing.util.ResourceProvider
import com.dornevia.android.hearing.util.readLogcat
import com.dornevia.android.pa.config.EmailData
import com.dornevia.android.pa.feedback.ReminderInterval
import com.dornevia.android.pa.feedback.SurveyScheduler
import com.dornevia.android.pa.fixme.FixMeMockDataSupplier
import com.dornevia.android.pa.inappfeedback.database.InAppFeedbackDatabase
import com.dornevia.android.pa.devtools.broadcast.DevActionBroadcaster
import com.dornevia.android.pa.devtools.broadcast.DevActionBroadcasterFactory
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.pa.preferences.SessionPreferences
import com.dornevia.android.pa.pafirmwareupdate.FirmwareUpdateViewModel
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.sdk.BuildConfig
import com.dornevia.android.sdk.DemoSpecification
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.engine.DeviceManager
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.firmware.FirmwareUpdateManager
import com.dornevia.android.sdk.firmware.FirmwareUpdateRelay
import com.dornevia.android.sdk.firmware.update.FirmwareUpdater
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.IpDataDao
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.IpDataDaoProvider
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDao
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDaoProvider
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDao
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDaoProvider
import com.dornevia.android.sdk.prefs.EmulatorDetector
import com.dornevia.magnify.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

class DevOptionsViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    coroutineProvider: ScopeProvider,
    private val appSharedPreferences: AppPreferences,
    private val router: HomeRouter,
    private val fixMeMockDataSupplier: FixMeMockDataSupplier,
    private val personalProgramDaoProvider: PersonalProgramDaoProvider,
    private val programPreferenceDaoProvider: ProgramPreferencesDaoProvider,
    private val ipDataDaoProvider: IpDataDaoProvider,
    private val inAppFeedbackDatabase: InAppFeedbackDatabase,
    private val inAppFeedbackTimeInterval: SurveyScheduler,
    devActionBroadcasterFactory: DevActionBroadcasterFactory,
    private val demoSpecification: DemoSpecification,
    private val sessionPreferences: SessionPreferences,
    private val localStorageAnalyticsTracker: LocalStorageAnalyticsTracker,
    private val resourceResolver: ResourceProvider
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor) {

    private val coroutineScope = coroutineProvider.scope
    /**
     * Nullable; when the factory returns null, toggleAshaStream does nothing, not even navigate.
     */
    private val devActionBroadcaster: DevActionBroadcaster? = devActionBroadcasterFactory.create()

    /**
     * The three DAOs are fetched once at construction and read only by buildProgramPreferenceDump.
     */
    private val personalPrograms: PersonalProgramDao = personalProgramDaoProvider.get()
    private val programPreferences: ProgramPreferencesDao = programPreferenceDaoProvider.get()
    private val ipData: IpDataDao = ipDataDaoProvider.get()
    /**
     * Every export posts to this one event, so each export reaches the observer as its own
     * EmailData.
     */
    private val logMessage = SingleLiveEvent<EmailData>()
    private val resetRequested = SingleLiveEvent<Boolean>()
    private val ashaStreamStarted = SingleLiveEvent<Boolean>()
    private val ashaButtonVisible = MutableLiveData<Boolean>()
    private val analyticsLog = SingleLiveEvent<String>()
    /**
     * Passed to readLogcat with logcatTime; kk is the 1–24 hour field, and Locale.US fixes the
     * formatting regardless of device locale.
     */
    private val dateFormat = SimpleDateFormat("MM-dd kk:mm:ss.SSS", Locale.US)

    private fun buildLogcatOutput(): String {
        // Tags are the classes' simple names (for example "DeviceManager"), so renaming one of
        // these classes changes the tag handed to readLogcat.
        val tags = listOf(
            FirmwareUpdateManager::class.java.simpleName,
            FirmwareUpdateViewModel::class.java.simpleName,
            FirmwareUpdater::class.java.simpleName,
            FirmwareUpdateRelay::class.java.simpleName,
            DeviceManager::class.java.simpleName,
            BluetoothGatt::class.java.simpleName
        )
        return readLogcat(appSharedPreferences.logcatTime, tags, dateFormat)
    }


    /**
     * Emits one block per program-preference row, joined by a blank line. Each block adds the
     * right-side program and the IP data that share its derivedKey. With two rows, where only the
     * second has IP data, the result reads "0. ProgramKey: k, PPType: T, <row>" then "1.
     * ProgramKey: k, PPType: T, <row>, SSL data: <ip>". Left-side programs are never consulted.
     */
    private fun buildProgramPreferenceDump(): String {
        val personalPrograms = this.personalPrograms.getProgramsForSide(Side.RIGHT)
        val preferences = this.programPreferences.getAll()
        val ipData = this.ipData.getAll()
        // Incremented inside the lambda, so blocks are numbered 0, 1, 2… in the order getAll
        // returns rows.
        var idx = 0
        return preferences.joinToString("\n\n") { entity ->
            val ipDataEntity = ipData.find { ipDataEntity -> ipDataEntity.derivedKey == entity.derivedKey }
            // find keeps the first match on duplicate keys; with no match, ProgramKey and PPType
            // print as "null".
            val programEntity = personalPrograms.find { program -> program.derivedKey == entity.derivedKey }
            "${idx++}. " +
                    "ProgramKey: ${programEntity?.programKey}, " +
                    "PPType: ${programEntity?.personalProgramType?.name}" +
                    (ipDataEntity?.let { ", $entity, SSL data: $ipDataEntity" }
                        ?: ", $entity")
        }
    }

    fun clearDatabase() {
        // Runs on the IO context because clearAllTables touches the database.
        viewModelScope.launch(coroutineProvider.ioContext) {
            inAppFeedbackDatabase.clearAllTables()
        }
    }

    fun getAnalyticsLog(): SingleLiveEvent<String> = analyticsLog
    fun isTrackingEnabled(): Boolean = localStorageAnalyticsTracker.isLocalStorageAnalyticsTrackerEnabled
    fun getFeedbackInterval(): ReminderInterval = inAppFeedbackTimeInterval.frequency
    fun getMockDataSupplier(): FixMeMockDataSupplier = fixMeMockDataSupplier
    fun getLogMessage(): SingleLiveEvent<EmailData> = logMessage
    fun getAshaButtonVisible(): MutableLiveData<Boolean> = ashaButtonVisible
    fun getResetRequested(): SingleLiveEvent<Boolean> = resetRequested
    fun getAshaStreamStarted(): SingleLiveEvent<Boolean> = ashaStreamStarted

    /**
     * Zeroes logcatTime, the value buildLogcatOutput hands to readLogcat; the survey scheduler is
     * not touched.
     */
    fun resetFeedbackTime() {
        appSharedPreferences.logcatTime = 0L
    }

    /**
     * The second EmailData field, which other exports fill with a file name, here takes whatever
     * writeSessionToFile returns.
     */
    fun exportAnalyticsLog() {
        viewModelScope.launch {
            val analytics = localStorageAnalyticsTracker.writeSessionToFile()
            val emailData = EmailData(localStorageAnalyticsTracker.serializeSession(), analytics, "Analytics Log")
            logMessage.postValue(emailData)
        }
    }

    /**
     * readLogcat runs on the calling thread; postValue then delivers the result on the main
     * thread.
     */
    fun exportLogcat() {
        val output = buildLogcatOutput()
        val emailData = EmailData(output, "logcat.txt", "Firmware Updater Log")
        logMessage.postValue(emailData)
    }

    fun exportTimberLogs() {
        // On the IO context, so the result must go out through postValue rather than value.
        viewModelScope.launch(coroutineProvider.ioContext) {
            val logsText = try {
                // The file path comes from a string resource.
                File(resourceResolver.getStringSafe(R.string.fileLog_txt)).readText()
            } catch (e: IOException) {
                // A read failure ends the coroutine silently, and no event is posted.
                return@launch
            }
            val emailData = EmailData(logsText, "timberLogs.txt", "Timber logs for debugging")
            logMessage.postValue(emailData)
        }
    }

    fun exportProgramPreferences() {
        // The three DAO reads happen synchronously on the calling thread before the event is
        // posted.
        val programPreferenceDump = buildProgramPreferenceDump()
        val emailData = EmailData(programPreferenceDump, "programPreferenceData.txt", "Program preference data from db")
        logMessage.postValue(emailData)
    }

    fun loadAnalyticsLog() {
        analyticsLog.postValue(localStorageAnalyticsTracker.serializeSession())
    }

    fun requestReset() {
        resetRequested.postValue(true)
    }

    /**
     * Publishes the current stream state so the screen's toggle starts in sync.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun checkIfAshaStreamStarted() {
        ashaStreamStarted.postValue(interactor.isAshaStreamStarted())
    }

    fun toggleAshaStream() {
        if (devActionBroadcaster != null) {
            // The target state is taken before the launch, so it reflects the state at the moment
            // of the tap.
            val setAshaStream = !interactor.isAshaStreamStarted()
            // Uses the provider's scope on the default context, not viewModelScope. The one-second
            // delay means the broadcast fires after navigateBack and the home navigation below
            // have already run.
            coroutineScope.launch(coroutineProvider.defaultContext) {
                delay(1000)
                devActionBroadcaster.setAshaStreamStarted(setAshaStream)
            }

            // Navigation happens immediately, without waiting for the delayed broadcast.
            compute().navigateBack()
            programChangeEvent.value = R.id.home_navigation
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun refreshAshaButtonVisibility() {
        val isDialogShown = sessionPreferences.isAshaDialogShown()
        val demoModeEnabled = demoSpecification.isDemoMode()
        // Either a detected emulator or an emulated-BLE build counts as an emulator here.
        val isEmulatorOrDemoMode = EmulatorDetector.isEmulator() || BuildConfig.EMULATED_BLE
        if ((isEmulatorOrDemoMode || demoModeEnabled) && !isDialogShown)
            ashaButtonVisible.value = true

        // Cleared after every check, so a shown dialog hides the button only for the next
        // ON_CREATE.
        sessionPreferences.setAshaDialogShown(false)
    }

    fun shareFile(path: Uri, subject: String) {
        Intent(Intent.ACTION_SEND).apply {
            // The MIME type, subject and Uri stream go into an ACTION_SEND intent that the router
            // shows as a chooser.
            type = "vnd.android.cursor.dir/email"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_STREAM, path)
            compute().navigateToChooserIntent(this)
        }
    }

    fun setMockDataEnabled(value: Boolean) {
        fixMeMockDataSupplier.enabled = value
    }

    override fun compute(): HomeRouter {
        return router
    }

    fun saveValueAndNavigateBack(delayValue: Int) {
        // The value is stored before navigating back, so the previous screen reads the new delay.
        appSharedPreferences.tvStreamDelay = delayValue
        compute().navigateBack()
    }

    fun setAnalyticsEnabled(enabled: Boolean) {
        localStorageAnalyticsTracker.isLocalStorageAnalyticsTrackerEnabled = enabled
    }

    /**
     * The values are stored as given, with no check that min does not exceed max.
     */
    fun setMockDataPair(min: Int, max: Int) { fixMeMockDataSupplier.range = Pair(min, max) }

    fun setFeedbackIntervalFromId(checkedId: Int, isChecked: Boolean) {
        // The toggle group reports unchecks too; only the newly checked button sets the interval.
        if (!isChecked) return
        inAppFeedbackTimeInterval.frequency = when (checkedId) {
            R.id.oneDayInterval -> ReminderInterval.ONE_DAY
            R.id.noInterval -> ReminderInterval.NO_INTERVAL
            R.id.regularInterval -> ReminderInterval.REGULAR
            else -> ReminderInterval.REGULAR
        }
    }

    companion object
}
