/*
 * Builds the survey request sent to the feedback service from app settings and stored personal
 * programs. Fixed values come from the constructor, install age from preferences, and program
 * counts from the program DAO. Each value is packed as an Environment entry, in a fixed order,
 * under fdsTarget.
 */
package com.dornevia.android.pa.feedback

import com.dornevia.android.hearing.util.daysSince
import com.dornevia.android.pa.feedback.consent.Environment2 as Environment
import com.dornevia.android.pa.feedback.consent.SurveyRequest
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.preferences.AppPreferences
import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDaoProvider

internal open class SurveyRequestProvider(private val deviceLocaleLanguage: String,
                                          private val appName: String,
                                          private val fdsTarget: String,
                                          private val appSharedPreferences: AppPreferences,
                                          personalProgramDaoProvider: PersonalProgramDaoProvider,
                                          dorneviaSdkInteractor: DorneviaSdkInteractor
) {
    /**
     * The DAO is taken from the provider once and reused by every buildRequest call.
     */
    private val personalProgramDao = personalProgramDaoProvider.get()
    /**
     * userId.value is read once here, so later changes to it do not reach requests built
     * afterward.
     */
    private val pricePoint = dorneviaSdkInteractor.userId.value

    suspend fun buildRequest(): SurveyRequest {
        // Programs sharing a programKey are counted once; distinctBy keeps the first one returned
        // by getAllPrograms.
        val distinctFeatures = personalProgramDao.getAllPrograms().asSequence().distinctBy { it.programKey }
        // Maps each program type to its count among the distinct programs.
        val groupingOfFeatures = distinctFeatures.groupingBy { it.personalProgramType }.eachCount()
        // Types with no programs are absent from the map and default to 0.
        val normalFeatures = groupingOfFeatures.getOrDefault(PersonalProgramType.PP_TYPE_NORMAL, 0)
        val sslFeatures = groupingOfFeatures.getOrDefault(PersonalProgramType.PP_TYPE_SSL, 0)
        val fixMeFeatures = groupingOfFeatures.getOrDefault(PersonalProgramType.PP_TYPE_FIX_ME, 0)
        val tvPlayFeatures = groupingOfFeatures.getOrDefault(PersonalProgramType.PP_TYPE_TS3, 0)
        val ashaFeatures = groupingOfFeatures.getOrDefault(PersonalProgramType.PP_TYPE_ASHA, 0)
        // The personalPrograms total sums the normal, SSL, fix-me and TS3 counts. For programs
        // typed NORMAL, NORMAL, SSL and TS3, the total is 4, while the per-type entries read 2, 1,
        // 0 and 1.
        return SurveyRequest(
            fdsTarget,
            listOf(
                Environment(
                    "installationInfo",
                    "installedDays",
                    appSharedPreferences.appInstalledTime.daysSince().toString()
                ),
                Environment(
                    "pricePoint",
                    pricePoint.toString()
                ),
                Environment(
                    "appName",
                    appName
                ),
                Environment(
                    "personalPrograms",
                    "total",
                    (normalFeatures + sslFeatures + fixMeFeatures + tvPlayFeatures).toString()
                ),
                Environment(
                    "normalPersonalPrograms",
                    "total",
                    normalFeatures.toString()
                ),
                Environment(
                    "sslPersonalPrograms",
                    "total",
                    sslFeatures.toString()
                ),
                Environment(
                    "fixMePersonalPrograms",
                    "total",
                    fixMeFeatures.toString()
                ),
                Environment(
                    "tvPlayPersonalPrograms",
                    "total",
                    tvPlayFeatures.toString()
                ),
                Environment(
                    "date",
                    "surveyTimeRange"
                ),
                Environment(
                    "appLanguage",
                    deviceLocaleLanguage
                )
            )
        )
    }
}
