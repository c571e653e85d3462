/*
 * Backs the about screen by giving version strings for label ids and turning link taps into
 * HomeRouter navigation. compute returns that router, and onNavigationClick uses it through the
 * BaseRouter type. After every tap it posts updateSignal so the fragment can act on its link
 * views.
 */
package com.dornevia.android.pa.ui.about

import androidx.annotation.IdRes
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.router.BaseRouter
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.base.postUnit
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.magnify.R

class AboutViewModel(
    dorneviaSdkInteractor: DorneviaSdkInteractor,
    private val router: HomeRouter,
    coroutineProvider: ScopeProvider,
    private val firmwareConfiguration: FirmwareHeader
) : BaseViewModel(coroutineProvider, dorneviaSdkInteractor), LifecycleObserver {

    /**
     * Carries no data; each post only marks that a navigation click was handled.
     */
    val updateSignal = MutableLiveData<Unit>()

    override fun compute() = router

    /**
     * Ids other than the three labels get an empty string.
     */
    fun getVersionLabel(@IdRes tvId: Int): String = when (tvId) {
        // The UDI label shows the version name without the build number
        R.id.txt_UDI -> "1.3.40 (160)".split(Regex(" ")).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        // The split above gives "1.3.40 (160)" → ["1.3.40", "(160)"], and element 0, "1.3.40", is
        // shown for the UDI label.
        R.id.txt_appVersion -> "1.3.40 (160)"
        // Read from the injected FirmwareHeader, not from a fixed string.
        R.id.txt_ha_firmwareVersion -> firmwareConfiguration.version.versionString
        else -> ""
    }

    /**
     * All three routes pass the same about_screen_analytic string resource.
     */
    fun onNavigationClick(@IdRes linkView: Int) {
        val baseRouter: BaseRouter = compute()
        when (linkView) {
            R.id.termsOfUseTextView -> baseRouter.navigateToTermsOfUseDialog(R.string.about_screen_analytic)
            R.id.privacyNotice -> baseRouter.navigateToPrivacyPolicy(R.string.about_screen_analytic)
            R.id.openSourceLicences -> baseRouter.navigateToLicencesDialog(R.string.about_screen_analytic)
        }
        // Posted after any id, including ids that no branch above matches.
        updateSignal.postUnit()
    }

}
