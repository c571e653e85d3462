package com.dornevia.android.patientapp

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Parcelable
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.dornevia.android.pa.ui.connection.ConnectionActivity
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.save_program.SaveProgramActivity
import com.dornevia.android.pa.ui.splash.SplashActivity
import com.dornevia.magnify.R
import com.dornevia.android.sdk.awaitSdk
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowUiAutomation
import java.util.concurrent.TimeUnit

/** Starting the app's screens and using them as a person does, for the app's job tests. */
object AppScreens {

    val app: DorneviaApp get() = ApplicationProvider.getApplicationContext()

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /**
     * The connection screen: while it searches, its dots run on and on, as on a phone, so from here on the frames
     * follow the clock (Robolectric's own frames would run them without end).
     */
    fun startConnection(): ActivityController<ConnectionActivity> {
        ShadowChoreographer.setPaused(true)
        return Robolectric.buildActivity(ConnectionActivity::class.java).setup().also { idle() }
    }

    /** The next activity [activity] starts, or null. */
    fun started(activity: Activity): Intent? {
        awaitSdk(30) { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /** The next screen of this app that [activity] starts, past system requests such as a permission prompt. */
    fun startedScreen(activity: Activity): String? = generateSequence { started(activity) }
        .firstOrNull { it.component?.packageName == app.packageName }?.component?.className

    /** A tap as a finger gives it: the sheets' lists hear touches, not clicks. */
    fun tap(list: RecyclerView, item: View) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, item.left + item.width / 2f, item.top + item.height / 2f, 0))
    }

    /**
     * A finger's tap on the middle of [view] where the screen shows it: the touch goes to the window in front
     * at that point, as Android sends it, so a view that is hidden, off the screen or covered does not get it.
     */
    fun touch(view: View) {
        ShadowLooper.idleMainLooper()
        assertTrue("$view is not shown", view.isShown)
        val at = IntArray(2).also(view::getLocationOnScreen)
        val screen = view.resources.displayMetrics
        val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
        assertTrue("$x,$y is off the screen", x < screen.widthPixels && y < screen.heightPixels)
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(time, time, it, x, y, 0))
        }
        ShadowLooper.idleMainLooper()
    }

    /** Taps the item of [list] whose id is [itemId]. */
    fun tapItem(list: RecyclerView, itemId: Int) {
        val position = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemId(it) == itemId.toLong() }
        tap(list, list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** The list of the bottom sheet shown in [fragments] under [tag], once its first item is laid out. */
    fun sheetList(fragments: () -> FragmentManager, tag: String = "bottomSheet"): RecyclerView {
        var list: RecyclerView? = null
        repeat(20) {
            ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS)
            list = (fragments().findFragmentByTag(tag) as? DialogFragment)?.dialog?.window?.decorView?.let(::findList)
            if (list?.findViewHolderForAdapterPosition(0) != null) return list!!
        }
        return list!!
    }

    private fun findList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findList(group.getChildAt(it)) } }

    /** Starts the next screen of this app that [activity] starts, from the intent it starts it with. */
    fun next(activity: Activity): Activity = nextController(activity).get()

    fun nextController(activity: Activity): ActivityController<out Activity> {
        val intent = generateSequence { started(activity) }.first { it.component?.packageName == app.packageName }
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup()
    }

    /**
     * Answers the permission dialog that [screen] opened as Android delivers the answer: the dialog pauses the screen,
     * the answer comes back as the dialog activity's result, then the screen resumes.
     */
    fun answerPermission(screen: ActivityController<out Activity>, grant: Boolean = true) {
        val dialog = generateSequence { started(screen.get()) }.first { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" }
        screen.pause()
        val names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        if (grant) shadowOf(app).grantPermissions(*names) else shadowOf(app).denyPermissions(*names)
        val answers = IntArray(names.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(screen.get()).receiveResult(dialog, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers))
        screen.resume()
        ShadowLooper.idleMainLooper()
    }

    /** Runs the main looper 1.5 s of screen time: what the screens post in that time is shown. */
    fun idle() = repeat(5) { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS) }

    /**
     * The save screen [caller] opened (past system requests), as it stays open: names the program [name], picks the third icon and saves; the
     * result goes back to [caller], and the screen closes. With [callerScreen] (the caller's controller) the caller
     * goes behind the save screen as on Android: paused and stopped while it is in front, started again, given the
     * result, then resumed.
     */
    fun saveProgram(caller: Activity, name: String, callerScreen: ActivityController<out Activity>? = null) {
        val saveIntent = generateSequence { started(caller) }.first { it.component?.packageName == app.packageName }
        assertEquals(SaveProgramActivity::class.java.name, saveIntent.component!!.className)
        callerScreen?.pause()
        val screen = Robolectric.buildActivity(SaveProgramActivity::class.java, saveIntent).setup()
        callerScreen?.stop()
        val save = screen.get()
        idle()
        assertFalse(save.isFinishing)
        save.findViewById<EditText>(R.id.programName).setText(name)
        touch(save.findViewById(R.id.next))
        assertTrue(awaitSdk(10) { save.findViewById<RecyclerView>(R.id.iconRecyclerView)?.findViewHolderForAdapterPosition(0) != null })
        val page = save.findViewById<RecyclerView>(R.id.iconRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup
        touch((page.getChildAt(0) as ViewGroup).getChildAt(2))
        touch(save.findViewById(R.id.saveButton))
        assertTrue(save.isFinishing)
        idle()
        // closed as Android closes a finished screen, so a touch reaches the caller again
        screen.pause()
        callerScreen?.restart()
        shadowOf(caller).receiveResult(saveIntent, shadowOf(save).resultCode, shadowOf(save).resultIntent)
        callerScreen?.resume()
        screen.stop().destroy()
        idle()
    }

    fun FragmentActivity.navHostChildren(): FragmentManager =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager

    fun FragmentActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    /**
     * The user's own (emulated) hearing aids kept away, as for a user who has not paired them yet: the emulated
     * phone lists no bonded devices, so the connection screen searches and shows its options.
     */
    fun withoutOwnHearingAids() {
        // The SDK's emulated phone hears it once the SDK's hearing-aid service is up.
        checkNotNull(app.dorneviaSdk.deviceService)
        app.sendBroadcast(Intent("com.dornevia.android.sdk.device.ACTION_BONDED_DEVICES")
            .putParcelableArrayListExtra("com.dornevia.android.sdk.device.EXTRA_BONDED_DEVICES", arrayListOf<Parcelable>()))
        ShadowLooper.idleMainLooper()
    }

    /**
     * Home as a new user reaches it: the launcher, the terms, the connection screen ([onConnectionScreen] runs on it;
     * else it connects the user's own hearing aids), its location primer's "Allow" (with location not allowed in the
     * dialog, [allowLocation] false, then the primer's "Not now"), the pairing success.
     */
    @Suppress("UNCHECKED_CAST")
    fun startHome(allowLocation: Boolean = true, onConnectionScreen: (FragmentActivity) -> Unit = {}): ActivityController<HomeActivity> {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val splash = start(SplashActivity::class.java)
        assertTrue(awaitSdk { splash.destination() == R.id.termsOfUseFragment })
        touch(splash.findViewById(R.id.acceptButton))
        val screen = nextController(splash)
        val connection = screen.get() as FragmentActivity
        onConnectionScreen(connection)
        // connecting takes the hearing aids' own time, longer on a loaded machine
        assertTrue(awaitSdk(150) { connection.destination() == R.id.locationPrimerFragment })
        touch(connection.findViewById(R.id.allowButton))
        answerPermission(screen, allowLocation)
        if (!allowLocation) touch(connection.findViewById(R.id.skipButton))
        val success = next(connection)
        // the connection screen goes behind the success screen, as on a phone
        screen.pause().stop()
        touch(success.findViewById(R.id.doneButton))
        return nextController(success) as ActivityController<HomeActivity>
    }

    /** Home as a new user without hearing aids reaches it: [startHome] with "enter demo mode" in the connection screen's options. */
    fun demoHome(): HomeActivity {
        withoutOwnHearingAids()
        return startHome { connection ->
            touch(connection.findViewById(R.id.moreOptions))
            tapItem(sheetList({ connection.navHostChildren() }), R.id.enter_demo_mode)
        }.get().also { idle() }
    }

    /**
     * Answers the system screen that [screen] opened for a result with [action] (the prompt to turn Bluetooth on) as
     * Android does: it pauses the screen, [answered] runs (what the answer changes on the phone), the answer comes as
     * its result, then the screen resumes.
     */
    fun answerPrompt(screen: ActivityController<out Activity>, action: String, resultCode: Int, answered: () -> Unit = {}) {
        val prompt = generateSequence { started(screen.get()) }.first { it.action == action }
        screen.pause()
        answered()
        shadowOf(screen.get()).receiveResult(prompt, resultCode, null)
        screen.resume()
        ShadowLooper.idleMainLooper()
    }

    /** A finger held [holdMillis] on [view] at ([x], [y]) of its own (its middle unless given), where the screen shows it, then lifted. */
    fun press(view: View, holdMillis: Long, x: Float = view.width / 2f, y: Float = view.height / 2f) {
        ShadowLooper.idleMainLooper()
        assertTrue("$view is not shown", view.isShown)
        val at = IntArray(2).also(view::getLocationOnScreen)
        val down = SystemClock.uptimeMillis()
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0))
        ShadowLooper.idleMainLooper(holdMillis, TimeUnit.MILLISECONDS)
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0))
        idle()
    }

    /**
     * The screen of this app [caller] starts, in front of it as Android shows it: [caller] pauses, the screen starts,
     * then [caller], no longer seen, stops.
     */
    fun inFront(caller: ActivityController<out Activity>): ActivityController<out Activity> {
        val intent = generateSequence { started(caller.get()) }.first { it.component?.packageName == app.packageName }
        caller.pause()
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup()
        caller.stop()
        idle()
        return screen
    }

    /** The phone's back button on [screen], in front of [caller]: the screen finishes, its result goes back to [caller], which comes to the front again, and the screen closes. */
    fun back(screen: ActivityController<out Activity>, caller: ActivityController<out Activity>) {
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { screen.get().window.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        idle()
        assertTrue(screen.get().isFinishing)
        screen.pause()
        caller.restart()
        shadowOf(caller.get()).receiveResult(screen.get().intent, shadowOf(screen.get()).resultCode, shadowOf(screen.get()).resultIntent)
        caller.resume()
        screen.stop().destroy()
        idle()
    }
}
