/*
 * Runs the home screen: it binds several view models to a data-bound layout with a horizontal
 * program selector, and opens bottom sheets, dialogs and activity-result flows for the camera, the
 * gallery, the sound menu and saving programs. The contracts must be set before onAttach, because
 * onAttach registers every launcher with them. onStart attaches the long-lived LiveData observers
 * and onResume attaches the four observers that call refreshConsent; onStop removes both sets
 * again. Many one-shot events are observed only inside a click handler, just before the view-model
 * call that emits them. The data-binding adapters at the end push lists, selection, connection
 * state and visibility into the adapter and views, and bubblesHidden decides whether bubble
 * visibility updates are applied.
 */
package com.dornevia.android.pa.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import android.widget.ViewSwitcher
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.databinding.BindingAdapter
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dornevia.android.pa.binding.FragmentHomeBinding
import com.dornevia.android.pa.config.Equalizer
import com.dornevia.android.pa.controls.dialogs.createDeleteDialog
import com.dornevia.android.pa.controls.dialogs.createNoProgramsDialog
import com.dornevia.android.pa.controls.dialogs.createProgramOperationErrorDialog
import com.dornevia.android.pa.controls.dialogs.createResetDialog
import com.dornevia.android.pa.controls.dialogs.createUnpairDialog
import com.dornevia.android.pa.controls.dialogs.directionalfocus.DirectionalFocusFragment
import com.dornevia.android.pa.controls.dialogs.directionalfocus.ProgramViewHolderFinder
import com.dornevia.android.pa.controls.programselector.ProgramsAdapter
import com.dornevia.android.pa.controls.programselector.holder.ProgramShieldHolder
import com.dornevia.android.pa.feedback.consent.Survey
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.inapppairing.InAppPairingViewModel
import com.dornevia.android.pa.ui.views.EditableProgramNameText
import com.dornevia.android.hearing.util.ButtonPresets
import com.dornevia.android.hearing.util.ScrollStateDelegateListener
import com.dornevia.android.hearing.util.ScrollStatePropertyReference
import com.dornevia.android.hearing.util.setOnChildViewAddedListener
import com.dornevia.android.hearing.util.ensureVisible
import com.dornevia.android.hearing.util.fadeInView
import com.dornevia.android.hearing.util.fadeOutView
import com.dornevia.android.hearing.util.hasPermission
import com.dornevia.android.hearing.util.HelpItemsBuilder
import com.dornevia.android.hearing.util.HelpItemsBuilder.HelpProgramType
import com.dornevia.android.hearing.util.isShowing
import com.dornevia.android.hearing.util.dismissDialogByTag
import com.dornevia.android.hearing.util.itemIdAt
import com.dornevia.android.hearing.util.observeNonNull
import com.dornevia.android.hearing.util.observeUnit
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.setClickAction
import com.dornevia.android.hearing.util.setStatusBarColor
import com.dornevia.android.hearing.util.showExclusive
import com.dornevia.android.hearing.util.showView
import com.dornevia.android.hearing.util.toSizePair
import com.dornevia.android.hearing.util.inflateFragmentBinding
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.hearigaids.data.models.HaDeviceProgram
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.ListBottomSheet
import com.dornevia.ui.catalog.components.bottomsheet.BottomSheetDialogItem
import com.dornevia.ui.catalog.components.recycler.DebouncedItemClickListener
import com.dornevia.ui.catalog.components.recycler.RecyclerItemTouchListener
import com.dornevia.ui.catalog.components.utils.animation.SimpleAnimationListener
import com.dornevia.ui.catalog.util.cancelScroll
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import kotlin.properties.Delegates

class HomeFragment : BaseFragment() {

    /**
     * Lazy because requireContext only works once the fragment is attached. updateVolumeBubbles
     * starts this one Animation instance on all three bubbles.
     */
    private val animationFadeOut by lazy { AnimationUtils.loadAnimation(requireContext(), R.anim.anim_fade_out) }

    /**
     * When the fade-out ends, the bubbles are shown again and the shared animation is reset, so
     * the next startAnimation begins from its first frame.
     */
    private val fadeOutListener = object : SimpleAnimationListener() {
        override fun onAnimationEnd(animation: Animation?) {
            showVolumeBubbles()
            animationFadeOut.reset()
        }
    }

    /**
     * Lazy because binding is assigned only in onCreateView, so the first read must come after
     * that.
     */
    private val programSelectorFinder by lazy { ProgramViewHolderFinder(binding.programSelector) }

    /**
     * Set to true before a smooth scroll in setSelectedProgramIndex and cleared when that scroll
     * goes idle. While it is true, a repeated index does not trigger the direct scrollToPosition
     * jump.
     */
    private var isScrollingToProgram = true

    /**
     * Used by setupRecycler and the binding adapters. It must be assigned before the view is
     * created, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var programAdapter: ProgramsAdapter
    /**
     * These contracts are read in onAttach by registerForActivityResult, so they must be assigned
     * before the fragment attaches.
     */
    lateinit var programCreationContract: SaveProgramContract
    lateinit var programUpdateContract: SaveProgramContract
    lateinit var soundMenuContract: SoundMenuContract
    lateinit var pickImageContract: PickImageContract

    private val homeConsentViewModel by viewModels<HomeConsentViewModel> { viewModelFactory }
    private val homeViewModel by viewModels<HomeViewModel> { viewModelFactory }
    /**
     * Scoped to the activity rather than the fragment, so other fragments of the same activity get
     * the same instance. The other view models here are scoped to this fragment.
     */
    private val homeFeaturesViewModel by activityViewModels<HomeFeaturesViewModel> { viewModelFactory }
    private val helpViewModel by viewModels<SoundMenuViewModel2> { viewModelFactory }
    private val homeProgramsViewModel by viewModels<HomeProgramsViewModel> { viewModelFactory }
    private val homeInAppFeedbackViewModel by viewModels<HomeInAppFeedbackViewModel> { viewModelFactory }
    private val tvHomeViewModel by viewModels<TvHomeViewModel> { viewModelFactory }
    private val streamingViewModel by viewModels<StreamingViewModel> { viewModelFactory }
    private val inAppPairingViewModel by viewModels<InAppPairingViewModel> { viewModelFactory }

    /**
     * Starts true, so setBubbleVisibility ignores binding updates until hideFocusViews sets it to
     * false. onPause sets it back to true.
     */
    private var bubblesHidden = true

    private lateinit var binding: FragmentHomeBinding

    /**
     * Each debounced click first registers the moreOptionsEvent observer and then calls
     * onProgramClicked, so an options list emitted by that call reaches the bottom sheet.
     */
    private val itemClickListener = object : DebouncedItemClickListener() {
        override fun onDebouncedClick(recyclerView: RecyclerView, view: View, position: Int) {
            with(homeViewModel) {
                moreOptionsEvent.observeNonNull(viewLifecycleOwner) { showMoreOptionsBottomSheet(it) }
                onProgramClicked(position)
            }
        }

        // A long press on a shield holder opens the directional focus overlay for that item. Any
        // other holder type is passed to the view model by position. Both paths first call
        // hideFocusViews.
        override fun onItemLongPress(recyclerView: RecyclerView, view: View, position: Int) {
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            hideFocusViews()
            if (holder is ProgramShieldHolder) {
                showSelectedProgramIcon(holder)
            } else {
                homeViewModel.onProgramLongClicked(position)
            }
        }
    }

    /**
     * Created with the fragment and attached only between onResume and onPause, so item touches
     * are handled only while the screen is resumed.
     */
    private val touchListener: RecyclerItemTouchListener = RecyclerItemTouchListener(clickListener = itemClickListener)

    /**
     * Renames using the fixed key "home_screen_title" and the edited text, then redraws every
     * adapter item. setupBubbleCallbacks attaches this to each EditableProgramNameText child.
     */
    private val onProgramNameChange: (String) -> Unit = {
        homeProgramsViewModel.renameProgram("home_screen_title", name = it)
        programAdapter.notifyDataSetChanged()
    }

    private lateinit var takePhotoLauncher: ActivityResultLauncher<Uri>

    /**
     * The input is the program image's size pair from toSizePair, handed to the pick-image
     * contract.
     */
    private lateinit var imagePickLauncher: ActivityResultLauncher<Pair<Int, Int>>

    private lateinit var soundMenuLauncher: ActivityResultLauncher<Int?>

    private lateinit var programUpdateLauncher: ActivityResultLauncher<Map<String, Any>>

    private lateinit var programCreationLauncher: ActivityResultLauncher<Map<String, Any>>

    private lateinit var readExternalStorageLauncher: ActivityResultLauncher<String>

    /**
     * The four observers are kept in fields so that onResume and detachObservers can remove
     * exactly these instances; removeObserver needs the same object that was added.
     */
    private lateinit var equalizerObserver: Observer<Equalizer>

    private lateinit var combineVolumeObserver: Observer<Int>

    private lateinit var combineMuteObserver: Observer<Boolean>

    private lateinit var soundMixerObserver: Observer<Int>

    /**
     * Every launcher is registered here, one per attach. Each result is routed to a callback owned
     * by a view model rather than to a lambda in this fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        programCreationLauncher = registerForActivityResult(programCreationContract, homeProgramsViewModel.programCreationCallback)

        programUpdateLauncher = registerForActivityResult(programUpdateContract, homeProgramsViewModel.programUpdateCallback)

        soundMenuLauncher = registerForActivityResult(soundMenuContract, homeFeaturesViewModel.activityResultCallback)

        imagePickLauncher = registerForActivityResult(pickImageContract, homeViewModel.pickPhotoCallback)

        // The image view is supplied through a lambda, not read directly, because binding is not
        // yet assigned while onAttach runs.
        takePhotoLauncher = registerForActivityResult(
            TakePhotoContract.create { binding.homeCardInclude.homeProgramImage },
            homeViewModel.takePhotoCallback
        )

        // If permission is granted, openPhotoPicker runs again and now passes its hasPermission
        // check; if it is denied, only a toast appears.
        readExternalStorageLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                openPhotoPicker()
            } else {
                Toast.makeText(requireContext(), "Permission was denied!", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is assigned here; the lazy programSelectorFinder and any other binding access
        // depend on this having run.
        binding = inflateFragmentBinding(inflater, R.layout.fragment_home, container)

        // Screen callbacks like pressing the physical back button
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        return binding.root
    }

    /**
     * @return whether the event should be consumed
     */
    override fun handleBackPressed(): Boolean {
        // Consumes back only while the help overlay is showing, and dismisses it by the same
        // "helpOverlay" tag that other sheets list in their exclusive-tag arrays.
        if (!isHelpOverlayShown()) {
            return false
        }
        requireActivity().dismissDialogByTag("helpOverlay")
        return true
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached from the
        // RecyclerView when the view is destroyed.
        binding.programSelector.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Cancels any scroll still in progress and stops item touch handling; onResume adds the
        // listener back.
        binding.programSelector.cancelScroll(0L)
        binding.programSelector.removeOnItemTouchListener(touchListener)

        // Order matters here: gating bubble bindings first, then clearing any running fade and
        // showing all three bubbles directly, leaves them visible rather than stuck mid-fade.
        bubblesHidden = true

        hideVolumeBubbles()
        showVolumeBubbles()
        homeViewModel.stopUpdates()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // On each resume this refreshes connection status, re-enables touch handling, calls
        // hideFocusLabel (which sets bubblesHidden to false), refreshes the program state and
        // moves focus to the program name button.
        homeViewModel.invalidateConnectionStatus()
        binding.programSelector.addOnItemTouchListener(touchListener)
        hideFocusLabel()
        refreshConsent()
        binding.programNameButton.requestFocus()
        with(homeViewModel) {
            // The observer fields are unset on the first resume. On later resumes the previous
            // instances are removed before new ones are added, so each LiveData keeps one observer
            // from this block. Each observer calls refreshConsent on change.
            if (this@HomeFragment::combineMuteObserver.isInitialized) {
                combinedMute.removeObserver(combineMuteObserver)
                combinedVolume.removeObserver(combineVolumeObserver)
                equalizer.removeObserver(equalizerObserver)
                soundMixer.removeObserver(soundMixerObserver)
            }
            val muteObserver = Observer<Boolean> { refreshConsent() }
            combinedMute.observe(viewLifecycleOwner, muteObserver)
            combineMuteObserver = muteObserver

            val volumeObserver = Observer<Int> { refreshConsent() }
            combinedVolume.observe(viewLifecycleOwner, volumeObserver)
            combineVolumeObserver = volumeObserver

            val eqObserver = Observer<Equalizer> { refreshConsent() }
            equalizer.observe(viewLifecycleOwner, eqObserver)
            equalizerObserver = eqObserver

            val mixerObserver = Observer<Int> { refreshConsent() }
            soundMixer.observe(viewLifecycleOwner, mixerObserver)
            soundMixerObserver = mixerObserver
        }
    }

    override fun onStart() {
        super.onStart()

        // Each view model is registered as a lifecycle observer with ON_STOP given as the
        // cancelling event. onStart runs on every start, so this repeats on each return to the
        // screen.
        with(lifecycle) {
            addObserverAutoCancel(homeViewModel, Lifecycle.Event.ON_STOP)
            addObserverAutoCancel(homeFeaturesViewModel, Lifecycle.Event.ON_STOP)
            addObserverAutoCancel(homeProgramsViewModel, Lifecycle.Event.ON_STOP)
            addObserverAutoCancel(homeConsentViewModel, Lifecycle.Event.ON_STOP)
            addObserverAutoCancel(tvHomeViewModel, Lifecycle.Event.ON_STOP)
            addObserverAutoCancel(homeInAppFeedbackViewModel, Lifecycle.Event.ON_STOP)
        }

        // Paired with detachObservers in onStop.
        observeViewModel()
    }

    /**
     * Routing is observed for these seven view models; homeFeaturesViewModel and helpViewModel are
     * not in the list.
     */
    override fun setupRouting() {
        listOf(
            homeConsentViewModel,
            homeViewModel,
            homeProgramsViewModel,
            homeInAppFeedbackViewModel,
            tvHomeViewModel,
            streamingViewModel,
            inAppPairingViewModel
        ).forEach { startObservingRouting(it) }
    }

    override fun onStop() {
        super.onStop()
        // detachObservers does not cover resetRequest, so its observers are removed separately
        // here.
        detachObservers()
        homeProgramsViewModel.resetRequest.removeObservers(viewLifecycleOwner)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // Supplies the lifecycle owner and the four view models to the layout's binding
            // expressions; the binding adapters below receive values through these.
            setLifecycleOwner(viewLifecycleOwner)
            setHomeViewModel(homeViewModel)
            setProgramsViewModel(homeProgramsViewModel)
            setFeaturesViewModel(homeFeaturesViewModel)
            setStreamingViewModel(streamingViewModel)
        }

        requireActivity().setStatusBarColor(R.color.bg_2)

        // The connectionStatusEvent observer is registered before onBatteryIconClicked, so the
        // event that call emits opens the status dialog.
        binding.toolbar.toolbarBatteryIcon.setClickAction {
            homeViewModel.connectionStatusEvent.observeUnit(viewLifecycleOwner) { showConnectionStatusDialog() }
            homeViewModel.onBatteryIconClicked()
        }

        // Same pattern for help: the soundMenuState observer is added before publishHomeSound
        // emits. showActionsFor removes it again, so one overlay opens per click.
        binding.toolbar.homeHelp.setClickAction {
            homeProgramsViewModel.onHelpClicked()
            helpViewModel.soundMenuState.observe(viewLifecycleOwner) { showActionsFor(it) }
            helpViewModel.publishHomeSound()
        }
        // setupRecycler looks the list up through view, which is set only after onCreateView
        // returns, so it is non-null at this point.
        setupBubbleCallbacks()
        setupRecycler()
    }

    private fun setupRecycler() {
        // Fixed size tells the RecyclerView that item changes don't alter its own dimensions, so
        // notify calls need not re-measure the list.
        view?.findViewById<RecyclerView>(R.id.programSelector)?.apply {
            setHasFixedSize(true)
            adapter = programAdapter
        }
    }

    override fun onNewIntent(intent: Intent) {
        // The same intent goes to both view models, each reading what it handles.
        homeViewModel.handleIntent(intent)
        inAppPairingViewModel.handleIntent(intent)
    }

    /**
     * Only clears running animations; it does not change visibility, which onPause restores right
     * after through showVolumeBubbles.
     */
    private fun hideVolumeBubbles() {
        with(binding.homeCardInclude.volumeBubbles) {
            volumeLeft.clearAnimation()
            volumeRight.clearAnimation()
            volumeCenter.clearAnimation()
        }
    }

    private fun showVolumeBubbles() {
        with(binding.homeCardInclude.volumeBubbles) {
            volumeCenter.showView()
            volumeLeft.showView()
            volumeRight.showView()
        }
    }

    private fun hideFocusViews() {
        // Setting this to false lets setBubbleVisibility apply binding-driven visibility again.
        bubblesHidden = false
    }

    private fun hideFocusLabel() {
        hideFocusViews()
    }

    private fun updateVolumeBubbles() {
        // The listener is attached before any start. animateOut animates only views that are
        // VISIBLE, so if only the centre bubble is visible, one fade runs.
        animationFadeOut.setAnimationListener(fadeOutListener)
        with(binding.homeCardInclude.volumeBubbles) {
            animateOut(volumeCenter, animationFadeOut)
            animateOut(volumeLeft, animationFadeOut)
            animateOut(volumeRight, animationFadeOut)
        }
    }

    private fun refreshConsent() {
        // While the help overlay is shown, program state is not refreshed.
        if (!isHelpOverlayShown()) {
            homeProgramsViewModel.refreshProgramState()
        }
    }

    /**
     * removeObservers(viewLifecycleOwner) drops every observer tied to that owner on each
     * LiveData, including ones added from click handlers. The four refresh observers are removed
     * by instance instead.
     */
    private fun detachObservers() {
        with(homeViewModel) {
            volumeBubbleVisible.removeObservers(viewLifecycleOwner)
            hideBubblesEvent.removeObservers(viewLifecycleOwner)
            selectedProgramLive.removeObservers(viewLifecycleOwner)
            primaryStatus.removeObservers(viewLifecycleOwner)
            secondaryStatus.removeObservers(viewLifecycleOwner)
            combinedMute.removeObserver(combineMuteObserver)
            combinedVolume.removeObserver(combineVolumeObserver)
            equalizer.removeObserver(equalizerObserver)
            soundMixer.removeObserver(soundMixerObserver)
        }

        homeFeaturesViewModel.soundMenuStateLiveData.removeObservers(viewLifecycleOwner)

        with(streamingViewModel) {
            ribbonItem.removeObservers(viewLifecycleOwner)
            selectedIndex.removeObservers(viewLifecycleOwner)
        }

        with(tvHomeViewModel) {
            overlayVisible.removeObservers(viewLifecycleOwner)
            tvPlayEvent.removeObservers(viewLifecycleOwner)
        }

        with(homeProgramsViewModel) {
            programs.removeObservers(viewLifecycleOwner)
            updateProgramEvent.removeObservers(viewLifecycleOwner)
            createProgramEvent.removeObservers(viewLifecycleOwner)
        }

        homeInAppFeedbackViewModel.surveyResult.removeObservers(viewLifecycleOwner)
    }

    private fun observeViewModel() {
        with(homeViewModel) {
            // Observed without a reaction so the source stays active
            volumeBubbleVisible.observe(viewLifecycleOwner) { }
            // Each hide-bubbles event starts the fade-out; fadeOutListener then shows the bubbles
            // again.
            hideBubblesEvent.observe(viewLifecycleOwner) { updateVolumeBubbles() }
            selectedProgramLive.observe(viewLifecycleOwner) { onSelectedProgramChanged(it) }
            // Any change to either status redraws every program item.
            primaryStatus.observe(viewLifecycleOwner) { programAdapter.notifyDataSetChanged() }
            secondaryStatus.observe(viewLifecycleOwner) { programAdapter.notifyDataSetChanged() }
        }

        // Every emitted value launches the sound menu through the launcher registered in onAttach;
        // the result goes to homeFeaturesViewModel.activityResultCallback.
        homeFeaturesViewModel.soundMenuStateLiveData.observe(viewLifecycleOwner, soundMenuLauncher::launch)

        with(homeProgramsViewModel) {
            resetRequest.observe(viewLifecycleOwner) { showResetDialog() }
            programs.observe(viewLifecycleOwner) { }
            // Creation and update events launch their save activities, whose results return to the
            // homeProgramsViewModel callbacks given in onAttach.
            createProgramEvent.observe(viewLifecycleOwner, programCreationLauncher::launch)
            updateProgramEvent.observe(viewLifecycleOwner, programUpdateLauncher::launch)
        }

        with(streamingViewModel) {
            // updateProgramItem ignores null and -1, so only a real index redraws one item.
            selectedIndex.observe(viewLifecycleOwner) { updateProgramItem(it) }
            ribbonItem.observe(viewLifecycleOwner) { }
        }

        with(tvHomeViewModel) {
            // Only non-null values reach the sheet, and it opens only for true.
            overlayVisible.observeNonNull(viewLifecycleOwner, ::showTs3AddedBottomSheet)
            tvPlayEvent.observe(viewLifecycleOwner) { checkTvPlay() }
        }

        homeInAppFeedbackViewModel.surveyResult.observeNonNull(viewLifecycleOwner, ::showInAppFeedbackBottomSheet)
    }

    private fun setupBubbleCallbacks() {
        with(binding.homeCardInclude) {
            // The volume bar reports each shown bubble straight to the view model.
            volumeBar.onBubbleShowCallback = homeViewModel::onBubbleShown
            more.setClickAction {
                homeViewModel.moreOptionsEvent.observeNonNull(viewLifecycleOwner) { showMoreOptionsBottomSheet(it) }
                homeViewModel.onMoreClicked()
            }
            // programNameText is a ViewSwitcher. Each added child that is an
            // EditableProgramNameText gets the rename callback, so the switch between display and
            // edit views keeps it wired.
            programNameText.setOnChildViewAddedListener { _, currentView ->
                if (currentView != null && currentView is EditableProgramNameText) {
                    currentView.onProgramNameChange = onProgramNameChange
                }
            }
        }

        binding.programNameButton.setOnClickListener {
            // editProgramName casts the switcher's current view, so this throws ClassCastException
            // if a different view type is showing.
            editProgramName(binding.homeCardInclude.programNameText).startEditing()
        }
        binding.homeCardInclude.saveButton.setClickAction(::saveClick)
    }

    override fun onScreenShown() {
        super.onScreenShown()
        updateToolbar()
    }

    private fun showConnectionStatusDialog() {
        // The battery icon's height in pixels is passed as "offset" in the dialog arguments.
        val bundle = bundleOf("offset" to binding.toolbar.toolbarBatteryIcon.height)
        val statusBoxDialog = ConnectionStatusFragment().apply { arguments = bundle }
        // Shown under its own tag, with the bottom sheet and help overlay tags passed as the
        // excluded ones.
        statusBoxDialog.showExclusive(
            parentFragmentManager,
            "connectionStatusDialog",
            arrayOf("bottomSheet", "helpOverlay")
        )
    }

    private fun showMaxPersonalProgramsReachedDialog() {
        val maxPPReachedDialog = createNoProgramsDialog()

        with(maxPPReachedDialog) {
            show(this@HomeFragment.parentFragmentManager, "maxPpReachedDialogTag")
        }

    }

    private fun showResetDialog() {
        // Confirming resets the program and clears the modified flag; cancelling sets the flag
        // back to true.
        val resetDialog = createResetDialog(::resetProgram, ::cancelResetProgram)

        with(resetDialog) {
            show(this@HomeFragment.parentFragmentManager, "resetDialogTag")
        }
    }

    private fun observeDeleteDialog() {
        with(homeProgramsViewModel) {
            // The observer is registered first, so notifyOperation below reaches
            // showBothHaMustBeConnected.
            operationNotAllowed.observeNonNull(viewLifecycleOwner, ::showBothHaMustBeConnected)

            val op = HomeItemAction.UNPAIR_TV

            // For LEFT_OF_TWO or RIGHT_OF_TWO, UNPAIR_TV is reported as not allowed. Any other
            // state opens the unpair dialog, and confirming it calls deleteProgram.
            when (binauralState) {
                BinauralConnectionState.LEFT_OF_TWO -> {
                    notifyOperation(operationNotAllowed, op)
                }
                BinauralConnectionState.RIGHT_OF_TWO -> {
                    notifyOperation(operationNotAllowed, op)
                }
                else -> {
                    createUnpairDialog { deleteProgram() }.show(parentFragmentManager, "deleteDialogShown")
                }
            }
        }
    }

    private fun showInAppFeedbackBottomSheet(survey: Survey) {
        // Returns early if a sheet with the same tag is already showing, so repeated survey
        // results don't stack sheets.
        if (requireActivity().isShowing("surveyBottomSheet")) {
            return
        }
        // A single header item carries the invitation title and text.
        val feedbackInvitationData = BottomSheetDialogItem(
            isHeader = true,
            bodyResId = R.string.survey_invitation_title,
            captionResId = R.string.survey_invitation_text
        )

        ListBottomSheet().apply {
            titleVisible = true
            negativeVisible = true
            listItems = listOf(feedbackInvitationData)
            positiveButtonText = this@HomeFragment.getString(R.string.general_no_thanks)
            negativeButtonText = this@HomeFragment.getString(R.string.survey_feedback)
            // Not cancelable, so the sheet closes only through one of its two buttons.
            setCancelable(false)

            // The positive button reads "no thanks" and submits false; the negative button reads
            // "feedback", submits true and opens the survey URL.
            setPositiveCallback {
                homeInAppFeedbackViewModel.submitSurvey(survey.id, false)
                dismiss()
            }

            setNegativeCallback {
                homeInAppFeedbackViewModel.submitSurvey(survey.id, true)
                // accepted, the survey opens in a viewer
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(survey.url)))
                dismiss()
            }
        }.show(parentFragmentManager, "surveyBottomSheet")
    }

    /**
     * Runs in lifecycleScope, so it is cancelled with the fragment. If no URI could be made,
     * neither the camera nor the tracking call runs.
     */
    private fun takePhoto(index: Int): Job = lifecycleScope.launch {
        val uri = createPhotoUri(index)
        if (uri != null) {
            takePhotoLauncher.launch(uri)
            trackerManager.trackScreenChangeTo(R.string.home_screen_analytic, "camera")
        }
    }

    /**
     * File work runs on the IO dispatcher. For index 3 the file is named "IMG_3" plus random
     * digits plus ".jpg" in the app's pictures folder. The FileProvider authority is the package
     * name, so it must match the provider declared in the manifest. An IOException yields null.
     */
    private suspend fun createPhotoUri(index: Int): Uri? = withContext(Dispatchers.IO) {
        try {
            val externalFilesDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val file = File.createTempFile("IMG_$index", ".jpg", externalFilesDir)
            FileProvider.getUriForFile(requireContext(), requireContext().packageName, file)
        } catch (e: IOException) {
            null
        }
    }

    private fun showSelectedProgramIcon(holder: ProgramShieldHolder) {
        // Both views are looked up by id inside the long-pressed item, then handed to the focus
        // overlay.
        val icon = holder.itemView.findViewById<AppCompatImageView>(R.id.icon)
        val title = holder.itemView.findViewById<AppCompatTextView>(R.id.title)
        showFocus(icon, title)
    }

    /**
     * The focus overlay is added to the activity's fragment manager in directionalFocusContainer.
     * runOnCommit defers showDirectionalFocus until the fragment has actually been added.
     * commitAllowingStateLoss does not throw after state is saved, but the transaction can then be
     * lost.
     */
    private fun showFocus(view: AppCompatImageView, view1: AppCompatTextView) {
        requireActivity().supportFragmentManager.beginTransaction().run {
            val directionalFocusFragment =
                DirectionalFocusFragment().apply { programSelection = programSelectorFinder }
            add(
                R.id.directionalFocusContainer,
                directionalFocusFragment,
                HomeFragment::class.java.simpleName
            )
            // setCustomAnimations applies only to operations added after it, so the fade applies
            // to show, not to the earlier add.
            setCustomAnimations(R.anim.anim_fade_in, R.anim.anim_fade_out)
            show(directionalFocusFragment)
            runOnCommit { directionalFocusFragment.showDirectionalFocus(view, view1) }
            commitAllowingStateLoss()
        }
    }

    private fun showActionsFor(screen: HelpProgramType) {
        // The save button is shown for every help type except DEX, while reset is always shown.
        if (screen != HelpProgramType.DEX) {
            binding.homeCardInclude.saveButton.ensureVisible()
        }
        binding.homeCardInclude.reset.ensureVisible()
        // Maps view ids to live views so HelpItemsBuilder can anchor each help item to its
        // control.
        val uiMap: Map<Int, View> = mapOf(
            R.id.programSelector to binding.programSelector,
            R.id.volumeBar to binding.homeCardInclude.volumeBar,
            R.id.mute to binding.homeCardInclude.mute,
            R.id.soundMenu to binding.homeCardInclude.soundMenu,
            R.id.saveButton to binding.homeCardInclude.saveButton,
            R.id.reset to binding.homeCardInclude.reset,
            R.id.more to binding.homeCardInclude.more,
            R.id.toolbarBatteryIcon to binding.toolbar.toolbarBatteryIcon
        )
        // The overlay excludes the status dialog and bottom sheet, and calls refreshProgramState
        // as its callback.
        showHelpOverlay(
            HelpItemsBuilder.helpItemsFor(screen, uiMap),
            arrayOf("connectionStatusDialog", "bottomSheet"),
            homeProgramsViewModel::refreshProgramState
        )
        // Removing the help observer here makes each help click produce one overlay.
        helpViewModel.soundMenuState.removeObservers(viewLifecycleOwner)
    }

    private fun onSelectedProgramChanged(it: HaDeviceProgram?) {
        // Program state is updated before the adapter gets the new selection, which may be null.
        homeViewModel.updateProgramState()
        programAdapter.selectedProgram = it
    }

    /**
     * The OK button is the negative button and the positive button is hidden. dismissOverlay
     * is reported only when a sheet is actually shown.
     */
    private fun showTs3AddedBottomSheet(show: Boolean) {
        if (show) {
            // The tag check keeps a second sheet from opening while one is already showing.
            if (!requireActivity().isShowing("tvBottomSheet")) {
                val title = getString(R.string.general_ok)
                ListBottomSheet().apply {
                    listItems = ButtonPresets.getTvplayOnboardingOptions()
                    negativeVisible = true
                    negativeButtonText = title
                    positiveVisible = false
                }.show(parentFragmentManager, "tvBottomSheet")
                tvHomeViewModel.dismissOverlay()
            }
        }
    }

    private fun showSaveBottomSheet(actions: List<BottomSheetDialogItem>) {
        ListBottomSheet().apply {
            listItems = actions
            negativeVisible = false
            titleVisible = true
            extraTouchEnabled = true

            setItemListener { recyclerView, _, position ->
                val actionKey = recyclerView.itemIdAt(position).toInt()

                // The selection is passed to the view model 100 ms later, posted on the sheet's
                // list.
                recyclerView.postDelayed({ homeProgramsViewModel.onSaveOptionSelected(actionKey) }, 100)
            }
        }.show(parentFragmentManager, "bottomSheet")
    }

    private fun showPhotoOptionsBottomSheet(options: List<BottomSheetDialogItem>) {
        ListBottomSheet().apply {
            listItems = options
            negativeVisible = false
            titleVisible = true
            extraTouchEnabled = true

            setItemListener { recyclerView, _, position ->
                val optionId = recyclerView.itemIdAt(position).toInt()
                // The observer for the matching event is registered now, and onPhotoOptionSelected
                // runs 100 ms later. Choosing a photo then leads to openPhotoPicker, and taking a
                // photo leads to takePhoto with the emitted index.
                when (optionId) {
                    R.id.choose_photo -> {
                        homeViewModel.choosePhotoEvent.observeNonNull(this@HomeFragment.viewLifecycleOwner) {
                            openPhotoPicker()
                        }
                    }
                    R.id.take_photo -> {
                        homeViewModel.takePhotoEvent.observeNonNull(this@HomeFragment.viewLifecycleOwner) {
                            takePhoto(it)
                        }
                    }
                }

                recyclerView.postDelayed({ homeViewModel.onPhotoOptionSelected(optionId) }, 100)
            }
        }.show(parentFragmentManager, "bottomSheet")
    }

    private fun showMoreOptionsBottomSheet(options: List<BottomSheetDialogItem>) {
        ListBottomSheet().apply {
            listItems = options
            negativeVisible = true
            titleVisible = true
            extraTouchEnabled = true

            setItemListener { recyclerView, _, position ->
                val optionId = recyclerView.itemIdAt(position).toInt()
                // Each option registers the observers for the events its handling can emit. The
                // unpair option acts at once through observeDeleteDialog, and unknown ids register
                // nothing.
                when (optionId) {
                    R.id.action_homeFragment_to_save_program_navigation -> {
                        homeProgramsViewModel.operationNotAllowed.observeNonNull(this@HomeFragment.viewLifecycleOwner) {
                            showBothHaMustBeConnected(it)
                        }
                    }
                    R.id.change_photo -> {
                        homeViewModel.changePhotoEvent.observeNonNull(this@HomeFragment.viewLifecycleOwner) {
                            showPhotoOptionsBottomSheet(it)
                        }
                    }
                    R.id.delete_program -> {
                        with(homeProgramsViewModel) {
                            deleteRequest.observeNonNull(this@HomeFragment.viewLifecycleOwner) {
                                showDeleteProgramDialog(it)
                            }
                            operationNotAllowed.observeNonNull(this@HomeFragment.viewLifecycleOwner) {
                                showBothHaMustBeConnected(it)
                            }
                        }
                    }
                    R.id.unpairTv -> observeDeleteDialog()
                    else -> {}
                }

                // After 100 ms both view models receive the option; the programs view model also
                // gets the current program.
                recyclerView.postDelayed({
                    homeViewModel.onMoreOptionSelected(optionId)
                    homeProgramsViewModel.handleMoreOption(homeViewModel.currentProgram, optionId)
                }, 100)
            }
        }.showExclusive(parentFragmentManager, "bottomSheet", arrayOf("connectionStatusDialog", "helpOverlay"))
    }

    private fun showBothHaMustBeConnected(op: HomeItemAction) {
        // The analytics screen change is recorded before the error dialog for the operation is
        // shown.
        trackerManager.trackScreenChangeTo(R.string.home_screen_analytic, "connect_both_ha_dialog")
        val haMustBothBeConnectedDialog = createProgramOperationErrorDialog(op)

        with(haMustBothBeConnectedDialog) {
            show(this@HomeFragment.parentFragmentManager, "bothHaMustDialogTag")
        }

    }

    private fun showDeleteProgramDialog(programName: String) {
        // The title is the general_delete string, a space, the program name and "?".
        val deleteDialog = createDeleteDialog(
            resources.getString(R.string.general_delete) + " " + programName + "?"
        ) {
            // Confirming re-registers the deleteRequest observer and then deletes, so a follow-up
            // request from deleteProgram opens a new dialog.
            with(homeProgramsViewModel) {
                deleteRequest.observeNonNull(viewLifecycleOwner) { showDeleteProgramDialog(it) }
                deleteProgram()
            }
        }
        deleteDialog.show(parentFragmentManager, "deleteDialogShown")
        // After showing, this screen stops receiving deleteRequest until it is observed again.
        homeProgramsViewModel.deleteRequest.removeObservers(viewLifecycleOwner)
    }

    private fun openPhotoPicker() {
        // Without storage permission, the request launcher runs instead, and its callback calls
        // this again once permission is granted.
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            imagePickLauncher.launch(binding.homeCardInclude.homeProgramImage.toSizePair())
            trackerManager.trackScreenChangeTo(R.string.home_screen_analytic, "photo_gallery")
        } else {
            readExternalStorageLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    private fun resetProgram() {
        homeViewModel.resetProgram()
        homeProgramsViewModel.setModified(false)
    }

    private fun cancelResetProgram() {
        homeProgramsViewModel.setModified(true)
    }

    private fun saveClick() {
        // The three outcomes of saveProgram are observed first: an options sheet, a not-allowed
        // error or the max-programs dialog.
        with(homeProgramsViewModel) {
            saveOptions.observeNonNull(viewLifecycleOwner, ::showSaveBottomSheet)
            operationNotAllowed.observeNonNull(viewLifecycleOwner, ::showBothHaMustBeConnected)
            maxProgramsReached.observeUnit(viewLifecycleOwner, ::showMaxPersonalProgramsReachedDialog)
            saveProgram()
        }
    }

    private fun editProgramName(switcher: ViewSwitcher): EditableProgramNameText {
        return switcher.currentView as EditableProgramNameText
    }

    private fun animateOut(view: View, animation: Animation) {
        // Views that are not VISIBLE are skipped, so hidden bubbles start no animation.
        if (view.visibility == View.VISIBLE) {
            view.startAnimation(animation)
        }
    }

    private fun updateProgramItem(index: Int?) {
        // -1 and null both mean no item, so nothing is redrawn.
        if (index != null && index != -1) {
            programAdapter.notifyItemChanged(index)
        }
    }

    @BindingAdapter("home:selectedProgramKey")
    fun setSelectedProgramKey(programSelector: RecyclerView, key: Int) {
        // -1 means no key and is ignored; any other key goes to the adapter, then program state is
        // updated.
        if (key != -1) {
            programAdapter.selectedProgramKey = key
            homeViewModel.updateProgramState()
        }
    }

    @BindingAdapter("home:selectedProgramIndex")
    fun setSelectedProgramIndex(programSelector: RecyclerView, index: Int) {
        // The index must fall within the adapter's list: with 5 programs, 5 and -1 are ignored. If
        // the index changed, for example from 0 to 2, position is set and a smooth scroll starts
        // after layout. If it is unchanged and no smooth scroll is pending, the list jumps there
        // directly.
        if (index != -1 && index < programAdapter.programs.size) {
            if (programAdapter.selectedProgramPosition != index) {
                programAdapter.selectedProgramPosition = index
                isScrollingToProgram = true
                // Declared before the listener exists so the observable's lambda can remove that
                // listener later; it removes itself on the first idle state.
                var scrollListener: RecyclerView.OnScrollListener? = null
                // Clears the scrolling flag and detaches the listener once scrolling has settled
                val scrollState = Delegates.observable(-1) { _, _, newState: Int ->
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isScrollingToProgram = false
                        scrollListener?.let { programSelector.removeOnScrollListener(it) }
                    }
                }
                // The listener writes scroll states into the observable through
                // ScrollStatePropertyReference.property, which fires the idle check above.
                val listener = ScrollStateDelegateListener(scrollState, ScrollStatePropertyReference.property)
                scrollListener = listener
                programSelector.addOnScrollListener(listener)
                programSelector.doOnLayout { programSelector.smoothScrollToPosition(index) }
            } else if (!isScrollingToProgram) {
                programSelector.scrollToPosition(index)
            }
        }
    }

    @BindingAdapter("home:programList")
    fun setProgramList(programSelector: RecyclerView, programs: List<HaDeviceProgram>?) {
        // Null lists are ignored. A non-null list is added to the adapter with its += operator,
        // then both view models re-derive the selected program.
        if (programs != null) {
            programAdapter += programs
            homeViewModel.updateProgramState()
            homeViewModel.invalidateSelectedProgram()
            streamingViewModel.invalidateSelectedProgram()
        }
    }

    @BindingAdapter("home:connectionStateForAdapterItems")
    fun setConnectionState(programSelector: RecyclerView, connectionState: BinauralConnectionState) {
        // The connection state is stored on the adapter for its items.
        programAdapter.connectionState = connectionState
    }

    @BindingAdapter("home:bubbleVisibility")
    fun setBubbleVisibility(view: View, visibility: Int) {
        // While bubblesHidden is true, binding values are dropped and the view keeps its current
        // visibility.
        if (bubblesHidden) {
            return
        }
        view.visibility = visibility
    }

    @BindingAdapter("home:animateButtonVisibility")
    fun animateButtonVisibility(view: View, visible: Boolean) {
        // Hiding happens only from VISIBLE: a GONE view with visible false is left untouched.
        // Pending animations are cancelled first, so a fade-in and a fade-out never overlap, and
        // the view is disabled before it fades out.
        if (!visible && view.visibility == View.VISIBLE) {
            view.animate().cancel()
            view.isEnabled = false
            view.fadeOutView()
        } else if (visible) {
            view.animate().cancel()
            view.isEnabled = true
            view.fadeInView()
        }
    }

    companion object
}
