/*
 * Tests the developer options and My data screens, each opened from the More tab, against a local
 * ConsentServerStandIn that every test has the app's base URL set to. The tests go through the
 * screens by touch, then check the result outside them: the shared file through the content
 * resolver, the consent stored on a server, the mock-data supplier, the app's preferences, the
 * demo devices' streaming state. Tests that change the server address or consent use a second
 * server, or a server query, to show where the call actually went.
 */
package com.dornevia.android.pa.ui.devoptions

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.dornevia.android.pa.di.module.NetworkModule
import com.dornevia.android.pa.fixme.model.MockPageRange
import com.dornevia.android.pa.sharing.ConsentServerStandIn
import com.dornevia.android.pa.sharing.model.AcceptanceStatus
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType
import com.dornevia.android.pa.ui.consent.mydata.MyDataFragment
import com.dornevia.android.pa.ui.home.HomeFragment
import com.dornevia.android.pa.ui.more.MoreTab
import com.dornevia.android.pa.ui.more.MoreTab.openFromMore
import com.dornevia.android.pa.ui.more.MoreTab.screen
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.patientapp.Contrast
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore
import com.dornevia.magnify.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Developer options and My data, opened from the More tab on a phone's screen and the demo hearing aids, against the consent server's stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DevOptionsTest {

    private val app = AppScreens.app
    /**
     * A new server for each test instance, closed in stop().
     */
    private val server = ConsentServerStandIn()
    /**
     * The consent type whose answer the server stores under "manufacturer".
     */
    private val manufacturer = DorneviaDatasharingType("manufacturer")
    /**
     * Read on access, once startHome() has the demo hearing aids connected.
     */
    private val userId get() = app.appComponent.interactor().getUserIdOfFirstDevice().id

    @Before
    fun pointTheAppAtTheStandIn() {
        // Written synchronously before any screen starts, so consent calls go to server unless a
        // test changes the address.
        PreferencesSettingsStore.getCommonPreferences(app).edit().putString(NetworkModule.BASE_URL_KEY, server.baseUrl).commit()
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    @After
    fun stop() = server.close()

    @Test
    fun theAnalyticsLogIsSharedAsAFileThroughTheFileProvider() {
        // Write permission granted up front, so the share path does not stop to ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = MoreTab.startHome().get()
        val options = home.openFromMore(R.string.developer_options_title)
        val analytics = options.requireView().findViewById<View>(R.id.analyticsDataView)
        // Logging must be on before preview, and the preview sheet is found by its tag in the
        // options fragment's manager.
        MoreTab.scrollToAndTouch(analytics.findViewById(R.id.enableLoggingAnalytics))
        MoreTab.scrollToAndTouch(analytics.findViewById(R.id.preview))
        val preview = options.parentFragmentManager.findFragmentByTag("analytics_bottom_sheet_tag") as DialogFragment
        AppScreens.touch(preview.requireDialog().findViewById(R.id.sendButton))

        // The send button starts a chooser that wraps the actual share intent in EXTRA_INTENT.
        val chooser = AppScreens.started(home)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val file = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // A content URI, which is why the test reads it back through the content resolver rather
        // than as a path.
        assertEquals("content", file.scheme)
        val text = app.contentResolver.openInputStream(file)!!.reader().readText()
        // The text is the failure message, so a mismatch shows what the file held; it must begin
        // as a JSON object with a timestamp field.
        assertTrue(text, text.startsWith("{\"timestamp\":"))
    }

    @Test
    fun aServerAddressSetInDeveloperOptionsIsWhereTheConsentCallsThenGo() {
        // use closes the second server when the block ends, even if an assertion fails.
        ConsentServerStandIn().use { other ->
            val options = MoreTab.startHome().get().openFromMore(R.string.developer_options_title).requireView()
            options.findViewById<EditText>(R.id.ip_address_text).setText(other.baseUrl)
            // Applies the typed address as the base URL for the calls that follow.
            MoreTab.scrollToAndTouch(options.findViewById(R.id.ip_address_change_btn))

            // The consent is sent directly through the interactor, so only the address setting
            // decides which server receives it.
            runBlocking { app.appComponent.consentInteractor().updateConsent(manufacturer, AcceptanceStatus.AGREED) }
            assertEquals("Agreed", other.consent(userId, "manufacturer"))
            // The original server must see nothing, proving the call did not also go there.
            assertNull(server.consent(userId, "manufacturer"))
        }
    }

    @Test
    fun theFixMeMockDataSwitchAndPickersSetTheAppsMockData() {
        val options = MoreTab.startHome().get().openFromMore(R.string.developer_options_title)
        // With the fragment as owner, the provider returns the view model already stored for it
        // under that class, so this supplier is the screen's own.
        val supplier = ViewModelProvider(options, app.appComponent.viewModelFactory())[DevOptionsViewModel::class.java].getMockDataSupplier()
        // No mock data before the switch is touched.
        assertNull(supplier.get())
        val mock = options.requireView().findViewById<View>(R.id.fixMeMockData)
        // The mock-data panel reuses the enableLoggingAnalytics id for its own switch.
        MoreTab.scrollToAndTouch(mock.findViewById(R.id.enableLoggingAnalytics))
        MoreTab.scrollToAndTouch(mock.findViewById<View>(R.id.maximumPicker).findViewById(R.id.incrementButton))
        // After enabling and one increment of the maximum, the supplier holds MockPageRange(0, 2).
        assertEquals(MockPageRange(0, 2), supplier.get())
    }

    @Test
    fun aStreamDelayTooLongForAnIntIsNotSavedAndTheScreenStays() {
        val home = MoreTab.startHome().get()
        val options = home.openFromMore(R.string.developer_options_title)
        // 99999999999 is larger than Int.MAX_VALUE (2147483647), so it cannot become an Int delay.
        options.requireView().findViewById<EditText>(R.id.time).setText("99999999999")
        MoreTab.scrollToAndTouch(options.requireView().findViewById(R.id.setTime))
        // The stored delay remains 30, so the oversized entry was not written.
        assertEquals(30, app.appComponent.appPreferences().tvStreamDelay)
        // The screen did not navigate away after the rejected value.
        assertTrue(home.screen() is DevOptionsFragment)
    }

    @Test
    fun theAshaStreamButtonStartsTheDemoHearingAidsStreamAndThenSaysItStopsIt() {
        val home = MoreTab.startHome().get()
        val start = home.openFromMore(R.string.developer_options_title).requireView().findViewById<TextView>(R.id.ashaStreamButton)
        // The label starts as the start text, since no stream is running yet.
        assertEquals(app.getString(R.string.dev_start_asha_stream), start.text.toString())
        MoreTab.scrollToAndTouch(start)
        // The button leads home; a second later the demo hearing aids stream.
        assertTrue(home.screen() is HomeFragment)
        // awaitSdk polls until every device reports ASHA streaming.
        assertTrue(awaitSdk { app.dorneviaSdk.deviceService.allDevices.all { it.state.isAshaStreaming } })

        // The More tab shows developer options again: the button now stops the stream.
        AppScreens.touch(home.findViewById(R.id.more_navigation))
        // Lets the tab switch finish before the screen is read again.
        AppScreens.idle()
        // The button is looked up again, because the More tab shows a newly made developer options
        // view.
        val stop = home.screen().requireView().findViewById<TextView>(R.id.ashaStreamButton)
        assertEquals(app.getString(R.string.dev_stop_asha_stream), stop.text.toString())
        MoreTab.scrollToAndTouch(stop)
        assertTrue(awaitSdk { app.dorneviaSdk.deviceService.allDevices.none { it.state.isAshaStreaming } })
    }

    @Test
    fun myDataShowsTheStoredChoiceAndTurningSharingOffUpdatesTheServer() {
        // The AGREED answer is stored in the block given to startHome, so My data opens with
        // sharing on.
        val home = MoreTab.startHome { runBlocking { app.appComponent.consentInteractor().updateConsent(manufacturer, AcceptanceStatus.AGREED) } }.get()
        val myData = home.openFromMore(R.string.my_data_title)
        assertTrue(myData is MyDataFragment)
        // its switches and caption stand out from the dark screen
        assertEquals(emptyList<String>(), listOf(R.id.enableLoggingAnalytics, R.id.hcpSwitch, R.id.caption)
            .flatMap { Contrast.low(myData.requireView().findViewById(it)) })
        val sharing = myData.requireView().findViewById<SwitchCompat>(R.id.enableLoggingAnalytics)
        assertTrue(sharing.isChecked)

        MoreTab.scrollToAndTouch(sharing)
        // Turning sharing off does not act at once; it opens the "deletedata" dialog, which must
        // be confirmed.
        val dialog = myData.parentFragmentManager.findFragmentByTag("deletedata") as DialogFragment
        AppScreens.touch(dialog.requireDialog().findViewById(R.id.mainButton))
        // Both the server and the local status are awaited, since the update runs asynchronously
        // after the confirmation.
        assertTrue(awaitSdk { server.consent(userId, "manufacturer") == "Declined" })
        assertTrue(awaitSdk { app.appComponent.consentInteractor().getDorneviaConsentStatus() == AcceptanceStatus.DECLINED })
    }
}
