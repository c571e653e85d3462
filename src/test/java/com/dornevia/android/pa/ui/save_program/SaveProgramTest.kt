/*
 * Saves personal programs mostly through HomeProgramsViewModel and checks what the SDK and its
 * stores then hold. save() asks the view model to save and starts SaveProgramActivity from the
 * event the view model publishes. It then fills in the name and icon steps and passes the
 * activity's result back through the contract to the view model's callback. It ends once the SDK
 * lists a program key it did not list before. One test instead drives home's own views and reads
 * the colours it draws.
 */
package com.dornevia.android.pa.ui.save_program

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.dornevia.android.pa.ui.home.HomeProgramsViewModel
import com.dornevia.android.pa.ui.home.SaveProgramContract
import com.dornevia.android.patientapp.DorneviaApp
import com.dornevia.android.sdk.awaitBothSidesConnected
import com.dornevia.android.sdk.awaitSdk
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDatabase
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDatabase
import com.dornevia.android.patientapp.AppScreens
import com.dornevia.android.patientapp.AppScreens.idle
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.IconShield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Saving the current settings as a personal program, on the user's emulated hearing aids once the
 * app has connected them: the save screen is started with the intent home's contract makes from
 * home's request, and its result goes back to home's callback as the contract reads it.
 */
@RunWith(RobolectricTestRunner::class)
class SaveProgramTest {

    private val app = ApplicationProvider.getApplicationContext<DorneviaApp>()
    /**
     * Lazy, so the view model is created on first use inside a test, after connect() has seen both
     * sides connect; each test instance gets its own.
     */
    private val home by lazy { app.appComponent.viewModelFactory().create(HomeProgramsViewModel::class.java) }
    /**
     * A getter, so every read asks the SDK for its device service again.
     */
    private val devices get() = app.dorneviaSdk.deviceService

    @Before
    fun connect() = assertTrue(awaitBothSidesConnected(app.dorneviaSdk))

    private fun stored(program: HaDeviceProgram) = app.appComponent.interactor().getProgramPreferences(program)

    /** Types [name], picks the icon at [icon] on the first page and saves; the program it made. */
    private fun save(name: String, icon: Int, onNameStep: (SaveProgramActivity) -> Unit = {}): HaDeviceProgram {
        // Keys known before saving; the new program is the one whose key is not among them.
        val before = devices.programs.map { it.programKey }
        // saveProgram must run first: it fills createProgramEvent, and the !! below throws if it
        // is still empty.
        home.saveProgram()
        idle()
        val contract = SaveProgramContract()
        // setup() takes the screen through create, start and resume, as a launch would.
        val screen = Robolectric.buildActivity(SaveProgramActivity::class.java,
            contract.createIntent(app, home.createProgramEvent.value!!)).setup().get()
        idle()
        screen.findViewById<EditText>(R.id.programName).setText(name)
        // Runs while the name step is shown, before Next, so a test can check that step.
        onNameStep(screen)
        screen.findViewById<View>(R.id.next).performClick()
        // The icon list is laid out later than the click, so findViewById and the view holder may
        // be null for a while; the wait ends when page 0 is bound.
        assertTrue(awaitSdk(10) { screen.findViewById<RecyclerView>(R.id.iconRecyclerView)?.findViewHolderForAdapterPosition(0) != null })
        val page = screen.findViewById<RecyclerView>(R.id.iconRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup
        (page.getChildAt(0) as ViewGroup).getChildAt(icon).performClick()
        screen.findViewById<View>(R.id.saveButton).performClick()
        idle()
        assertTrue(screen.isFinishing)
        // The result the screen set is read from its shadow and parsed by the contract, then
        // handed to home's callback, as the activity result API would.
        home.programCreationCallback.onActivityResult(contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent))
        assertTrue(awaitSdk { devices.programs.any { it.programKey !in before } })
        return devices.programs.first { it.programKey !in before }.also { program ->
            // the name and icon are stored next, with the program's settings
            assertTrue(awaitSdk { stored(program).iconResourceIdentifier.isNotEmpty() })
        }
    }

    @Test
    fun aProgramSavedWithANameAndAnIconIsInTheSdkProgramList() {
        val program = save("Garden", icon = 4)

        assertTrue(program.isPersonalProgram)
        assertEquals(program.programKey, devices.currentProgram!!.programKey)
        assertEquals("Garden", stored(program).name)
        // The identifier asserted for the icon at index 4 on the first page.
        assertEquals("Wads.ProgramIcon.PP.Icon5", stored(program).iconResourceIdentifier)
        // what the app reads after a restart: the stores' files, opened anew
        val programs = Room.databaseBuilder(app, PersonalProgramDatabase::class.java, "personalprograms.db")
            .allowMainThreadQueries().build().personalProgramDao()
        // Each of both sides must list the new program in the personal program store.
        assertTrue(listOf(Side.LEFT, Side.RIGHT).all { side ->
            programs.getProgramsForSide(side).any { it.programKey == program.programKey } })
        val preferences = Room.databaseBuilder(app, ProgramPreferencesDatabase::class.java, "programpreferences.db")
            .allowMainThreadQueries().build().programPreferencesDao()
        // Preferences are keyed by the program's derivedKey; the !! fails if no row was written.
        assertEquals("Garden", preferences.getByDerivedKey(program.derivedKey)!!.name)
    }

    @Test
    fun anEmptyNameIsSkippedAndTheProgramShowsItsDefaultName() {
        home.saveProgram()
        idle()
        // The default name is taken from the "program_name" entry of the event that saveProgram
        // publishes; save() then calls saveProgram again.
        val defaultName = home.createProgramEvent.value!!["program_name"]
        val program = save("   ", icon = 0) {
            // A name of spaces only turns the Next button into Skip.
            assertEquals(app.getString(R.string.button_skip), it.findViewById<TextView>(R.id.next).text.toString())
        }

        // The blank name is stored empty, not as the typed spaces.
        assertEquals("", stored(program).name)
        home.handleMoreOption(program, R.id.delete_program)
        idle()
        // With no stored name, the delete request carries the default name read above.
        assertEquals(defaultName, home.deleteRequest.value)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theIconStepShowsEachIconInAColourOfItsOwnAndThePickedOneApart() {
        // This local home is the activity and hides the view-model property of the same name.
        val home = AppScreens.startHome().get().also { idle() }
        // a changed setting offers the save button
        AppScreens.touch(home.findViewById(R.id.volumeHigh))
        assertTrue(awaitSdk { home.findViewById<View>(R.id.saveButton).isShown })
        AppScreens.touch(home.findViewById(R.id.saveButton))
        // Started intents are read one by one until one targets the app's own package; if none
        // does, first throws.
        val intent = generateSequence { AppScreens.started(home) }.first { it.component?.packageName == app.packageName }
        val screen = Robolectric.buildActivity(SaveProgramActivity::class.java, intent).setup().get()
        idle()
        AppScreens.touch(screen.findViewById(R.id.next))
        assertTrue(awaitSdk(10) { screen.findViewById<RecyclerView>(R.id.iconRecyclerView)?.findViewHolderForAdapterPosition(0) != null })
        val page = screen.findViewById<RecyclerView>(R.id.iconRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup
        val icons = (page.getChildAt(0) as ViewGroup).children.map { (it as IconShield).binding.icon.drawable.toBitmap() }
        // The centre pixel of each icon's bitmap; native graphics mode makes these real drawn
        // pixels.
        val colours = icons.map { it.getPixel(it.width / 2, it.height / 2) }.toList()
        // The centre colours must give 9 distinct values; the hex list is the failure message.
        assertEquals(colours.map(Integer::toHexString).toString(), 9, colours.distinct().size)
        // the picked icon stands apart from the others: the first at the start, then the one touched
        fun shields() = (screen.findViewById<RecyclerView>(R.id.iconRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup)
            .getChildAt(0).let { it as ViewGroup }.children.take(3).map { it as IconShield }.toList()
        // Each shield's current background state is drawn at 16×16, and the pixel at (1, 8) on its
        // left edge is read.
        fun edges() = shields().map { it.binding.root.background.current.toBitmap(16, 16).getPixel(1, 8) }
        // The second shield is not picked at the start, so its edge is the plain reference.
        val plain = edges()[1]
        assertEquals(listOf(true, false, false), edges().map { it != plain })
        AppScreens.touch(shields()[2])
        idle()
        assertEquals(listOf(false, false, true), edges().map { it != plain })
    }

    @Test
    fun aSavedProgramIsDeletedFromHome() {
        val program = save("Walk", icon = 1)
        home.handleMoreOption(program, R.id.delete_program)
        idle()
        // The delete request names the program by its stored name.
        assertEquals("Walk", home.deleteRequest.value)

        // Confirms the request that handleMoreOption raised.
        home.deleteProgram()

        assertTrue(awaitSdk { devices.programs.none { it.programKey == program.programKey } })
        // Once the program is gone, the current program must no longer be a personal one.
        assertTrue(awaitSdk { devices.currentProgram?.isPersonalProgram == false })
    }
}
