package com.dornevia.android.pa.ui.devoptions

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.dornevia.android.pa.di.module.NetworkModule
import com.dornevia.android.pa.fixme.model.MockPageRange
import com.dornevia.android.pa.sharing.ConsentServerStandIn
import com.dornevia.android.pa.sharing.model.AcceptanceStatus
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType
import com.dornevia.android.pa.ui.consent.mydata.MyDataFragment
import com.dornevia.android.pa.ui.more.MoreTab
import com.dornevia.android.pa.ui.more.MoreTab.idle
import com.dornevia.android.pa.ui.more.MoreTab.openFromMore
import com.dornevia.android.patientapp.AppScreens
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
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Developer options and My data, opened from the More tab on the demo hearing aids, against the consent server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class DevOptionsTest {

    private val app = AppScreens.app
    private val server = ConsentServerStandIn()
    private val manufacturer = DorneviaDatasharingType("manufacturer")
    private val userId get() = app.appComponent.interactor().getUserIdOfFirstDevice().id

    @Before
    fun pointTheAppAtTheStandIn() {
        PreferencesSettingsStore.getCommonPreferences(app).edit().putString(NetworkModule.BASE_URL_KEY, server.baseUrl).commit()
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    @After
    fun stop() = server.close()

    @Test
    fun theAnalyticsLogIsSharedAsAFileThroughTheFileProvider() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = MoreTab.startHome().get()
        val options = home.openFromMore(R.string.developer_options_title)
        val analytics = options.requireView().findViewById<View>(R.id.analyticsDataView)
        analytics.findViewById<SwitchCompat>(R.id.enableLoggingAnalytics).performClick()
        analytics.findViewById<View>(R.id.preview).performClick()
        idle()
        val preview = options.parentFragmentManager.findFragmentByTag("analytics_bottom_sheet_tag") as DialogFragment
        preview.requireDialog().findViewById<View>(R.id.sendButton).performClick()
        idle()

        val chooser = AppScreens.started(home)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val file = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", file.scheme)
        val text = app.contentResolver.openInputStream(file)!!.reader().readText()
        assertTrue(text, text.startsWith("{\"timestamp\":"))
    }

    @Test
    fun aServerAddressSetInDeveloperOptionsIsWhereTheConsentCallsThenGo() {
        ConsentServerStandIn().use { other ->
            val options = MoreTab.startHome().get().openFromMore(R.string.developer_options_title).requireView()
            options.findViewById<EditText>(R.id.ip_address_text).setText(other.baseUrl)
            options.findViewById<View>(R.id.ip_address_change_btn).performClick()

            runBlocking { app.appComponent.consentInteractor().updateConsent(manufacturer, AcceptanceStatus.AGREED) }
            assertEquals("Agreed", other.consent(userId, "manufacturer"))
            assertNull(server.consent(userId, "manufacturer"))
        }
    }

    @Test
    fun theFixMeMockDataSwitchAndPickersSetTheAppsMockData() {
        val options = MoreTab.startHome().get().openFromMore(R.string.developer_options_title)
        val supplier = ViewModelProvider(options, app.appComponent.viewModelFactory())[DevOptionsViewModel::class.java].getMockDataSupplier()
        assertNull(supplier.get())
        val mock = options.requireView().findViewById<View>(R.id.fixMeMockData)
        mock.findViewById<View>(R.id.enableLoggingAnalytics).performClick()
        mock.findViewById<View>(R.id.maximumPicker).findViewById<View>(R.id.incrementButton).performClick()
        assertEquals(MockPageRange(0, 2), supplier.get())
    }

    @Test
    fun myDataShowsTheStoredChoiceAndTurningSharingOffUpdatesTheServer() {
        val home = MoreTab.startHome { runBlocking { app.appComponent.consentInteractor().updateConsent(manufacturer, AcceptanceStatus.AGREED) } }.get()
        val myData = home.openFromMore(R.string.my_data_title)
        assertTrue(myData is MyDataFragment)
        val sharing = myData.requireView().findViewById<SwitchCompat>(R.id.enableLoggingAnalytics)
        assertTrue(sharing.isChecked)

        sharing.performClick()
        idle()
        val dialog = myData.parentFragmentManager.findFragmentByTag("deletedata") as DialogFragment
        dialog.requireDialog().findViewById<View>(R.id.mainButton).performClick()
        assertTrue(awaitSdk { server.consent(userId, "manufacturer") == "Declined" })
        assertTrue(awaitSdk { app.appComponent.consentInteractor().getDorneviaConsentStatus() == AcceptanceStatus.DECLINED })
    }
}
