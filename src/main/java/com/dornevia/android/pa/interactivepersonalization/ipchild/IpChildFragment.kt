/*
 * Runs one comparison screen on the activity-scoped IpStepsViewModel. Taps and seek bar moves go
 * into the view model as calls, and its events come back as view changes, dialogs or the progress
 * overlay. Each event is observed with the view's lifecycle owner, so its callbacks stop when the
 * view goes. The overlay is a child fragment that answers through a fragment result.
 */
package com.dornevia.android.pa.interactivepersonalization.ipchild

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.pa.binding.FragmentIpChildBinding
import com.dornevia.android.pa.interactivepersonalization.ipparent.IpStepsViewModel
import com.dornevia.android.pa.interactivepersonalization.progress.IpProgressFragment
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.magnify.R

/**
 * One A/B comparison of the personalisation steps, the start of ip_navigation in IpStepsActivity:
 * A and B put their setting on the hearing aids, the bar tells which sounds better, next rates it.
 * Between comparisons a prompt or, when the progress reaches a new band, the progress overlay
 * ([IpProgressFragment]) leads on; leaving asks whether to save.
 */
class IpChildFragment : BaseFragment() {

    /**
     * Set in onCreateView; reading it earlier throws, so every use is in or after onViewCreated.
     */
    private lateinit var binding: FragmentIpChildBinding

    /**
     * Scoped to the host activity, so this fragment shares one instance with the activity's other
     * screens.
     */
    private val viewModel: IpStepsViewModel by activityViewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentIpChildBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        // Lets LiveData in the layout's expressions update the views, and only while the view's
        // lifecycle is active.
        binding.lifecycleOwner = viewLifecycleOwner
        lifecycle.addObserverAutoCancel(viewModel, Lifecycle.Event.ON_DESTROY)
        startObservingRoutingWithoutNavController(viewModel)

        // Each profile passes its own layout id; the same ids come back through profileSelectEvent
        // to pick which marker shows.
        binding.soundProfileA.root.setOnClickListener { viewModel.selectProfile(R.id.soundProfileA) }
        binding.soundProfileB.root.setOnClickListener { viewModel.selectProfile(R.id.soundProfileB) }
        binding.ipNextButton.setOnClickListener { viewModel.startProgressAnimation() }
        binding.ipPreferredSoundProfileSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Every change is forwarded, also those set from code; fromUser tells the two apart.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) =
                viewModel.onProgressChanged(progress, fromUser)

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
        // The overlay reports its choice here: NEXT_ACTION 1 saves and exits, any other value
        // continues; a result without the key reads as 0 and so continues.
        childFragmentManager.setFragmentResultListener(IpProgressFragment.IP_PROGRESS_FRAGMENT_TAG, viewLifecycleOwner) { _, result ->
            if (result.getInt(IpProgressFragment.NEXT_ACTION) == 1) viewModel.saveAndExit() else viewModel.onPrimaryAction()
        }

        val owner = viewLifecycleOwner
        with(viewModel) {
            profileSelectEvent.observe(owner, CallbackObserver { id ->
                binding.soundASelected.root.isInvisible = id != R.id.soundProfileA
                // Only an A id hides B's marker; any other id, not just soundProfileB, shows it.
                // isInvisible keeps both markers' space, so the layout does not shift.
                binding.soundBSelected.root.isInvisible = id == R.id.soundProfileA
            })
            profileLabelEvent.observe(owner, CallbackObserver { binding.ipProfileLabel.setText(it as Int) })
            messageEvent.observe(owner, CallbackObserver { binding.ipMessage.setText(it as Int) })
            // These events carry a Pair: progress visibility reads its first value, status
            // visibility its second, and any value other than true counts as hidden.
            progressVisibilityEvent.observe(owner, CallbackObserver { binding.ipNextButton.isVisible = (it as Pair<*, *>).first == true })
            statusVisibilityEvent.observe(owner, CallbackObserver { binding.ipSpinner.root.isVisible = (it as Pair<*, *>).second == true })
            // The loading event only ever hides the spinner, when its first value is false; it
            // never shows it.
            loadingVisibilityEvent.observe(owner, CallbackObserver { if ((it as Pair<*, *>).first == false) binding.ipSpinner.root.isVisible = false })
            dismissEvent.observe(owner, CallbackObserver { binding.ipSpinner.root.isVisible = false })
            bundleEvent.observe(owner, CallbackObserver { showProgress(it as Bundle) })
            // Only true opens the prompt; false or null is ignored.
            showDialogEvent.observe(owner, CallbackObserver { if (it == true) showNextPrompt() })
            exitWithEvent.observe(owner, CallbackObserver { showExitPrompt(it as String) })
        }
    }

    /** The progress overlay over the comparison, with the session's tag as its argument. */
    private fun showProgress(arguments: Bundle) {
        binding.ipSpinner.root.isVisible = false
        // One overlay at most: a repeated bundle event while one is shown adds nothing.
        if (childFragmentManager.findFragmentById(R.id.ipProgressContainer) != null) return
        childFragmentManager.beginTransaction()
            .add(R.id.ipProgressContainer, IpProgressFragment().apply { this.arguments = arguments })
            // at once, so that the check above sees it when the next progress event comes
            .commitNowAllowingStateLoss()
    }

    private fun showNextPrompt() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.ip_next_comparison)
            .setPositiveButton(R.string.general_next) { _, _ -> viewModel.onPrimaryAction() }
            .setOnCancelListener {
                // Cancelling by back or a tap outside still moves on: it reports the dismissal
                // first, then runs the same action as Next.
                viewModel.onDismissed()
                viewModel.onPrimaryAction()
            }
            .show()
    }

    /** Leaving with ratings: the best setting is on; save it, leave without it, or stay. */
    private fun showExitPrompt(exitWith: String) {
        // Cancelling this prompt only calls onCancelPressed, so neither save nor exit runs.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.ip_save_before_leaving)
            .setPositiveButton(R.string.button_save_exit) { _, _ -> viewModel.saveAndExit() }
            .setNegativeButton(R.string.button_exit_without_saving) { _, _ -> viewModel.exitSession(exitWith) }
            .setOnCancelListener { viewModel.onCancelPressed() }
            .show()
    }
}
