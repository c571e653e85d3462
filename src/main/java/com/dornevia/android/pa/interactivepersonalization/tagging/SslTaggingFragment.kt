/*
 * Shows two wrapping tag lists, environments and actions, fed by LiveData from an
 * SslTaggingViewModel kept in the activity's ViewModelStore. Tag taps, the next button and new
 * intents are sent back to that view model. The first environments emission fills the adapter and
 * records the list's full height in targetHeight before the first draw. Later emissions animate
 * the height down to one row when a tag is selected, or otherwise back to the recorded height plus
 * one row. The height listeners call back here on each frame to set tag alpha and clickability,
 * and the end listeners restore clicks; binding must be inflated in onCreateView before
 * onViewCreated wires the lists and observers.
 */
package com.dornevia.android.pa.interactivepersonalization.tagging

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.children
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.JustifyContent
import com.dornevia.android.pa.binding.FragmentSslTaggingBinding
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.magnify.R

class SslTaggingFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSslTaggingBinding
    /**
     * Tapping an environment tag asks the view model to set that environment by its key.
     */
    private val environmentAdapter = StableTagAdapter { tag ->
        getConnectionReceiversDelegate().setEnvironment(tag.key)
    }
    /**
     * Tapping an action tag toggles that activity in the view model by its key.
     */
    private val actionAdapter = TaggingItemAdapter { tag ->
        getConnectionReceiversDelegate().toggleActivity(tag.key)
    }
    /**
     * Resolved on the first getConnectionReceiversDelegate call; the store comes from the
     * activity, so the view model outlives this fragment's view and is shared within the activity.
     */
    private val viewModelLazy: Lazy<SslTaggingViewModel> = createViewModelLazy(
        SslTaggingViewModel::class,
        ActivityViewModelStoreProvider(this),
        factoryProducer = { viewModelFactory }
    )
    lateinit var analyticsTracker: ScopeProvider

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here; the fragment machinery adds the returned root
        // itself.
        binding = FragmentSslTaggingBinding.inflate(inflater, container, false)
        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed and
        // is not stacked again when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycle.addObserverAutoCancel(
            getConnectionReceiversDelegate(), Lifecycle.Event.ON_DESTROY
        )
        binding.toolbarLayout.toolbar.apply {
            setupToolbarView(this, R.string.default_value)
            setNavigationIcon(R.drawable.ic_close)
        }

        binding.next.setOnClickListener {
            getConnectionReceiversDelegate().submitSelection()
        }

        // The environments adapter is deliberately not set here; displayTags checks for a null
        // adapter to detect the first emission after the view is created.
        binding.environmentsList.apply {
            layoutManager = createFlexboxLayoutManager()
            addItemDecoration(createEnvironmentDecoration())
        }

        binding.actionList.apply {
            layoutManager = createFlexboxLayoutManager()
            adapter = actionAdapter
            addItemDecoration(createEnvironmentDecoration())
        }

        // Observers come last so the first emission finds both lists configured.
        observeViewModel()
    }

    private fun displayActions(actions: List<Tag>) {
        // toMutableList makes a new list, so the adapter does not share the caller's list.
        actionAdapter.tags = actions.toMutableList()
    }

    // Height of the full environments list, recorded after its first layout
    internal var targetHeight = 0

    private fun displayTags(tags: List<Tag>) {
        // An empty adapter, or a list not yet given it (the view made again on the way back), marks
        // the first emission. An empty tags list leaves it empty, so the next emission takes this
        // branch again.
        if (environmentAdapter.itemCount == 0 || binding.environmentsList.adapter == null) {
            // The first emission swaps the loading indicator for the content before any tags are
            // shown.
            showContent()
            environmentAdapter.tags = tags.toMutableList()
            binding.environmentsList.apply {
                adapter = environmentAdapter
                // The pre-draw callback runs after layout, so the recorded height covers every tag
                // at full size.
                OneShotPreDrawListener.add(this, MeasuredHeightRecorder(this, binding, this@SslTaggingFragment, tags))
            }
            // Action tags start disabled on first display.
            actionAdapter.setAllEnabled(false)
        } else {
            // Any selected tag collapses the list to one row; with none selected it grows back
            // toward the full height.
            if (tags.any { it.selected }) {
                resetAndExpand()
            } else {
                animateTags(tags)
            }
        }
    }

    /**
     * The selected tag moves first so it stays inside the single row left visible after shrinking.
     */
    private fun resetAndExpand() {
        environmentAdapter.moveSelectedToTop()
        animateToSingleRow()
    }

    // Shrinks the environments list to the height of a single tag row
    private fun animateToSingleRow() {
        // Requires at least one laid-out child, since measureChildrenHeight reads getChildAt(0).
        val end = measureChildrenHeight()
        ValueAnimator.ofInt(binding.environmentsList.measuredHeight, end).apply {
            // The row height, not the starting height, is passed as the listener's start, so
            // dimming tracks progress between one row and targetHeight.
            addUpdateListener(ExpandHeightAnimatorListener(binding, end, this@SslTaggingFragment))

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // After shrinking, only selected tags accept clicks again.
                    updateEnvironmentClicks()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            // Runs for 300 ms after a 100 ms delay.
            duration = 300L
            startDelay = 100L
        }.start()
    }

    // Height of the first tag including its padding and vertical margins
    private fun measureChildrenHeight(): Int {
        // Example: height 40, padding 4 and 4, margins 6 and 6 give 40 + 8 + 12 = 60.
        val child = binding.environmentsList.getChildAt(0)
        return child.height + child.paddingTop + child.paddingBottom +
                ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) +
                ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
    }

    private fun animateTags(tags: List<Tag>) {
        animateToTags(tags)
    }

    private fun animateToTags(tags: List<Tag>) {
        // A negative targetHeight skips the animation entirely.
        if (targetHeight < 0) return
        val start = binding.environmentsList.measuredHeight
        val childHeight = measureChildrenHeight()
        // Example: targetHeight 300, child row 60 and a margin dimension of 8 px give an end
        // height of 368.
        val end = targetHeight + childHeight +
                resources.getDimension(R.dimen.ssl_tag_plus_icon_margin).toInt()
        ValueAnimator.ofInt(start, end).apply {
            addUpdateListener(CollapseHeightAnimatorListener(binding, start, this@SslTaggingFragment, tags))

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // All tags become clickable again, actions are disabled, and the environment
                    // tags are reordered to the emitted order.
                    enableEnvironmentClicks()
                    actionAdapter.setAllEnabled(false)
                    environmentAdapter.reorderTags(tags)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            // 200 ms with no start delay, shorter than the shrink animation.
            duration = 200L
        }.start()
    }

    /**
     * Shows or hides the action title and list by alpha only, so hidden views keep their layout
     * space; withAnimation picks a 300 ms fade over an instant change.
     */
    private fun setNavigationState(shouldShow: Boolean, withAnimation: Boolean) {
        if (withAnimation) {

            binding.actionListTitle
                .animate()
                .alpha(if (shouldShow) 1F else 0F)
                .apply {
                    duration = 300
                }

            binding.actionList
                .animate()
                .alpha(if (shouldShow) 1F else 0F)
                .apply {
                    duration = 300
                }

            binding.root.findViewById<View>(R.id.sslTagIcon).alpha
        } else {
            binding.actionListTitle
                .alpha = if (shouldShow) 1F else 0F

            binding.actionList
                .alpha = if (shouldShow) 1F else 0F
        }

        // Every action item is rebound after each state change.
        actionAdapter.notifyDataSetChanged()
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so it stops when the view is destroyed; the
     * expression returns the view model through apply.
     */
    private fun observeViewModel() = getConnectionReceiversDelegate().apply {
        environmentsLiveData.observeValue(viewLifecycleOwner) { tags -> displayTags(tags) }
        activitiesLiveData.observeValue(viewLifecycleOwner) { tags -> displayActions(tags) }
        // Keeps selectedProgramLive observed while discarding its values.
        getConnectionReceiversDelegate().selectedProgramLive.observeValue(viewLifecycleOwner, NoOpItemSelectionListener)
        // The first component decides visibility and the second whether the change is animated.
        filterStates.observeValue(viewLifecycleOwner) { (isSelectionMade, canBeHidden) ->
            setNavigationState(isSelectionMade, canBeHidden)
        }
        // The first component drives alpha and enabled state; the second drives whether the button
        // takes layout space.
        buttonStates.observeValue(viewLifecycleOwner) { (isSelectionCompleted, hasSelection) ->
            refreshLocationState(isSelectionCompleted, hasSelection)
        }
    }

    /**
     * Example: (false, true) keeps the button laid out but transparent and disabled; any call with
     * shouldEnable false removes it with GONE.
     */
    private fun refreshLocationState(shouldShow: Boolean, shouldEnable: Boolean) = binding.next.apply {
        alpha = if (shouldShow) 1F else 0F
        isEnabled = shouldShow
        visibility = if (shouldEnable) View.VISIBLE else View.GONE
    }

    /**
     * Child i is paired with adapter tag i; a selected tag is raised with z 1 and keeps its alpha,
     * while others take alpha 0 or 1. Every child stays unclickable until an end listener restores
     * clicks.
     */
    internal fun setEnvironmentsDimmed(intermediateValue: Float) {
        val container = binding.environmentsList
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (environmentAdapter.getTagAt(i).selected) {
                child.z = 1F
            } else {
                child.alpha = intermediateValue
            }
            child.isClickable = false
        }
    }

    /**
     * Same pairing as setEnvironmentsDimmed, but driven by each tag's expanded flag. Children past
     * the adapter's item count get a tag built from two empty strings, whose expanded flag decides
     * their treatment.
     */
    internal fun setEnvironmentsAlpha(intermediateValue: Float) {
        val container = binding.environmentsList
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            val tag = if (i < environmentAdapter.itemCount) environmentAdapter.getTagAt(i) else Tag("", "")
            if (tag.expanded) {
                child.z = 1F
            } else {
                child.alpha = intermediateValue
            }
            child.isClickable = false
        }
    }

    /**
     * Makes every environment tag clickable again after the grow animation.
     */
    private fun enableEnvironmentClicks() {
        val container = binding.environmentsList
        for (i in 0 until container.childCount) {
            container.getChildAt(i).isClickable = true
        }
    }

    // Only selected environments stay clickable
    private fun updateEnvironmentClicks() {
        // Relies on child order matching adapter positions.
        binding.environmentsList.children.forEachIndexed { index, child ->
            child.isClickable = environmentAdapter.getTagAt(index).selected
        }
    }

    /**
     * Called only from the first-emission branch of displayTags.
     */
    private fun showContent() {
        binding.sslGroup.visibility = View.VISIBLE
        binding.loadingIndicator.visibility = View.GONE
    }

    /**
     * Tags flow in rows from the start edge and wrap onto new lines, aligned to the top of each
     * line.
     */
    private fun createFlexboxLayoutManager(): NonScrollableFlexboxLayoutManager {
        return NonScrollableFlexboxLayoutManager(requireContext()).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.FLEX_START
        }
    }

    /**
     * An empty drawable sized to the margin dimension in both directions spaces tags horizontally
     * and vertically.
     */
    private fun createEnvironmentDecoration() = FlexboxItemDecoration(context).apply {
        setDrawable(GradientDrawable().apply {
            setSize(
                resources.getDimension(R.dimen.ssl_tag_plus_icon_margin).toInt(),
                resources.getDimension(R.dimen.ssl_tag_plus_icon_margin).toInt()
            )
        })
        setOrientation(FlexboxItemDecoration.BOTH)
    }

    /**
     * On done, the view model is handed to startObservingRouting.
     */
    override fun onDone() = startObservingRouting(getConnectionReceiversDelegate())

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent goes to the view model after the base class handles it.
        getConnectionReceiversDelegate().handleIntent(intent)
    }

    override fun shouldFinishOnBack() = true

    /**
     * Every view-model access goes through the lazy; the first call needs an attached activity
     * because the store provider calls requireActivity.
     */
    internal fun getConnectionReceiversDelegate(): SslTaggingViewModel = viewModelLazy.value
}
