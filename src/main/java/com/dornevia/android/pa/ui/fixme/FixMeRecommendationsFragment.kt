package com.dornevia.android.pa.ui.fixme

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.databinding.BindingAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.binding.FixMeRecommendationsBinding
import com.dornevia.android.pa.controls.dialogs.createDiscardRecommendationsDialog
import com.dornevia.android.pa.controls.dialogs.createProgramOperationErrorDialog
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.fixme.recommendation.RecommendationAdapter
import com.dornevia.android.pa.ui.home.HomeItemAction
import com.dornevia.android.hearing.util.dismissDialogByTag
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.getCurrentDestinationId
import com.dornevia.android.hearing.util.inflateFragmentBinding
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.pa.views.setViewEnabled
import com.dornevia.android.sdk.storage.models.FixMe
import com.dornevia.android.sdk.storage.models.FixMeSetting
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.recycler.DefaultItemLongPressListener
import com.dornevia.ui.catalog.components.recycler.RecyclerItemTouchListener
import javax.inject.Inject

class FixMeRecommendationsFragment : BaseFragment() {

	@Inject
	lateinit var ipStepsContract: IpStepsContract
	@Inject
	lateinit var recommendationsAdapter: RecommendationAdapter

	private lateinit var binding: FixMeRecommendationsBinding
	private lateinit var ipStepsActivityLauncher: ActivityResultLauncher<Bundle?>

	private val viewModel: FixMeViewModel by activityViewModels {
		viewModelFactory
	}

	/**
	 * Click and long press behave the same, so either gesture selects the row.
	 */
	private val itemClickListener = object : DefaultItemLongPressListener() {
		override fun onItemClick(recyclerView: RecyclerView, view: View, position: Int) {
			selectRecommendation(position)
		}

		override fun onItemLongPress(recyclerView: RecyclerView, view: View, position: Int) {
			selectRecommendation(position)
		}
	}

	private val itemTouchListener = RecyclerItemTouchListener(
		clickListener = itemClickListener
	)

	/**
	 * Created enabled and added in onCreateView with viewLifecycleOwner, so the dispatcher removes
	 * it when the view is destroyed.
	 */
	override val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
		override fun handleOnBackPressed() {
			// shouldFinishOnBack is overridden below to return true, so every back press reaches
			// the view model.
			if (shouldFinishOnBack()) {
				// Passes true only when the adapter holds a real index, not
				// RecyclerView.NO_POSITION.
				viewModel.handleCloseRequest(recommendationsAdapter.selectedItemIndex != RecyclerView.NO_POSITION)
			}
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		lifecycle.addObserverAutoCancel(viewModel, Lifecycle.Event.ON_DESTROY)
		// registerForActivityResult has to run before the fragment is created, which onAttach
		// satisfies.
		ipStepsActivityLauncher = registerForActivityResult(ipStepsContract, viewModel.resultCallback)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = inflateFragmentBinding(inflater, R.layout.fragment_fix_me_recommendations, null)
		binding.viewModel = viewModel
		// Lets LiveData used in the layout expressions update the views while the view lifecycle
		// is active.
		binding.lifecycleOwner = viewLifecycleOwner

		requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding.viewModel = viewModel
		binding.lifecycleOwner = viewLifecycleOwner

		with(viewModel) {
			// Runs before the observers are attached, so the first values they get match the
			// current selection state.
			updateRecommendationState()

			// data observers
			fixMeData.observeValue(viewLifecycleOwner) {
				completeRecommendation(it)
			}
			connectedState.observeValue(viewLifecycleOwner) {
			}

			// visibility observers
			finishEvent.observe(viewLifecycleOwner, Observer {
				showDiscardDialog()
			})
			dismissDialogEvent.observe(viewLifecycleOwner, Observer {
				dismissDialog()
			})
			// A retry loads again in place and shows what came back.
			retryEvent.observe(viewLifecycleOwner, Observer {
				// invokeOnCompletion fires whether the job completed, failed or was cancelled, so
				// the state is refreshed and every binding is re-evaluated in each case.
				launchLoad().invokeOnCompletion {
					updateRecommendationState()
					binding.invalidateAll()
				}
			})

			// event observers
			statusMessage.observeValue(viewLifecycleOwner) {
				showDebugUi(it)
			}
			navigationEvent.observeValue(viewLifecycleOwner) {
				showBothHaMustBeConnectedDialog(it)
			}
			navigateEvent.observeValue(viewLifecycleOwner) {
				// Records the screen change before the steps activity opens.
				trackerManager.trackScreenChange(this@FixMeRecommendationsFragment.getCurrentDestinationId(),
					getString(R.string.sound_sense_analytic))
				ipStepsActivityLauncher.launch(it)
			}
		}

		binding.toolbarLayout.toolbar.apply {
			setupToolbarView(this, toolbarTitle = R.string.default_value)
			setNavigationIcon(R.drawable.ic_close)
			setNavigationOnClickListener {
				// Same close request as the back callback, so both exits behave alike.
				viewModel.handleCloseRequest(recommendationsAdapter.selectedItemIndex != RecyclerView.NO_POSITION)
			}
		}

		setupRecyclerView()

		// a first selection is mandatory so disable the button if no selection has been made
		setSaveButtonState(false)
	}

	override fun setupRouting() = with(viewModel) {
		startObservingRouting(viewModel)
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		viewModel.handleIntent(intent)
	}

	override fun shouldFinishOnBack(): Boolean = true

	// region fixme dialog handling section

	private fun dismissDialog() {
		// Both dialogs shown here use this tag, so this closes whichever one is open.
		requireActivity().dismissDialogByTag(FIXME_DIALOG_TAG)
	}

	// endregion

	// region recycler view handling section

	private fun setupRecyclerView() = with(binding.recyclerView) {
		adapter = recommendationsAdapter
		addOnItemTouchListener(itemTouchListener)
	}

	/**
	 * If a recyclerView is used, bind the recommendations list to the data source.
	 * This is called every time the list change.
	 *
	 * @param recyclerView the recycler view
	 * @param recommendations the list of recommendations
	 */
	@BindingAdapter("fixMe:recommendationsList")
	fun setRecommendationsList(recyclerView: RecyclerView, recommendations: List<FixMeSetting>?) {
		recommendations?.let {
			// At most the first two settings are passed on. A list of five gives the adapter only
			// items 0 and 1, and null leaves the adapter unchanged.
			recommendationsAdapter += it.take(2)
		}
	}

	// endregion

	// region dialog section

	private fun showDiscardDialog() {
		// Back, negative and dismiss all lead to cancelDiscardDialog; only the positive button
		// discards.
		val dialog = createDiscardRecommendationsDialog(
			positiveCallback = viewModel::onDiscardRecommendationDialog,
			onBackPressed = viewModel::cancelDiscardDialog,
			negativeCallback = viewModel::cancelDiscardDialog,
			onDismissed = viewModel::cancelDiscardDialog
		)
		dialog.show(parentFragmentManager, FIXME_DIALOG_TAG)
	}

	// endregion

	// region internal functions

	private fun setSaveButtonState(state: Boolean) {
		// With false, the save button is disabled and also hidden because setInvisible is true.
		binding.saveAndExitButton.setViewEnabled(state, setInvisible = true)
	}

	private fun selectRecommendation(position: Int) {
		// The adapter index is set first because the close requests read it to decide whether a
		// selection exists.
		recommendationsAdapter.selectedItemIndex = position
		viewModel.selectSettingAt(position)
		setSaveButtonState(true)
	}

	private fun completeRecommendation(fixMe: FixMe) {
		viewModel.handleSelectionState()
	}

	private fun showDebugUi(debugText: String) {
		// Once a status message arrives, the debug view stays visible and shows the latest
		// message.
		binding.recommendationDebugTextView.visibility = View.VISIBLE
		binding.recommendationDebugTextView.text = debugText
	}

	private fun showBothHaMustBeConnectedDialog(operation: HomeItemAction) {
		val dialog = createProgramOperationErrorDialog(operation)
		dialog.show(parentFragmentManager, FIXME_DIALOG_TAG)
	}

	// endregion

	companion object {
		/**
		 * Shared by the discard and error dialogs.
		 */
		const val FIXME_DIALOG_TAG = "fixme.dialog.tag"
	}
}
