/*
 * Shows a full-screen learn-more dialog that ignores touches outside it. onCreateView inflates one
 * of two layouts chosen by useFixmeLayout. onViewCreated then sets up the toolbar and observes
 * demo-mode state from the activity-scoped ConnectionStateViewModel. Each state change shows or
 * hides the exit-demo button, and clicking that button calls checkNotDemoMode on the shared view
 * model.
 */
package com.dornevia.android.pa.ui.ssl

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.binding.DialogFixmeLearnMoreBinding
import com.dornevia.android.pa.binding.DialogSslLearnMoreBinding
import com.dornevia.android.pa.ui.base.ConnectionStateViewModel
import com.dornevia.magnify.R
import base.ui.dialog.BaseDialogFragment

class LearnMoreDialogFragment : BaseDialogFragment() {

  /**
   * Must be assigned before viewModel is first read, because the activityViewModels factory lambda
   * reads it then, and reading an unset lateinit throws.
   */
  lateinit var viewModelFactory: ViewModelProvider.Factory

  lateinit var tracker: AnalyticsTracker

  private val viewModel: ConnectionStateViewModel by activityViewModels {
    viewModelFactory
  }

  /**
   * Read only in onCreateView, so it has to be set before the dialog's view is created.
   */
  @JvmField
  var useFixmeLayout = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.Wads_FullscreenDialog)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return Dialog(requireContext(), theme).apply {
      setCanceledOnTouchOutside(false)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return (if (useFixmeLayout) DialogFixmeLearnMoreBinding.inflate(inflater, container, false) else DialogSslLearnMoreBinding.inflate(inflater, container, false)).root
  }

  override fun onPause() {
    super.onPause()
    // From the first pause on, the window keeps this animation style for the rest of the dialog's
    // life.
    dialog?.window?.setWindowAnimations(R.style.AppTheme_Animation_Dialog_NoEnterAnimation)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupToolbar()
    viewModel.getDemoModeState().observe(this, DemoButtonObserver { updateDemoButtonVisibility(it) })
  }

  private fun setupToolbar() {
    val toolbar = requireView().findViewById<Toolbar>(R.id.dialogToolbar)

    toolbar.apply {
      setTitle(getString(R.string.button_learn_more))
      navigationIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.fg_1))
      setNavigationOnClickListener { dismiss() }
    }
  }
  private fun updateDemoButtonVisibility(isDemo: Boolean) {
    // Returns without changes when the inflated layout has no view with this id.
    val demoBtn = requireView().findViewById<View>(R.id.exitDemoMode) ?: return

    demoBtn.visibility = if (isDemo) View.VISIBLE else View.GONE
    if (isDemo) {
      demoBtn.setOnClickListener {
        viewModel.checkNotDemoMode()
      }
    }
  }
}
