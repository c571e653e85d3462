package com.dornevia.android.pa.ui.soundmenu

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dornevia.android.pa.controls.volumecontrol.VolumeMeterBarLayout
import com.dornevia.android.pa.ui.equalizer.EqualizerFragment
import com.dornevia.android.pa.ui.home.HomeActivity
import com.dornevia.android.pa.ui.home.SoundMenuContract
import com.dornevia.android.pa.ui.more.MoreTab
import com.dornevia.android.pa.ui.rightleftvolume.RightLeftVolumeFragment
import com.dornevia.android.pa.ui.rightleftvolume.RightLeftVolumeViewModel
import com.dornevia.android.pa.ui.soundmixer.SoundMixerFragment
import com.dornevia.android.pa.ui.tvvolume.TvVolumeFragment
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.patientapp.AppScreens.idle
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.magnify.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

/** The sound menu, opened as home opens it, on the user's emulated hearing aids once they are connected. */
@RunWith(RobolectricTestRunner::class)
class SoundMenuTest {

    private val app = AppScreens.app

    private val sides = listOf(Side.LEFT, Side.RIGHT)

    /** The hearing aids as the SDK holds them: what the app wrote to them. */
    private val hearingAids get() = app.dorneviaSdk.deviceService

    @Before
    fun theHearingAidsConnect() {
        assertTrue(awaitBothSidesConnected(app.dorneviaSdk))
    }

    /** Starts the sound menu with the intent home's [SoundMenuContract] gives for the saved [page]. */
    @Suppress("UNCHECKED_CAST")
    private fun openSoundMenu(page: Int = 0): FragmentActivity {
        val intent = SoundMenuContract().createIntent(app, page)
        val type = Class.forName(intent.component!!.className) as Class<FragmentActivity>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    private fun FragmentActivity.menu() = findViewById<RecyclerView>(R.id.soundMenuRecyclerView)

    private fun FragmentActivity.menuItems() = (menu().adapter as SoundMenuAdapter).menuItems

    /** The page in front: ViewPager2 tags each page "f" and its position. */
    private fun FragmentActivity.page(): Fragment =
        supportFragmentManager.findFragmentByTag("f" + findViewById<ViewPager2>(R.id.soundMenuPager).currentItem)!!

    /** Taps the menu item of the page [type] and waits until that page is in front. */
    private fun FragmentActivity.openPage(type: KClass<out Fragment>): Fragment {
        val position = menuItems().indexOfFirst { it.fragmentClass == type }
        AppScreens.tap(menu(), menu().findViewHolderForAdapterPosition(position)!!.itemView)
        assertTrue(awaitSdk(10) { runCatching { type.isInstance(page()) && page().isResumed }.getOrDefault(false) })
        return page()
    }

    /** A finger moving [view] to [y] (its own coordinates) and letting go. */
    private fun drag(view: View, y: Float) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEach {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, view.width / 2f, y, 0))
    }

    /** Taps home's sound menu button and starts the sound menu from the intent home starts. */
    @Suppress("UNCHECKED_CAST")
    private fun openSoundMenuFromHome(): FragmentActivity {
        app.appComponent.appPreferences().apply { isOnboardingShown = true; isTermsOfUseAccepted = true }
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get().also { idle() }
        AppScreens.touch(home.findViewById(R.id.soundMenu))
        val intent = shadowOf(home).nextStartedActivityForResult.intent
        val type = Class.forName(intent.component!!.className) as Class<FragmentActivity>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theBandsAndAPresetByItsLabelSetTheFineTuningOfTheHearingAids() {
        val equalizer = openSoundMenuFromHome().openPage(EqualizerFragment::class).requireView()
        // Bass all the way up, middle all the way down; treble stays.
        drag(equalizer.findViewById(R.id.bass), 0f)
        drag(equalizer.findViewById(R.id.middle), equalizer.findViewById<View>(R.id.middle).height.toFloat())
        assertTrue(awaitSdk(20) { hearingAids.events.values.contentEquals(intArrayOf(6, -6, 0)) })
        assertEquals("6", equalizer.findViewById<android.widget.TextView>(R.id.bassBubble).text.toString())

        // A preset by its label: each band is bass, middle, treble, and "Less bass" lowers the bass by 2.
        MoreTab.tapRow(equalizer.findViewById(R.id.presetsRecyclerView), "Less bass")
        assertTrue(awaitSdk(20) { hearingAids.events.values.contentEquals(intArrayOf(-2, 0, 0)) })
    }

    /** The hearing aid of [side] as the emulation holds it: what reached it. */
    private fun hearingAid(side: Side) = app.dorneviaSdk.demoMode.deviceConfigs.first { it.side == side }.state

    /** The item of the menu that shows [label], where the screen shows it. */
    private fun FragmentActivity.menuItem(label: Int): View =
        (0 until menu().childCount).map(menu()::getChildAt).first { MoreTab.texts(it).contains(app.getString(label)) }

    /** Home's sound button, touched: the menu opens in front of home. */
    private fun openFromHome(home: ActivityController<out Activity>): ActivityController<out Activity> {
        AppScreens.touch(home.get().findViewById(R.id.soundMenu))
        return AppScreens.inFront(home)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun openedAgainOnTheEqualizerItShowsTheHearingAidsSettingAndTheyKeepIt() {
        val home = AppScreens.startHome()
        idle()
        val first = openFromHome(home)
        with(first.get() as FragmentActivity) {
            AppScreens.touch(menuItem(R.string.general_equalizer))
            idle()
            val presets = page().requireView().findViewById<RecyclerView>(R.id.presetsRecyclerView)
            AppScreens.touch((0 until presets.childCount).map(presets::getChildAt).first { MoreTab.texts(it).contains("Less bass") })
        }
        val lessBass = intArrayOf(-2, 0, 0)
        assertTrue(awaitSdk(20) { sides.all { hearingAid(it).finetuningValues.contentEquals(lessBass) } })
        AppScreens.back(first, home)

        // Opened again, the menu lands on the equalizer: it shows the hearing aids' setting, and they keep it.
        // The page sends nothing of its own: a quick user's Left/right and right "+" (or "-") that follow
        // reach the right hearing aid, and its bar shows where it is (twice, the menu opened again between).
        var menu = openFromHome(home)
        listOf(R.id.volumeHigh, R.id.volumeLow).forEach { button ->
            with(menu.get() as FragmentActivity) {
                assertEquals("-2", page().requireView().findViewById<TextView>(R.id.bassBubble).text.toString())
                userWait(600)
                AppScreens.touch(menuItem(R.string.left_right_volume_control))
                userWait(300)
                val right = page().requireView().findViewById<VolumeMeterBarLayout>(R.id.rightVolumeBar)
                val before = hearingAid(Side.RIGHT).wupsLevel
                AppScreens.touch(right.findViewById(button))
                userWait(2500)
                assertEquals(before + if (button == R.id.volumeHigh) 1 else -1, hearingAid(Side.RIGHT).wupsLevel)
                assertEquals(hearingAid(Side.RIGHT).wupsLevel, right.currentValue)
                assertTrue(sides.all { hearingAid(it).finetuningValues.contentEquals(lessBass) })
                AppScreens.touch(menuItem(R.string.general_equalizer))
                idle()
                AppScreens.back(menu, home)
            }
            menu = openFromHome(home)
        }
    }

    /** [ms] of a user's time: the clock and the hearing aids' own threads go on together. */
    private fun userWait(ms: Long) = repeat((ms / 50).toInt()) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }

    @Test
    fun theLeftAndRightVolumesAreSetApart() {
        val before = hearingAids.getSideRank(Side.RIGHT)
        val volume = openSoundMenu().openPage(RightLeftVolumeFragment::class).requireView()
        volume.findViewById<View>(R.id.leftVolumeBar).findViewById<View>(R.id.volumeLow).performClick()
        assertTrue(awaitSdk(20) { hearingAids.getSideRank(Side.LEFT) < before })
        assertEquals(before, hearingAids.getSideRank(Side.RIGHT))
    }

    @Test
    fun theLeftVolumeIsStillSetAfterAnotherProgramIsSelected() {
        val page = openSoundMenu().openPage(RightLeftVolumeFragment::class)
        val other = hearingAids.programs.first { !it.isTs3Program && it.programKey != hearingAids.currentProgram?.programKey }
        app.appComponent.interactor().selectedProgram = other
        // the page has taken the new program
        val shown = ViewModelProvider(page, app.appComponent.viewModelFactory())[RightLeftVolumeViewModel::class.java].selectedProgramLive
        assertTrue(awaitSdk(20) { shown.value?.programKey == other.programKey })
        val before = hearingAids.getSideRank(Side.LEFT)
        page.requireView().findViewById<View>(R.id.leftVolumeBar).findViewById<View>(R.id.volumeLow).performClick()
        assertTrue(awaitSdk(20) { hearingAids.getSideRank(Side.LEFT) < before })
    }

    @Test
    fun leavingTheMenuHandsHomeThePageShown() {
        val menu = openSoundMenu(0)
        val page = menu.menuItems().indexOfFirst { it.fragmentClass == EqualizerFragment::class }
        menu.openPage(EqualizerFragment::class)
        menu.onBackPressed()
        idle()
        assertTrue(menu.isFinishing)
        val result = SoundMenuContract().parseResult(shadowOf(menu).resultCode, shadowOf(menu).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(menu).resultCode)
        assertEquals(page, result.getIntExtra("sound_menu_saved_state", -1))
        // Opened again with it, the menu shows that page.
        assertTrue(openSoundMenu(page).page() is EqualizerFragment)
    }

    @Test
    fun eachPageOpensItsHelp() {
        selectTheTvProgram()
        val pages = openSoundMenu().menuItems().map { it.fragmentClass }
        pages.forEachIndexed { index, type ->
            val menu = openSoundMenu(index)
            assertTrue(awaitSdk(10) { type.isInstance(menu.page()) && menu.page().isResumed })
            shadowOf(menu).clickMenuItem(R.id.action_help)
            idle()
            assertTrue(type.simpleName, menu.supportFragmentManager.findFragmentByTag("helpOverlay") != null)
        }
    }

    /** The user has picked the TV program at home. */
    private fun selectTheTvProgram() {
        app.appComponent.interactor().selectedProgram = hearingAids.programs.first { it.isTs3Program }
        assertTrue(awaitSdk(20) { hearingAids.currentProgram?.isTs3Program == true })
    }

    @Test
    fun theTvVolumeSetsBothSidesAndTheMicrophonesAreTurnedOff() {
        selectTheTvProgram()
        val before = hearingAids.getSideRank(Side.LEFT)
        val tv = openSoundMenu().openPage(TvVolumeFragment::class).requireView()
        tv.findViewById<View>(R.id.tvVolumeBar).findViewById<View>(R.id.volumeLow).performClick()
        assertTrue(awaitSdk(20) { hearingAids.getSideRank(Side.LEFT) < before })
        assertEquals(hearingAids.getSideRank(Side.LEFT), hearingAids.getSideRank(Side.RIGHT))

        val microphones = tv.findViewById<SwitchCompat>(R.id.soundInSwitch)
        assertTrue(microphones.isChecked)
        microphones.performClick()
        assertTrue(awaitSdk(20) { hearingAids.isSideEnabled(Side.LEFT) && hearingAids.isSideEnabled(Side.RIGHT) })
    }

    @Test
    fun theSoundMixerLevelIsSetOnTheHearingAids() {
        selectTheTvProgram()
        assertEquals(50, hearingAids.count)
        val mixer = openSoundMenu().openPage(SoundMixerFragment::class).requireView()
        val bar = mixer.findViewById<SeekBar>(R.id.soundMixerBar)
        val thumb = bar.thumb.bounds
        listOf(MotionEvent.ACTION_DOWN to thumb.exactCenterX(), MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f).forEach { (action, x) ->
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, thumb.exactCenterY(), 0))
        }
        assertTrue(awaitSdk(20) { hearingAids.count < 50 })
    }
}
