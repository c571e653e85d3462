/*
 * Hosts the sound-sense navigation screen and turns view-model events into launches of other
 * activities. In onCreate, two result launchers are registered, each with a contract whose result
 * goes back to a view model; then two observed events trigger those launchers. Observers on both
 * events are removed again in onDestroy.
 */
package com.dornevia.android.pa.ui.ssl

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.dornevia.android.hearing.util.getNavPath
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.pa.interactivepersonalization.tagging.SslTaggingViewModel
import com.dornevia.android.pa.ui.base.BaseDaggerActivity
import com.dornevia.android.pa.ui.fixme.FixMeViewModel
import com.dornevia.android.pa.ui.fixme.IpStepsContract
import com.dornevia.android.pa.ui.fixme.SaveProgramContract
import com.dornevia.magnify.R

class SslActivity : BaseDaggerActivity() {

    /**
     * Both contracts must be assigned before onCreate reaches the registration calls, or accessing
     * them throws UninitializedPropertyAccessException.
     */
    lateinit var ipStepsContract: IpStepsContract
    lateinit var saveProgramContract: SaveProgramContract
    lateinit var ipStepsActivityLauncher: ActivityResultLauncher<Bundle?>
    lateinit var saveProgramActivityLauncher: ActivityResultLauncher<Bundle>

    private val fixMeViewModel by viewModels<FixMeViewModel> { viewModelFactory }
    private val taggingViewModel by viewModels<SslTaggingViewModel> { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ssl)

        // AndroidX requires registration before the activity is started, so it happens here in
        // onCreate. This line is also the first access to taggingViewModel, which creates it
        // through viewModelFactory.
        ipStepsActivityLauncher = registerForActivityResult(ipStepsContract, taggingViewModel.activityResultCallback)
        saveProgramActivityLauncher = registerForActivityResult(saveProgramContract, fixMeViewModel.intentResult)

        // Records a screen change for the current navigation destination before launching the
        // steps activity with the emitted bundle, which may be null.
        observeValue(taggingViewModel.finishWithResult, this) {
            with(trackerManager) {
                trackScreenChange(findNavController(R.id.nav_host_fragment).getNavPath(), getString(R.string.sound_sense_analytic))
            }
            ipStepsActivityLauncher.launch(it)
        }
        observeValue(fixMeViewModel.programTypeEvent, this) { args ->
            saveProgramActivityLauncher.launch(args)
        }
    }

    override fun onDestroy() {
        // Clears this activity's observers from both events before the base class finishes
        // destruction.
        removeObservers()
        super.onDestroy()
    }

    private fun removeObservers() {
        taggingViewModel.finishWithResult.removeObservers(this)
        fixMeViewModel.programTypeEvent.removeObservers(this)
    }
}
