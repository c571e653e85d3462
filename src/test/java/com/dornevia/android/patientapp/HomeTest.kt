/*
 * Drives HomeActivity under Robolectric against the SDK's demo-mode emulated hearing aids, and
 * checks each user action on two ends: what the screen shows and what reached the devices. A test
 * starts home, either through the local startHome, which sets the onboarding and terms flags and
 * waits for both sides first, or through AppScreens. It then clicks or touches views and waits
 * with awaitSdk for the emulated state or the SDK's deviceService to follow. Changes must be
 * spaced with pause(), because device answers and volume updates arrive with a delay. Tests that
 * check animated looks pause the Choreographer so frames follow the clock.
 */
package com.dornevia.android.patientapp

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.drawToBitmap
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.controls.programselector.holder.ProgramShieldHolder
import com.dornevia.android.pa.controls.volumecontrol.VolumeMeterBarLayout
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.views.EditableProgramNameText
import com.dornevia.android.patientapp.AppScreens.navHostChildren
import com.dornevia.android.patientapp.AppScreens.idle
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.volume.HearingUtils
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.ProgramShield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File

/** The home screen on the emulated hearing aids. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * The tests read the SDK, its demo-mode devices and the app's preferences through this
     * application object.
     */
    private val app = AppScreens.app

    /**
     * LEFT then RIGHT fixes the order of every per-side list built from it, such as start, ranks
     * and bubbles, so listOf(start[0] - 2, start[1]) means the left side lowered by two and the
     * right unchanged.
     */
    private val sides = listOf(Side.LEFT, Side.RIGHT)

    /** The emulated hearing aid of [side]: its state is what the app wrote to it. */
    private fun hearingAid(side: Side) = app.dorneviaSdk.demoMode.deviceConfigs.first { it.side == side }

    /** The app connects the user's (emulated) hearing aids as it starts; home, started as the connection screen's route starts it. */
    private fun startHome(
        home: ActivityController<HomeActivity> = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java))
    ): HomeActivity {
        // Both flags are set before setup(), so HomeActivity finds them already true when it is
        // created.
        app.appComponent.appPreferences().apply { isOnboardingShown = true; isTermsOfUseAccepted = true }
        // Waiting here means the activity is built with both sides already connected; if the
        // connection never comes, the test fails at this point rather than at a later, less clear
        // assertion.
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
        // setup() takes the activity through create, start, resume and visible; idle() then runs
        // posted work so callers read settled views.
        return home.setup().get().also { idle() }
    }

    /**
     * Clicks through performClick, not a touch event, so touch handling is skipped; the idle()
     * after it lets the click's effects run before the caller checks anything.
     */
    private fun HomeActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Searches only the nav host's child fragments; the nullable cast gives null when no fragment
     * has the tag, which the rotation and help tests use to show that a dialog is gone.
     */
    private fun HomeActivity.dialog(tag: String) = navHostChildren().findFragmentByTag(tag) as DialogFragment?

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theProgramListShowsTheHearingAidsProgramsAndATapSwitchesThem() {
        val home = AppScreens.startHome().get().also { idle() }
        val selector = home.findViewById<RecyclerView>(R.id.programSelector)
        // At least two items are needed, so that both the program in use and another program can
        // be found below.
        assertTrue(awaitSdk { (selector.adapter?.itemCount ?: 0) > 1 })
        // The adapter's item ids are program keys: the ids are compared to this key, and the id of
        // the tapped item is what both hearing aids must switch to.
        val before = app.dorneviaSdk.deviceService.currentProgram!!.programKey
        /** The first position on the screen whose program [isIt]. */
        fun shown(isIt: (Long) -> Boolean) = (0 until selector.adapter!!.itemCount)
            .first { isIt(selector.adapter!!.getItemId(it)) && selector.findViewHolderForAdapterPosition(it) != null }
        // shown() also requires a bound view holder, so both positions are on screen and can be
        // drawn and touched; first() throws if no position matches.
        val current = shown { it == before.toLong() }
        val other = shown { it != before.toLong() }
        // the program in use stands out from the others, as drawn
        fun look(position: Int) = selector.findViewHolderForAdapterPosition(position)!!.itemView.drawToBitmap().getPixel(2, 2)
        // The pixel at (2, 2) of the drawn item stands for its look; after the tap this colour
        // must move from current to other.
        val inUse = look(current)
        assertNotEquals(inUse, look(other))
        // frames come with the clock, as on a phone: the tapped program takes on the look as it animates
        ShadowChoreographer.setPaused(true)
        AppScreens.touch(selector.findViewHolderForAdapterPosition(other)!!.itemView)
        // The key is read before the wait below, from the item the finger tapped, and both sides
        // and the SDK's current program must reach it.
        val key = selector.adapter!!.getItemId(other).toInt()
        assertTrue(awaitSdk { sides.all { hearingAid(it).state.programKey == key } })
        assertEquals(key, app.dorneviaSdk.deviceService.currentProgram!!.programKey)
        // Runs pending main-thread work so the two items are rebound before they are drawn again.
        idle()
        assertEquals(inUse, look(other))
        assertNotEquals(inUse, look(current))
        // Only the Zen program's variants are named Zen+.
        val name = home.findViewById<android.widget.ViewSwitcher>(R.id.programNameText).currentView as TextView
        // The message argument prints the shown name if the wait fails.
        assertTrue(name.text.toString(), awaitSdk { name.text.toString() == app.getString(R.string.program_unknown) })
    }

    @Test
    fun volumeUpAndDownReachBothHearingAids() {
        val home = startHome()
        // Each side's level is recorded separately, so the checks hold even when the sides start
        // at different levels.
        val start = sides.map { hearingAid(it).state.wupsLevel }
        home.click(R.id.volumeHigh)
        // One click must move each side by exactly one step, for example [5, 5] to [6, 6].
        assertTrue(awaitSdk { sides.map { hearingAid(it).state.wupsLevel } == start.map { it + 1 } })
        home.click(R.id.volumeLow)
        home.click(R.id.volumeLow)
        // From start + 1, two steps down end at start - 1: [6, 6] becomes [4, 4].
        assertTrue(awaitSdk { sides.map { hearingAid(it).state.wupsLevel } == start.map { it - 1 } })
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun homeOpensOnTheHearingAidsVolumesInItsBubblesAndBar() {
        val home = AppScreens.startHome().get().also { idle() }
        // Ranks above zero keep the equality checks below from passing on empty or zeroed values.
        assertTrue("$ranks", ranks.all { it > 0 })
        assertEquals(ranks, home.bubbles)
        // The bar shows the higher side: ranks [3, 5] give a bar value of 5.
        assertEquals(ranks.max(), home.findViewById<VolumeMeterBarLayout>(R.id.volumeBar).currentValue)
    }

    @Test
    fun muteAndUnmuteReachBothHearingAidsAndShowOnTheButton() {
        val home = startHome()
        val mute = home.findViewById<TextView>(R.id.mute)
        home.click(R.id.mute)
        // HearingUtils.hasMicMute decides, from each side's mute field, whether that side is
        // muted.
        assertTrue(awaitSdk { sides.all { HearingUtils.hasMicMute(hearingAid(it).state.mute) } })
        // While muted, the button's label offers the opposite action.
        assertTrue(awaitSdk { mute.text == app.getString(R.string.general_unmute) })
        home.click(R.id.mute)
        assertTrue(awaitSdk { sides.none { HearingUtils.hasMicMute(hearingAid(it).state.mute) } })
        assertTrue(awaitSdk { mute.text == app.getString(R.string.general_mute) })
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theBatteryIconOpensTheConnectionStatusOfEachSide() {
        // The levels are set on the emulated devices before home starts: 5 is expected to read as
        // critical, 60 as ok.
        hearingAid(Side.LEFT).state.batteryLevel = 5
        hearingAid(Side.RIGHT).state.batteryLevel = 60
        val home = AppScreens.startHome().get().also { idle() }
        AppScreens.touch(home.findViewById(R.id.toolbarBatteryIcon))
        idle()
        val status = home.dialog("connectionStatusDialog")!!.requireView()
        // each row shows its own side's hearing aid
        val left = texts(status.findViewById(R.id.leftHaItem))
        // texts() gathers every TextView under a row, so the checks do not depend on how the row
        // nests its views.
        val right = texts(status.findViewById(R.id.rightHaItem))
        assertTrue("$left", left.containsAll(listOf(app.getString(R.string.general_left_ha), app.getString(R.string.general_conneted), app.getString(R.string.battery_critical))))
        assertTrue("$right", right.containsAll(listOf(app.getString(R.string.general_right_ha), app.getString(R.string.general_conneted), app.getString(R.string.general_ok))))
    }

    @Test
    fun aPhotoFromTheGalleryShowsOnTheProgramAndTheCameraIsAskedForOne() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java))
        val home = startHome(screen)
        choosePhotoOption(home, R.id.choose_photo)
        // Taking the intent removes it from Robolectric's record of started activities, so the
        // camera check below sees only what starts later.
        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val photo = File(app.cacheDir, "garden.png").apply {
            // A real 40 by 30 PNG is written, so the app is given a decodable image behind a file
            // Uri.
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Delivers the picker's answer to home as if the gallery had returned the file.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val program = app.dorneviaSdk.deviceService.currentProgram!!
        assertTrue(awaitSdk { app.appComponent.interactor().getProgramPreferences(program).photoUri != null })
        // The stored value is read as a file path, and that file must exist.
        assertTrue(File(app.appComponent.interactor().getProgramPreferences(program).photoUri!!).exists())
        assertTrue(awaitSdk { home.findViewById<android.widget.ImageView>(R.id.homeProgramImage).drawable != null })

        choosePhotoOption(home, R.id.take_photo)
        // Peeking waits without taking the intent, so the next line can still take it.
        assertTrue(awaitSdk { shadowOf(home).peekNextStartedActivityForResult() != null })
        val camera = shadowOf(home).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // the phone is turned while the camera is in front: its answer reaches home made anew, which goes on
        screen.recreate()
        // The result goes to the new instance that recreate() built, not to the old home.
        shadowOf(screen.get()).receiveResult(camera.intent, Activity.RESULT_OK, null)
        idle()
        assertFalse(screen.get().isFinishing)
    }

    @Test
    fun theProgramMenuOpenWhenThePhoneIsTurnedClosesAndHomeGoesOn() {
        val screen = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java))
        val home = startHome(screen)
        home.click(R.id.more)
        // Waits for the program menu's sheet before the activity is recreated.
        AppScreens.sheetList({ home.navHostChildren() })
        screen.recreate()
        idle()
        // After recreation the sheet must not come back by itself, while home's controls stay
        // shown.
        assertNull(screen.get().dialog("bottomSheet"))
        assertTrue(screen.get().findViewById<View>(R.id.more).isShown)
    }

    private fun choosePhotoOption(home: HomeActivity, option: Int) {
        home.click(R.id.more)
        // The sheet list is looked up again for each tap, so the second tap uses the list as it
        // stands after the first.
        AppScreens.tapItem(AppScreens.sheetList({ home.navHostChildren() }), R.id.change_photo)
        idle()
        AppScreens.tapItem(AppScreens.sheetList({ home.navHostChildren() }), option)
        idle()
    }

    @Test
    fun aRenamedProgramKeepsItsNameWhenHomeStartsAgain() {
        val first = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java))
        startHome(first)
        val home = first.get()
        home.click(R.id.programNameButton)
        val name = home.findViewById<android.widget.ViewSwitcher>(R.id.programNameText).currentView as EditableProgramNameText
        // The whole current name is replaced, whatever its length.
        name.text!!.replace(0, name.text!!.length, "Kitchen")
        // IME_ACTION_DONE is what commits the typed name; the wait below then checks that
        // preferences hold it.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val program = app.dorneviaSdk.deviceService.currentProgram!!
        assertTrue(awaitSdk { app.appComponent.interactor().getProgramPreferences(program).name == "Kitchen" })

        // The first activity is fully destroyed, so the name shown by the new home has to come
        // from stored preferences.
        first.pause().stop().destroy()
        val again = startHome()
        val shown = again.findViewById<android.widget.ViewSwitcher>(R.id.programNameText).currentView as TextView
        assertTrue(awaitSdk { shown.text.toString() == "Kitchen" })
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun resetAndSaveAreOfferedOnlyOnceTheUserChangesTheProgramAndResetBringsItsOwnVolumeBack() {
        val home = AppScreens.startHome().get().also { idle() }
        // frames come with the clock, as on a phone: the buttons fade in and out
        ShadowChoreographer.setPaused(true)
        val selector = home.findViewById<RecyclerView>(R.id.programSelector)
        fun offered() = listOf(R.id.reset, R.id.saveButton).map { home.findViewById<View>(it).isShown }
        // another program, nothing else changed: program 3's own volume differs from the first's, program 1's does not
        for (key in listOf(3, 1)) {
            // Program keys map to list positions through the adapter's item ids.
            val position = (0 until selector.adapter!!.itemCount).first { selector.adapter!!.getItemId(it) == key.toLong() }
            // Scrolling first ensures a view holder exists at that position to be touched.
            selector.scrollToPosition(position)
            idle()
            AppScreens.touch(selector.findViewHolderForAdapterPosition(position)!!.itemView)
            assertTrue(awaitSdk { sides.all { hearingAid(it).state.programKey == key } })
            // Settles device answers before reading the buttons, which fade in and out.
            pause()
            // The message names the program of the loop round that failed.
            assertEquals("program $key", listOf(false, false), offered())
        }
        val start = sides.map { hearingAid(it).state.wupsLevel }
        AppScreens.touch(home.findViewById(R.id.volumeHigh))
        // Waits for both the level change on the devices and both buttons to show, since they
        // follow at different times.
        assertTrue(awaitSdk { sides.map { hearingAid(it).state.wupsLevel } != start && offered() == listOf(true, true) })
        AppScreens.touch(home.findViewById(R.id.reset))
        idle()
        // The reset takes effect only after the dialog's main button confirms it.
        AppScreens.touch(home.dialog("resetDialogTag")!!.requireDialog().findViewById(R.id.mainButton))
        // Reset must bring back the levels recorded after the switch to program 1, before the
        // raise.
        assertTrue(awaitSdk { sides.map { hearingAid(it).state.wupsLevel } == start })
        pause()
        assertEquals(listOf(false, false), offered())
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theHelpOverlayOpensAndCloses() {
        val home = AppScreens.demoHome()
        AppScreens.touch(home.findViewById(R.id.homeHelp))
        idle()
        val help = home.dialog("helpOverlay")
        assertNotNull(help)
        // Back pressed on the overlay's dialog must remove its fragment as well.
        help!!.requireDialog().onBackPressed()
        idle()
        assertTrue(home.dialog("helpOverlay") == null)
    }

    @Test
    fun afterTheBackgroundTheHearingAidsAreConnectedAgain() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java))
        startHome(controller)
        // Pause and stop send home to the background; idle lets the work that follows run before
        // the return.
        controller.pause().stop()
        idle()
        controller.restart().start().resume()
        // The activity comes back through restart, start and resume, and both sides must connect
        // again.
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theDirectionalFocusOverlaySetsTheFocusOnTheHearingAids() {
        // The hearing aids' fitting holds the directional focus program: a long press on it in the list opens its overlay.
        val home = AppScreens.startHome().get().also { idle() }
        val selector = home.findViewById<RecyclerView>(R.id.programSelector)
        // The list must have items before the directional focus program can be found in it.
        assertTrue(awaitSdk { (selector.adapter?.itemCount ?: 0) > 0 })
        // Takes the first position whose key the SDK marks as the directional focus key; first()
        // throws if the list has none.
        val position = (0 until selector.adapter!!.itemCount).first { HaDeviceProgram.isDirectionalFocusKey(selector.adapter!!.getItemId(it).toInt()) }
        selector.scrollToPosition(position)
        idle()
        val shield = selector.findViewHolderForAdapterPosition(position) as ProgramShieldHolder
        // The press lasts 100 ms beyond the platform's long-press timeout, so it counts as a long
        // press.
        AppScreens.press(shield.itemView, ViewConfiguration.getLongPressTimeout() + 100L)
        val focus = home.supportFragmentManager.findFragmentByTag("HomeFragment")!!
        val leafs = focus.requireView().findViewById<View>(R.id.directionalFocusLeafs)
        // A non-zero width is needed because the tap point below is computed from the leaves'
        // size.
        assertTrue(awaitSdk { leafs.isShown && leafs.width > 0 })
        // the side labels show whole, each on one line
        listOf(R.id.leftFocus, R.id.rightFocus).map { focus.requireView().findViewById<TextView>(it) }.forEach { assertEquals(it.text.toString(), 1, it.lineCount) }
        // The left leaf lies left of the centre, between the centre circle and the outer edge.
        AppScreens.press(leafs, 0, leafs.width / 2f - minOf(leafs.width, leafs.height) * 0.35f, leafs.height / 2f)
        // The tap on the left leaf must leave both sides on program key 14.
        assertTrue(awaitSdk { sides.all { hearingAid(it).state.programKey == 14 } })
    }

    /**
     * Walks the tree depth first; views that are neither text nor groups add nothing, and buttons
     * count as text views.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The screen of this app [from] starts, started from its intent; [use] runs on it, then it is closed as Android closes a finished one. */
    private fun <T> onNextScreen(from: Activity, use: (androidx.fragment.app.FragmentActivity, Intent) -> T): T {
        // Started intents from other packages are skipped; if AppScreens.started gives null the
        // sequence ends and first() throws NoSuchElementException.
        val intent = generateSequence { AppScreens.started(from) }.first { it.component?.packageName == app.packageName }
        // The activity class is loaded by name from the intent's component, so whichever screen
        // home started is built with that same intent.
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<androidx.fragment.app.FragmentActivity>, intent).setup()
        idle()
        // The result is returned only after the screen is destroyed and idled, so callers check
        // home with the menu closed.
        return use(screen.get(), intent).also { screen.pause().stop().destroy(); idle() }
    }

    /** The page the sound menu shows. */
    private fun androidx.fragment.app.FragmentActivity.page(): View =
        supportFragmentManager.findFragmentByTag("f" + findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.soundMenuPager).currentItem)!!.requireView()

    /**
     * Left then right, in the order of sides, so the list can be compared with ranks as it is.
     */
    private val HomeActivity.bubbles get() = listOf(R.id.volumeLeft, R.id.volumeRight)
        .map { findViewById<com.dornevia.ui.catalog.components.WadsVolumeBubble>(it).volume }

    /**
     * A getter, so every read asks the SDK anew; a value kept in a local, such as start, stays
     * fixed.
     */
    private val ranks get() = sides.map { app.dorneviaSdk.deviceService.getSideRank(it) }

    /** Each control of home's card shows whole on the screen. */
    private fun HomeActivity.cardControlsShowWhole() = listOf(R.id.more, R.id.volumeLow, R.id.volumeHigh, R.id.mute, R.id.soundMenu).forEach { id ->
        val control = findViewById<View>(id)
        val shown = Rect()
        // The visible height must equal the full height, so a control cut off at any edge fails;
        // the message names the control's resource entry.
        assertTrue(app.resources.getResourceEntryName(id), control.getGlobalVisibleRect(shown) && control.height > 0 && shown.height() == control.height)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun fromTheLauncherTheSoundMenuSetsTheSidesApartAndTheTvVolumeAsHomeShows() {
        val home = AppScreens.demoHome()
        // in demo mode, under its EXIT row, the card has room for its controls
        home.cardControlsShowWhole()
        // The first program's menu opens on the left and right volume; the sides set apart show on home.
        AppScreens.touch(home.findViewById(R.id.soundMenu))
        onNextScreen(home) { menu, _ ->
            pause()
            // The levels are read inside the menu, after the pause, so they include any settled
            // earlier change.
            val start = ranks
            repeat(2) { AppScreens.touch(menu.page().findViewById<View>(R.id.leftVolumeBar).findViewById(R.id.volumeLow)) }
            // Two steps on the left bar lower only the left: [6, 6] becomes [4, 6].
            assertTrue(awaitSdk { ranks == listOf(start[0] - 2, start[1]) })
        }
        // Home's bubbles must show the levels set in the menu once it has closed.
        assertTrue("${home.bubbles} $ranks", awaitSdk { home.bubbles == ranks })
        pause()

        // The TV program picked on home: its name shows, and the TV page's "down" lowers both sides.
        val selector = home.findViewById<RecyclerView>(R.id.programSelector)
        // The TV program is found among the SDK's programs, and its key is then located in the
        // list.
        val tv = app.dorneviaSdk.deviceService.programs.first { it.isTs3Program }
        val position = (0 until selector.adapter!!.itemCount).first { selector.adapter!!.getItemId(it) == tv.programKey.toLong() }
        selector.scrollToPosition(position)
        idle()
        AppScreens.tap(selector, selector.findViewHolderForAdapterPosition(position)!!.itemView)
        assertTrue(awaitSdk { app.dorneviaSdk.deviceService.currentProgram?.isTs3Program == true })
        assertTrue(home.programName, awaitSdk { home.programName == app.getString(R.string.program_tv) })
        pause()
        // the streaming ribbon takes its height from the card's picture, not from its controls
        home.cardControlsShowWhole()
        // The TV volume is checked against the higher side: ranks [4, 6] give 6, and both sides
        // must end at 4.
        val before = ranks.max()
        AppScreens.touch(home.findViewById(R.id.soundMenu))
        onNextScreen(home) { menu, _ ->
            // the menu's pages follow the selected program as it arrives
            assertTrue(awaitSdk { runCatching { menu.page().findViewById<View>(R.id.tvVolumeBar).isShown }.getOrDefault(false) })
            // two steps down, seconds apart
            AppScreens.touch(menu.page().findViewById<View>(R.id.tvVolumeBar).findViewById(R.id.volumeLow))
            // The pause between taps lets the first step settle, so the second starts from the
            // level the first reached.
            pause()
            AppScreens.touch(menu.page().findViewById<View>(R.id.tvVolumeBar).findViewById(R.id.volumeLow))
        }
        assertTrue("$before $ranks", awaitSdk { ranks == listOf(before - 2, before - 2) })
    }

    /** A user's next tap comes seconds after the last change: the emulated hearing aids answer a change 600 ms after it, and the SDK passes volumes on 600 ms after they settle. */
    private fun pause() {
        // A real one-second sleep outlasts the 600 ms delays named above; idle() then runs what
        // they posted on the main thread.
        Thread.sleep(1000)
        idle()
    }

    /** Raises the volume on home's card as a user does; the user sees the hearing aids' new level in its bubbles. */
    private fun HomeActivity.raiseVolume() {
        // Pausing first ensures the levels read as before are settled ones.
        pause()
        val before = ranks
        AppScreens.touch(findViewById(R.id.volumeHigh))
        // Each bubble must rise strictly above its side's earlier rank; the message prints both on
        // failure.
        assertTrue("$before $bubbles", awaitSdk { bubbles.zip(before).all { (now, was) -> now > was } })
        pause()
    }

    /** The program's name on home's card. */
    private val HomeActivity.programName get() =
        (findViewById<android.widget.ViewSwitcher>(R.id.programNameText).currentView as TextView).text.toString()

    /** Saves the current settings on the save screen that opens over home ([screen]), named [name], once the card names it. */
    private fun saveOnTheScreenHomeOpens(screen: ActivityController<HomeActivity>, name: String) {
        val home = screen.get()
        // AppScreens.saveProgram handles the save screen; the controller is passed along with the
        // activity.
        AppScreens.saveProgram(home, name, screen)
        // The card names the saved program only once the save completes, so the name is awaited.
        assertTrue(home.programName, awaitSdk { home.programName == name })
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aProgramSavedFromHomeIsTheOneOnTheCardAndInTheListInItsIconsColourAndIsSavedAsAnotherOne() {
        val screen = AppScreens.startHome()
        val home = screen.get().also { idle() }
        val selector = home.findViewById<RecyclerView>(R.id.programSelector)
        // Position 1 is taken so the program differs from the one at position 0.
        AppScreens.tap(selector, selector.findViewHolderForAdapterPosition(1)!!.itemView)
        assertTrue(awaitSdk { app.dorneviaSdk.deviceService.currentProgram!!.programKey == selector.adapter!!.getItemId(1).toInt() })
        // A raise is needed because save is offered only after a change.
        home.raiseVolume()
        AppScreens.touch(home.findViewById(R.id.saveButton))
        saveOnTheScreenHomeOpens(screen, "Garden")
        // After saving, the current program is the saved one, and its key must then appear in the
        // list.
        val garden = app.dorneviaSdk.deviceService.currentProgram!!.programKey.toLong()
        assertTrue(awaitSdk { (0 until selector.adapter!!.itemCount).any { selector.adapter!!.getItemId(it) == garden } })
        // in the icon's colour, the third of the save screen's (the colour its style gives the shield)
        val position = (0 until selector.adapter!!.itemCount).first { selector.adapter!!.getItemId(it) == garden }
        selector.scrollToPosition(position)
        idle()
        val shield = selector.findViewHolderForAdapterPosition(position)!!.itemView as ProgramShield
        // The expected colour is the style's iconShieldColor, 0 if unset; the TypedArray is
        // recycled once it is read.
        val picked = app.obtainStyledAttributes(R.style.Wads_ProgramIcon_PP_Icon3, intArrayOf(R.attr.iconShieldColor)).run { getColor(0, 0).also { recycle() } }
        // Comparing hex strings makes a mismatch readable; the icon's centre pixel is the one
        // compared.
        assertEquals(Integer.toHexString(picked), shield.binding.icon.drawable.toBitmap().run { Integer.toHexString(getPixel(width / 2, height / 2)) })

        // "Save as" from it: the save screen stays for the new program's name.
        home.raiseVolume()
        AppScreens.touch(home.findViewById(R.id.saveButton))
        // Save as is chosen from the sheet that the save button opens.
        AppScreens.tapItem(AppScreens.sheetList({ home.navHostChildren() }), R.id.save_as)
        saveOnTheScreenHomeOpens(screen, "Walk")
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aPickedProgramMenuOptionClosesTheMenuSoTheNextScreensButtonIsReached() {
        val home = AppScreens.demoHome()
        // The permission is granted and a location fix is given at the current time before the
        // menu option is chosen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).simulateLocation(
            android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = 52.52; longitude = 13.405; time = System.currentTimeMillis() })
        AppScreens.touch(home.findViewById(R.id.more))
        // Opens the location option from the program menu's sheet.
        AppScreens.tapItem(AppScreens.sheetList({ home.navHostChildren() }), R.id.addLocationFragment)
        idle()
        AppScreens.touch(home.findViewById(R.id.create))
        idle()
        // The create button must lead back to home, so the menu is no longer in the way of the
        // next screen.
        assertEquals(R.id.homeFragment, (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            as androidx.navigation.fragment.NavHostFragment).navController.currentDestination!!.id)
    }
}
