/*
 * Shows a full-screen pairing help dialog that does not close on a touch outside it. The toolbar
 * navigation icon and the close button both dismiss it, and the help link is passed to the view
 * model. The view model is shared with the host activity, so closing the dialog clears the scanned
 * device list that the activity and its other screens see. The binding is assigned in
 * onCreateView, and it must exist before onViewCreated calls setupToolbar.
 */
package com.dornevia.android.pa.ui.inapppairing

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.dornevia.android.pa.binding.FragmentPairingNoHaBinding
import com.dornevia.android.pa.binding.ToolbarHolderBinding
import com.dornevia.android.hearing.util.setClickAction
import com.dornevia.magnify.R
import dagger.android.support.DaggerAppCompatDialogFragment
import javax.inject.Inject

/**
 * InApp pairing dialog.
 */
class InAppPairingDialog : DaggerAppCompatDialogFragment() {
    /**
     * Fragment binding class
     */
    private lateinit var binding: FragmentPairingNoHaBinding

    /**
     * Fragment view model injection
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * [InAppPairingViewModel]
     */
    private val viewModel: InAppPairingViewModel by activityViewModels { viewModelFactory }

    /**
     * Sets toolbar.
     */
    private fun setupToolbar(): ToolbarHolderBinding {
        val holder = binding.toolbarHolder
        return holder.apply {
            with(dialogToolbar) {
                // The navigation icon may be null, and then no tint is applied; otherwise it takes
                // the fg_1 color from the current context.
                navigationIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.fg_1))
                setNavigationOnClickListener {
                    dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog reads this.theme, or the dialog would
        // open without the fullscreen fade style.
        setStyle(STYLE_NORMAL, R.style.FullscreenDialogWithFade)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), this.theme).apply {
            // Touches outside the window are ignored.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        FragmentPairingNoHaBinding.inflate(inflater).also {
            binding = it
        }.root

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs whenever the dialog is dismissed, whichever control closed it.
        viewModel.clearScannedDevices()
    }

    override fun onPause() {
        // The window is already on screen by now, so changing its animations only affects how it
        // leaves.
        super.onPause()
        // set exit animation
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Animation_Dialog_FadeInFadeOut_NoEnterAnimation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        binding.closeButton.setOnClickListener {
            dismiss()
        }
        binding.needMoreHelp.setClickAction {
            viewModel.showHelp()
        }
    }

    /**
     * Allowing state loss lets the dialog be added after the host has saved its state. Any
     * IllegalStateException from the transaction is swallowed, and then the dialog simply does not
     * appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().apply {
                add(this@InAppPairingDialog, tag)
                commitAllowingStateLoss()
            }
        } catch (e: IllegalStateException) { // Ignore this exception
        }
    }
}
