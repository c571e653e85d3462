/*
 * Hosts the save-program flow: it reads the program name, icon and target program from intent
 * extras, passes the target program to the SaveProgramViewModel its fragments share, and finishes
 * with a negative result when the view model's finish event fires; back presses go to the view
 * model first.
 */
package com.dornevia.android.pa.ui.save_program

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import com.dornevia.android.pa.binding.ActivitySaveProgramBinding
import com.dornevia.android.pa.ui.base.BaseDaggerActivity
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.hideKeyboardFromActivity
import com.dornevia.android.hearing.util.observeUnitOnce
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.hearing.util.dismissDialogByTag
import com.dornevia.android.hearing.util.finishWithNegativeResultNoData
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram

class SaveProgramActivity : BaseDaggerActivity() {

    private object NoOpProgramObserver : (HaDeviceProgram) -> Unit {
        override fun invoke(program: HaDeviceProgram) = Unit
    }

    private lateinit var binding: ActivitySaveProgramBinding

    /**
     * Falls back to an empty string when the extra is missing or not a String; ChangeNameFragment
     * prefills its field from it.
     */
    val programName: String
        get() = intent.extras?.get("program_name") as? String ?: ""

    val programIcon: String
        get() = intent.extras?.get("program_icon") as? String ?: ""

    private val viewModel by viewModels<SaveProgramViewModel> { viewModelFactory }

    private val targetProgram: HaDeviceProgram?
        get() = intent.extras?.get("target_program") as? HaDeviceProgram

    /**
     * The keyboard is hidden either way; the default back handling runs only when
     * navigateBackFromIcon returns false.
     */
    override fun onBackPressed() {
        hideKeyboardFromActivity()
        if (!viewModel.navigateBackFromIcon()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySaveProgramBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lifecycle.addObserverAutoCancel(viewModel, Lifecycle.Event.ON_DESTROY)
        setupToolbar(binding.toolbarView.toolbarView)

        val viewModel = viewModel
        // Called on every onCreate, including recreation, with null when the target_program extra
        // is absent or of another type.
        viewModel.setTargetProgram(targetProgram)

        // Observe the selected program without reacting to it
        viewModel.selectedProgramLive.observeValue(this, NoOpProgramObserver)

        // Observe finish event
        viewModel.finishEvent.observeUnitOnce(this) {
            hideKeyboardFromActivity()
            // The two tagged dialogs are dismissed before the activity finishes without result
            // data.
            dismissDialogByTag("loseProgress", "saveAndExit")
            finishWithNegativeResultNoData()
        }
    }

}
