/*
 * Hosts the interactive personalization steps. It reads the tag, previous finetuning and fix-me
 * data from the launching intent and passes them to IpStepsViewModel. It binds the layout to that
 * view model. Each exit event launches the save-program activity, and the view model receives its
 * result. The view model also handles back presses and the toolbar close button.
 */
package com.dornevia.android.pa.interactivepersonalization.ipparent

import android.app.Activity
import android.os.Bundle
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.databinding.BindingAdapter
import com.dornevia.android.pa.binding.IpParentBinding
import com.dornevia.android.pa.ui.base.BaseDaggerActivity
import com.dornevia.android.pa.ui.fixme.SaveProgramContract
import com.dornevia.android.hearing.util.inflateBinding
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.sdk.finetuning.Finetuning
import com.dornevia.android.sdk.storage.models.FixMe
import com.dornevia.android.sdk.storage.models.IpTag
import com.dornevia.magnify.R
import javax.inject.Inject
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class IpStepsActivity : BaseDaggerActivity() {

    companion object IpStepsCompanion

    /**
     * Returns defaultValue when there are no extras, the key is absent, or the extra has another
     * type. With the IpTag() default, this never returns null.
     */
    class IpTagArgumentDelegate(private val key: String, private val defaultValue: IpTag) :
        ReadOnlyProperty<Activity, IpTag?> {
        override fun getValue(thisRef: Activity, property: KProperty<*>): IpTag? {
            return thisRef.intent.extras?.get(key) as? IpTag ?: defaultValue
        }
    }

    class FinetuningArgumentDelegate(private val key: String, private val defaultValue: Finetuning?) :
        ReadOnlyProperty<Activity, Finetuning?> {
        override fun getValue(thisRef: Activity, property: KProperty<*>): Finetuning? {
            return thisRef.intent.extras?.get(key) as? Finetuning ?: defaultValue
        }
    }

    class FixMeArgumentDelegate(private val key: String, private val defaultValue: FixMe?) :
        ReadOnlyProperty<Activity, FixMe?> {
        override fun getValue(thisRef: Activity, property: KProperty<*>): FixMe? {
            return thisRef.intent.extras?.get(key) as? FixMe ?: defaultValue
        }
    }

    /**
     * Each access re-reads the intent extras, because the delegates do not cache values.
     */
    private val ipTagArgument by IpTagArgumentDelegate("ip_tag", IpTag())
    private val previousFineTuningArgument by FinetuningArgumentDelegate("previous_finetuning_state", null)
    private val fixMe by FixMeArgumentDelegate("fix_me_data", null)

    private val viewModel: IpStepsViewModel by viewModels { viewModelFactory }
    private lateinit var binding: IpParentBinding

    @Inject
    lateinit var saveProgramContract: SaveProgramContract
    lateinit var saveProgramActivityLauncher: ActivityResultLauncher<Bundle>

    /**
     * Progress is truncated to Int. The animated setProgress overload is used only when the state
     * reports isAnimated.
     */
    @BindingAdapter("ip:updateProgress")
    fun ProgressBar.updateProgress(ipProgress: EngineState) {
        if (ipProgress.isAnimated()) {
            setProgress(ipProgress.progress().toInt(), true)
        } else {
            setProgress(ipProgress.progress().toInt())
        }
    }

    /**
     * Super is not called, so the view model alone decides what a back press does.
     */
    override fun onBackPressed() {
        viewModel.exitOnBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setFinetuning(previousFineTuningArgument)
        viewModel.setFixMe(fixMe)
        binding = inflateBinding(R.layout.activity_ip_parent)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.toolbar.apply {
            setupToolbar(this, "", true)
            setNavigationOnClickListener {
                viewModel.exitOnClose()
            }
        }
        // The Activity Result API needs registration before the activity starts, hence this call
        // in onCreate. Save-program results go to the view model's callback.
        saveProgramActivityLauncher = registerForActivityResult(saveProgramContract, viewModel.activityResultCallback)
        // The delegate falls back to IpTag(), so this assertion never throws.
        viewModel.ipTag = ipTagArgument!!
        // Each exit bundle the view model emits launches the save-program contract with that
        // bundle.
        viewModel.exitBundleEvent.observeValue(this) { bundle ->
            saveProgramActivityLauncher.launch(bundle)
        }
    }
}
