package com.dornevia.android.pa.ui.fixme

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.di.module.NetworkModule
import com.dornevia.android.pa.fixme.FixMeServerStandIn
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.ssl.SslActivity
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.patientapp.AppScreens.idle
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore
import com.dornevia.magnify.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * A sound-sense session as the user runs it: home (the user's emulated hearing aids connected, the
 * app pointed at the FixMe server's stand-in), its sound-sense tab, the start button and the tags.
 */
class SoundSenseSession(val server: FixMeServerStandIn = FixMeServerStandIn()) {

    private val app = AppScreens.app
    lateinit var home: HomeActivity
    lateinit var sessionIntent: Intent

    init {
        PreferencesSettingsStore.getCommonPreferences(app).edit().putString(NetworkModule.BASE_URL_KEY, server.baseUrl).commit()
        online(true)
        app.appComponent.appPreferences().apply { isOnboardingShown = true; isTermsOfUseAccepted = true }
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
    }

    fun online(on: Boolean) {
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { if (on) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    /** Home's sound-sense tab, its start button, and the session it starts ([beforeSession] runs just before). */
    fun start(beforeSession: () -> Unit = {}): SslActivity {
        home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        idle()
        AppScreens.touch(home.findViewById<View>(R.id.navigationView).findViewById(R.id.ssl_navigation))
        idle()
        AppScreens.touch(home.findViewById(R.id.sslStart))
        sessionIntent = AppScreens.started(home)!!
        beforeSession()
        return Robolectric.buildActivity(SslActivity::class.java, sessionIntent).setup().get().also { idle() }
    }

    /** The tag labelled [label] in [list] of [session], once the list shows; tags take no tap sooner than 550 ms after the last. */
    fun tag(session: Activity, list: Int, label: Int): View {
        var tag: View? = null
        assertTrue(awaitSdk(20) {
            val tags = session.findViewById<RecyclerView>(list)
            tag = (0 until tags.childCount).map { tags.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.label).text == session.getString(label) }
            tag != null && tags.alpha > 0f
        })
        Thread.sleep(600)
        return tag!!.findViewById(R.id.container)
    }

    fun tapTag(session: Activity, list: Int, label: Int) {
        AppScreens.touch(tag(session, list, label))
        idle()
    }

    /** Chooses the restaurant and a conversation there, and goes on. */
    fun chooseTags(session: Activity) {
        tapTag(session, R.id.environmentsList, R.string.ssl_tagging_restaurant)
        tapTag(session, R.id.actionList, R.string.ssl_tagging_conversation)
        AppScreens.touch(session.findViewById(R.id.next))
    }

    /** Chooses the tags and waits for the recommendations. */
    fun recommendations(session: Activity): RecyclerView {
        chooseTags(session)
        assertTrue(awaitSdk(30) { session.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0) != null })
        return session.findViewById(R.id.recyclerView)
    }

    /** The session's result, as home receives it when the session ends. */
    fun endSession(session: Activity) {
        shadowOf(home).receiveResult(sessionIntent, shadowOf(session).resultCode, shadowOf(session).resultIntent)
        idle()
    }
}
