/*
 * Persists app settings as delegated properties over two SharedPreferences stores: one obtained
 * from the PreferencesProvider and a common store passed in directly. Each property binds a key
 * from Keys, a store and, where given, a default to a typed preference delegate, so reading or
 * assigning the property goes through that store. Construction also runs createInstallationId,
 * which writes a random id the first time its key is missing. removePreference and hasPreference
 * give raw key-based access to the provider's store only.
 */
package com.dornevia.android.pa.preferences

import android.content.SharedPreferences
import androidx.core.content.edit
import com.dornevia.android.pa.feedback.ReminderInterval
import com.dornevia.android.sdk.prefs.BooleanPreference
import com.dornevia.android.sdk.prefs.IntPreference
import com.dornevia.android.sdk.prefs.LongPreference
import com.dornevia.android.sdk.prefs.StringPreference
import com.dornevia.android.sdk.fitting.store.PreferencesProvider
import java.util.UUID

class AppPreferences(sharedPreferencesProvider: PreferencesProvider, commonSharedPreferences: SharedPreferences) {

    /**
     * Must stay declared above the delegated properties: initializers run top to bottom, and every
     * delegate built with preferences, plus createInstallationId, calls this provider during
     * construction.
     */
    private val preferencesProvider = sharedPreferencesProvider
    private val commonPreferences = commonSharedPreferences

    /**
     * Each delegate receives the SharedPreferences instance the provider returns at construction
     * time, whereas removePreference and hasPreference ask the provider again on every call.
     */
    var ts3HelpShown by BooleanPreference(preferences, Keys.TS3_HELP_SHOWN)

    //stored in the common preferences
    var isOnboardingShown by BooleanPreference(commonPreferences, Keys.ONBOARDING_SHOWN)
    var isLocationServicesGranted by BooleanPreference(preferences, Keys.LOCATION_SERVICES_GRANTED)
    var locationPermissionDenials by IntPreference(preferences, Keys.LOCATION_PERMISSION_DENIALS)
    var isTermsOfUseAccepted by BooleanPreference(preferences, Keys.TERMS_OF_USE_ACCEPTED)

    private var ipNeedSaveButtonHelpDialogShown by BooleanPreference(preferences, Keys.IP_NEED_SAVE_BUTTON_HELP_DIALOG_SHOWN, true)
    private var updateDurationLeft by LongPreference(preferences, Keys.UPDATE_DURATION_LEFT, commitImmediately = true)
    private var updateDurationRight by LongPreference(preferences, Keys.UPDATE_DURATION_RIGHT, commitImmediately = true)

    //stream delay length
    var tvStreamDelay by IntPreference(preferences, Keys.TV_STREAM_DELAY, 30)

    //consent
    var consentTextVersion by StringPreference(preferences, Keys.CONSENT_TEXT_VERSION)
    var privacyPolicyVersion by StringPreference(preferences, Keys.PRIVACY_POLICY_VERSION)
    var hcpConsentTextVersion by StringPreference(preferences, Keys.HCP_CONSENT_TEXT_VERSION)
    /**
     * The default argument is evaluated once, while this object is constructed, so
     * createInstallationId runs on every construction rather than on every read.
     */
    var installationId by StringPreference(preferences, Keys.INSTALLATION_ID,createInstallationId())
    var logcatTime by LongPreference(preferences, Keys.LOGCAT_TIME, 0L)
    var isSslBoardingFinished by BooleanPreference(preferences, Keys.SSL_BOARDING_FINISHED)
    var lastForegroundLocation by BooleanPreference(preferences, Keys.LAST_FOREGROUND_LOCATION)
    var lastBackgroundLocation by BooleanPreference(preferences, Keys.LAST_BACKGROUND_LOCATION)

    //appearance mode, stored in the common preferences
    var appearanceTheme by IntPreference(commonPreferences, Keys.APPEARANCE_THEME, 1)

    var lastFetchedTime by LongPreference(preferences, Keys.LAST_FETCHED_TIME)

    //in-app feedback
    var appInstalledTime by LongPreference(preferences, Keys.APP_INSTALLED_TIME)
    /**
     * Saves the enum's ordinal, so reordering the ReminderInterval entries changes what already
     * stored values mean.
     */
    var inAppFeedbackSavedInterval by IntPreference(preferences, Keys.IN_APP_FEEDBACK_SAVED_INTERVAL, ReminderInterval.REGULAR.ordinal)
    var reminderTime by StringPreference(commonPreferences, Keys.REMINDER_TIME, "08.00")


    /**
     * When the key is absent it generates a random UUID, commits it synchronously so it is on disk
     * before construction continues, and returns it; when the key exists it writes nothing and
     * returns an empty string.
     */
    private fun createInstallationId(): String {
        //check if key already exists
        if (!preferences.contains(Keys.INSTALLATION_ID)) {
            val uuid = UUID.randomUUID()
            val id = uuid.toString()
            preferences.edit(commit = true) {
                putString(Keys.INSTALLATION_ID, id)
            }
            //return id
            return id
        }
        //return empty string if it does not need to create id
        return ""
    }

    /**
     * Affects the provider's store only, never the common store; apply() updates memory at once
     * and writes to disk in the background.
     */
    fun removePreference(key: String) {
        preferences.edit().remove(key).apply()
    }

    fun hasPreference(key: String): Boolean {
        return preferences.contains(key)
    }

    val preferences: SharedPreferences
        get() = preferencesProvider.get()

    /**
     * The string values, not the constant names, are what gets saved; several differ from their
     * names, and changing a value leaves data stored under the old string unreachable.
     */
    private object Keys {
        const val TS3_HELP_SHOWN = "TS3_HELP_SHOWN"

        const val ONBOARDING_SHOWN = "ONBOARDING_DIALOG_SHOWN"
        const val LOCATION_SERVICES_GRANTED = "LOCATION_SERVICES_ENABLED"
        const val LOCATION_PERMISSION_DENIALS = "LOCATION_PERMISSION_DENIALS"
        const val TERMS_OF_USE_ACCEPTED = "TERMS_OF_USE_ACCEPTED"

        //unique installation id
        const val INSTALLATION_ID = "installation_id"

        //last logcat time
        const val LOGCAT_TIME = "logcat_time"

        const val IP_NEED_SAVE_BUTTON_HELP_DIALOG_SHOWN = "IP_NEED_SAVE_BUTTON_HELP_DIALOG_SHOWN"
        const val UPDATE_DURATION_LEFT = "UPDATE_DURATION_LEFT"
        const val UPDATE_DURATION_RIGHT = "UPDATE_DURATION_RIGHT"

        //consent
        const val CONSENT_TEXT_VERSION = "CONSENT_TEXT_VERSION"
        const val HCP_CONSENT_TEXT_VERSION = "HCP_CONSENT_TEXT_VERSION"
        const val TV_STREAM_DELAY = "TV_STREAM_DELAY"
        const val PRIVACY_POLICY_VERSION = "PRIVACY_POLICY_VERSION"
        const val SSL_BOARDING_FINISHED = "IP_KEY_ONBOARDING_FINISHED"

        //location permissions
        const val LAST_FOREGROUND_LOCATION = "FOREGROUND_LOCATION_PERMISSION"
        const val LAST_BACKGROUND_LOCATION = "BACKGROUND_LOCATION_PERMISSION"

        //appearance
        const val APPEARANCE_THEME = "APPEARANCE_THEME"

        //last fetched time
        const val LAST_FETCHED_TIME = "last_fetched_time"

        //In-app feedback
        const val APP_INSTALLED_TIME = "pref_app_installed"
        const val IN_APP_FEEDBACK_SAVED_INTERVAL = "in_app_feedback_saved_interval"
        const val REMINDER_TIME = "reminder_time"

    }

}
