/*
 * Drives the Bluetooth connection screen, with an activity-scoped ConnectionViewModel whose
 * integer state events choose the status text, the visible buttons and a repeating dots animation.
 * onStart registers the view model as a lifecycle observer and subscribes to its LiveData, and
 * onStop removes both, so the screen reacts to events only while started. Requests to enable
 * Bluetooth go through a result launcher registered in onAttach. That launcher is fired once
 * automatically from onResume, from the retry dialog, or by state 5. The dots animation is a
 * chain: showStatus stores the text and a Boolean tag, getConnectionReceiversDelegate builds an
 * animator from them, and that animator's end listener builds the next one while the tag is true.
 */
package com.dornevia.android.pa.ui.connection

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import coil.Coil
import coil.request.ImageRequest
import com.dornevia.android.pa.controls.dialogs.createNewPairingDialog
import com.dornevia.android.pa.controls.dialogs.createPairingDialog
import com.dornevia.android.pa.binding.FragmentConnectionBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.pa.ui.connection.animation.FadeInTextAnimator
import com.dornevia.android.hearing.util.itemIdAt
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.hearing.util.dismissDialogByTag
import com.dornevia.android.hearing.util.setTransparentOverlayStatusBarWithColoredNavbar
import com.dornevia.android.sdk.util.isFeatureAvailable
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.ListBottomSheet
import com.dornevia.ui.catalog.components.bottomsheet.BottomSheetDialogItem
import kotlin.random.Random

/**
 * Handles connection screen display and behavior
 */
class ConnectionFragment : BaseFragment() {

    companion object {

        /**
         * Holds the same value as the literal tag used by showNewPairingDialog, so onPause can
         * pass it to dismissDialogByTag.
         */
        private const val TAGS_TRACKER = "newPairing"

        private const val TAG_BOTTOM_SHEET = "bottomSheet"
    }

    private val connectionViewModel by activityViewModels<ConnectionViewModel> {
        viewModelFactory
    }

    /**
     * Null on devices without Bluetooth; requestBluetoothIfNeeded then treats Bluetooth as not
     * enabled.
     */
    private val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    private lateinit var binding: FragmentConnectionBinding

    /**
     * Null until the first dots animation is built; after a stop it keeps the finished animator,
     * which startDotsIfIdle then replaces.
     */
    private var dotsAnimator: ObjectAnimator? = null

    /**
     * Last status text shown; a trailing "..." is what lets getConnectionReceiversDelegate start
     * the dots animation.
     */
    private var statusText: String = ""

    /**
     * Starts true and is cleared after the first automatic request or on state 5, so later resumes
     * do not prompt again.
     */
    private var shouldAutoEnable = true

    /**
     * Mirrors the press state onto the text's selected state and returns false, so the event is
     * not consumed and normal click handling still runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val moreOptionsTouchListener = View.OnTouchListener { _, event ->
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> binding.moreOptionsText.isSelected = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                binding.moreOptionsText.isSelected = false
        }
        false
    }

    override fun onDone() {
        startObservingRouting(connectionViewModel)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered here, before the fragment is created, as registerForActivityResult requires;
        // each result is handed straight to the view model.
        enableBluetoothActivityLauncher = registerForActivityResult(
            enableBluetoothContract, connectionViewModel::onBluetoothEnableResult
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent the screen was started with (find my hearing aid's action) is routed once.
        if (savedInstanceState == null) connectionViewModel.pendingIntent = requireActivity().intent
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentConnectionBinding.inflate(inflater).also {
            it.setViewModel(connectionViewModel)
        }
        requireActivity().setTransparentOverlayStatusBarWithColoredNavbar()
        return binding.root
    }

    override fun onBluetoothStateChanged(intent: Intent) {
        // If the broadcast has no state extra, BluetoothAdapter.ERROR is passed on, so the view
        // model always receives a code.
        intent.getIntExtra(
            BluetoothAdapter.EXTRA_STATE,
            BluetoothAdapter.ERROR
        ).let(connectionViewModel::handleStatusCode)
    }

    override fun onStart() {
        super.onStart()
        lifecycle.run {
            addObserver(connectionViewModel)
        }
        // Runs after the view model is added as an observer, and is undone in the same order by
        // onStop.
        observeViewModels()
    }

    override fun onResume() {
        super.onResume()
        setupMoreOptionsTouch()
        // setupMoreOptionsTouch also tells the view model the screen resumed and restarts the dots
        // if they are idle.
        requestBluetoothIfNeeded(shouldAutoEnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLocationPrompt()
        loadConnectionImage()
    }

    override fun onPause() {
        // Closes the menu sheet and the new-pairing dialog before pausing, and stops the dots so
        // no animator runs while paused.
        requireActivity().dismissDialogByTag(TAG_BOTTOM_SHEET, TAGS_TRACKER)
        stopDotsAnimation()
        connectionViewModel.stopServiceConnectionTimeOut2()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        connectionViewModel.stopObservingConnection()
        lifecycle.removeObserver(connectionViewModel)
        removeObservers()
    }

    override fun onDestroy() {
        stopDotsAnimation()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        connectionViewModel.dispatchIntent(intent)
    }

    private fun observeViewModels() {
        connectionViewModel.run {
            // A new main-looper handler is handed to the view model on every start.
            setViewModelHandler(Handler(Looper.getMainLooper()))
            stateEvent.observeValue(viewLifecycleOwner) {
                animateConnectionScreen(it)
            }
            listItems.observeValue(viewLifecycleOwner) {
                showBottomSheet(it)
            }
            newPairingEvent.observe(viewLifecycleOwner, {
                showNewPairingDialog()
            })
            bluetoothRetryEvent.observe(viewLifecycleOwner, {
                showEnableBluetoothDialog()
            })
            // The empty body still counts as an active observer, which keeps this LiveData active
            // while the view is started.
            connectionStateActions.observeValue(viewLifecycleOwner) {  }
        }
    }

    private fun removeObservers() {
        connectionViewModel.run {
            // Removing these in onStop keeps the next onStart from adding a second observer to
            // each LiveData.
            stateEvent.removeObservers(viewLifecycleOwner)
            listItems.removeObservers(viewLifecycleOwner)
            newPairingEvent.removeObservers(viewLifecycleOwner)
            bluetoothRetryEvent.removeObservers(viewLifecycleOwner)
            connectionStateActions.removeObservers(viewLifecycleOwner)
        }
    }

    /**
     * Flags 0 to 4 set text and buttons; 5 only turns off auto-enable and requests Bluetooth, and
     * any other value is ignored. For 1, the running animator is stopped first, so startDotsIfIdle
     * builds a new one with the "connecting..." text. For 0 a running animator is left alone.
     */
    private fun animateConnectionScreen(animationFlag: Int) {
        if (animationFlag == 0) {
            showStatus(R.string.discover_searching, true)
            startDotsIfIdle()
            binding.moreOptions.visibility = View.VISIBLE
            binding.inAppPairingButtons.visibility = View.GONE
        } else if (animationFlag == 1) {
            stopDotsAnimation()
            showStatus(R.string.discover_connecting, true)
            startDotsIfIdle()
            binding.moreOptions.visibility = View.GONE
            binding.inAppPairingButtons.visibility = View.GONE
        } else if (animationFlag == 2) {
            stopDotsAnimation()
            showStatus(R.string.this_sound_changes_everything, false)
            binding.moreOptions.visibility = View.GONE
            binding.inAppPairingButtons.visibility = View.VISIBLE
        } else if (animationFlag == 3) {
            stopDotsAnimation()
            showStatus(R.string.discover_both_disconnected, false)
            binding.moreOptions.visibility = View.VISIBLE
            binding.inAppPairingButtons.visibility = View.GONE
        } else if (animationFlag == 4) {
            stopDotsAnimation()
            showStatus(R.string.bt_connection_screen, false)
            binding.moreOptions.visibility = View.VISIBLE
            binding.inAppPairingButtons.visibility = View.GONE
        } else if (animationFlag == 5) {
            shouldAutoEnable = false
            if (isFeatureAvailable()) {
                requestEnableBluetooth()
            }
        }
    }

    private fun loadConnectionImage() {
        // The typed array is recycled below on both paths.
        val drawableArray = binding.imgSound.resources.obtainTypedArray(R.array.connection_screen_images)
        // A new image is picked only when the view is empty, so a view that already shows one
        // keeps it.
        if (binding.imgSound.drawable == null) {
            // A random index in [0, length); with three entries it is 0, 1 or 2, and getResourceId
            // then maps it to a drawable id, giving 0 if none.
            var imgResId = Random.nextInt(0, drawableArray.length())
            imgResId = drawableArray.getResourceId(imgResId, 0)
            Coil.imageLoader(binding.imgSound.context).enqueue(
                    ImageRequest.Builder(binding.imgSound.context)
                            .data(imgResId)
                            .target(binding.imgSound)
                            .build()
            )
        }

        drawableArray.recycle()
    }

    private fun setupMoreOptionsTouch() {
        binding.moreOptions.setOnTouchListener(moreOptionsTouchListener)
        connectionViewModel.onConnectionResumed()
        startDotsIfIdle()
    }

    private fun getConnectionReceiversDelegate() {
        // The tag is set by showStatus; before the first status is shown nothing is animated.
        val tag = binding.textStatus.tag ?: return // no tag no party
        val booleanText = tag as Boolean
        // Only texts built by showStatus with the postfix, for example "Searching...", get the
        // dots animation.
        if (statusText.endsWith("...")) {
            dotsAnimator = FadeInTextAnimator.createTextAnimator(binding.textStatus, statusText, booleanText)
            dotsAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    // no op
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Ending the animation rebuilds it from the current status text, so the dots
                    // loop until a status without the postfix or stopDotsAnimation breaks the
                    // chain.
                    finishDotsAnimation(animator, booleanText)
                }

                override fun onAnimationCancel(animator: Animator) {
                    // no op
                }

                override fun onAnimationRepeat(animator: Animator) {
                    // no op
                }
            })
            dotsAnimator?.start()
        }
    }

    private fun showNewPairingDialog() {
            createNewPairingDialog(
                { // positive
                    // Accepting reports the change to the view model before tracking; cancelling
                    // only tracks.
                    connectionViewModel.onConnectionStateChanged(true)
                    trackerManager.trackNewPairingDialog("accept")
                },
                { // negative
                    trackerManager.trackNewPairingDialog("cancel")
                }
            ).show(parentFragmentManager, "newPairing")
    }

    private fun showEnableBluetoothDialog() {
        createPairingDialog({ // positive
            requestEnableBluetooth()
        }).show(parentFragmentManager, "enableBluetooth")
    }

    private fun finishDotsAnimation(animator: Animator, isAnimationToBeEnded: Boolean) {
        // Listeners are removed first so cancelling cannot call back into this listener and start
        // the chain twice.
        animator.removeAllListeners()
        animator.cancel()
        if (isAnimationToBeEnded) {
            getConnectionReceiversDelegate()
        }
    }

    private fun startDotsIfIdle() {
        // Creates the dots animator when none is running, and leaves a running
        // animator alone so it is never started twice.
        if (dotsAnimator?.isRunning != true) {
            getConnectionReceiversDelegate()
        }
    }

    private fun requestEnableBluetooth() {
        // The input is Unit; the outcome returns through onBluetoothEnableResult.
        enableBluetoothActivityLauncher.launch(Unit)
    }

    private fun requestBluetoothIfNeeded(autoEnable: Boolean) {
        // Nothing happens while the adapter is already enabled.
        if (bluetoothAdapter?.isEnabled == true) return
        // The flag is cleared after the first launch, so returning from the system prompt to
        // onResume does not launch it again.
        if (autoEnable && isFeatureAvailable()) requestEnableBluetooth().also {
            shouldAutoEnable = false
        }
    }

    private fun stopDotsAnimation() {
        dotsAnimator?.let {
            // Listeners are cleared before cancel and end, so stopping never triggers the end
            // listener's restart.
            it.removeAllListeners()
            it.removeAllUpdateListeners()
            if (it.isRunning) {
                it.cancel()
                it.end()
            }
        }
    }

    private fun showBottomSheet(items: List<BottomSheetDialogItem>) {
        // A new sheet is built for each emitted list.
        val bottomSheetFragment = ListBottomSheet().apply {
            listItems = items
            titleVisible = false
        }
        bottomSheetFragment.show(parentFragmentManager, TAG_BOTTOM_SHEET)
        // Selection waits 100 ms before the item id, as an Int, goes to the view model and the
        // sheet is dismissed.
        bottomSheetFragment.setItemListener { recyclerView, _, position ->
            val selectedMenuItem = recyclerView.itemIdAt(position)
            recyclerView.postDelayed({
                connectionViewModel.onMenuItemSelected(selectedMenuItem.toInt())
                bottomSheetFragment.dismiss()
            }, 100L)
        }
    }

    private fun showStatus(@StringRes stringId: Int, appendPostfix: Boolean) {
        // With appendPostfix true, a string "Searching" becomes "Searching..." and the tag becomes
        // true, which enables the dots animation.
        statusText = if (appendPostfix) requireContext().getString(stringId) + "..."
        else requireContext().getString(stringId)
        binding.textStatus.tag = appendPostfix
        binding.textStatus.text = statusText
    }
}
