/*
 * Shows a four-way focus selector that grows out of a tapped icon, lets the user pick a side or
 * dismiss it, and then shrinks back toward the icon before the fragment removes itself. A caller
 * first calls showDirectionalFocus, which stores the icon, the label and the scale factor. A
 * one-shot pre-draw listener then places the focus image, which draws the leafs' drawable, over
 * the icon, and animateToCenter enlarges it into the leafs. A leaf tap, an outside tap or
 * closeScreen calls getConnectionReceiversDelegate, which swaps the leafs for the focus image and
 * runs animateFocusMove back toward the icon, ending in closeFocus. Program changes and the
 * go-to-first button instead fade an overlay and then dismiss; both directions share focusAnimator
 * and the fields set by showDirectionalFocus.
 */
package com.dornevia.android.pa.controls.dialogs.directionalfocus

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.databinding.BindingAdapter
import androidx.fragment.app.viewModels
import com.dornevia.android.pa.animation.hide
import com.dornevia.android.pa.animation.show
import com.dornevia.android.pa.controls.programselector.holder.ProgramShieldHolder
import com.dornevia.android.pa.binding.FragmentDirectionalFocusBinding
import com.dornevia.android.pa.personalprograms.ProgramResourceFactory
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.android.hearing.util.formatString
import com.dornevia.android.hearing.util.inflateFragmentBinding
import com.dornevia.android.hearing.util.isAnimating
import com.dornevia.android.hearing.util.locationOnScreen
import com.dornevia.android.hearing.util.observeNonNull
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.hearing.util.setClickAction
import com.dornevia.android.hearing.util.runDelayed
import com.dornevia.android.hearing.util.screenX
import com.dornevia.android.hearing.util.setGone
import com.dornevia.android.hearing.util.setInvisible
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.programs.model.flag.ProgramFlag
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.utils.animation.SimpleAnimationListener
import com.dornevia.ui.catalog.databinding.ProgramShieldBinding

/** A fragment to help with moving the focus from one side to the other. Right, Left, Front, Back */
class DirectionalFocusFragment : BaseFragment(), DirectionalFocusListener {
  /**
   * Built by the fragment's viewModelFactory; the same instance is bound to the layout and
   * receives every leaf click.
   */
  private val viewModel by viewModels<DirectionalFocusViewModel> { viewModelFactory }

  /**
   * Must be assigned before onViewCreated, which reads it to set the titles of the four side
   * labels.
   */
  lateinit var programResourcesFactory: ProgramResourceFactory

  private lateinit var binding: FragmentDirectionalFocusBinding

  /**
   * Queried when the focus moves back, to find the program icon whose screen X sets the return
   * offset; when it is null that offset is zero.
   */
  var programSelection: ViewHolderFinder<ProgramShieldBinding, ProgramShieldHolder?>? = null

  /**
   * Set once the go-to-first fade starts, so the root tap handler stops dismissing while that fade
   * runs.
   */
  private var goToFirstInProgress = false

  /**
   * Shared by the grow and shrink animations; each cancels a running animator before replacing it,
   * so only one animator writes the focus image's size.
   */
  private var focusAnimator: ValueAnimator? = null
  private var focusLabel: TextView? = null
  private var clickedView: ImageView? = null
  /**
   * Empty until showDirectionalFocus stores the clicked icon's screen position; computeClickOffset
   * reads its first element.
   */
  private var clickedViewLocation = intArrayOf()
  /**
   * Scale applied to the leafs' size when placing the focus image, and used again in the offset
   * math.
   */
  private var scaleFactor = 1f

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    binding = inflateFragmentBinding(inflater, R.layout.fragment_directional_focus, container)
    return binding.root
  }

  override fun onPause() {
    // Shows the clicked icon and the label again before the fragment pauses.
    clickedView.show(30L)
    focusLabel?.show(30L)
    if (binding.directionalFocusLeafs.isVisible) {
      // Removes the fragment without the fade animations while the leafs are still open.
      closeFocus(false)
    }
    super.onPause()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // back press associated with listener
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

    binding.viewModel = viewModel
    // Needed so that LiveData used in the layout expressions updates the views.
    binding.lifecycleOwner = viewLifecycleOwner

    binding.directionalFocusLeafs.setOnDirectionalFocusClick(this)

    programResourcesFactory.apply {
      binding.apply {
        // Each label gets the title the resource factory returns for its side.
        leftFocus.text = createForSmartSpeak(ProgramFlag.LEFT).title
        rightFocus.text = createForSmartSpeak(ProgramFlag.RIGHT).title
        backFocus.text = createForSmartSpeak(ProgramFlag.BACK).title
        frontFocus.text = createForSmartSpeak(ProgramFlag.FRONT).title
      }
    }

    view.setClickAction {
      // Outside taps count only while the leafs are shown and no go-to-first fade runs; the tap
      // shrinks the focus back and records the exit as dismissed.
      if (binding.directionalFocusLeafs.isShown && !goToFirstInProgress) {
        binding.directionalFocusLeafs.setShown(false)
        viewModel.trackExit("dismissed")
        getConnectionReceiversDelegate()
      }
    }
    observeViewModel()
  }

  /**
   * A null view counts as not animating, so the screen can be dismissed then.
   */
  override fun isDismissible(): Boolean = !(view?.isAnimating() ?: false)

  override fun onScreenClosed() {
    closeScreen(viewModel)
  }

  /**
   * A touch beside every leaf: the view model counts it as an empty click, which selects nothing,
   * and the focus moves back to the clicked icon.
   */
  private fun closeScreen(viewModel: DirectionalFocusViewModel) {
    binding.directionalFocusLeafs.setShown(false)
    viewModel.onLeafClicked(DirectionalFocusLeafs.Leaf.EMPTY_CLICK)
    getConnectionReceiversDelegate()
  }

  private fun observeViewModel() {
    viewModel.programChangedEvent.observeValue(
        viewLifecycleOwner, ::closeDirectionalFocusOnProgramChange)
    viewModel.programName.observeNonNull(viewLifecycleOwner) { goToFirst ->
      binding.goToFirstProgram.let {
        // Runs again on every new program name, rebuilding the button text and its click handler.
        it.text = it.formatString(R.string.df_button, goToFirst!!)
        it.setOnClickListener(OnClickFunctionAdapter(::onClickGoToFirst))
      }
    }
  }

  @BindingAdapter("focus:selectedFocus")
  fun DirectionalFocusLeafs.setSelectedFocus(keyCode: Int) {
    // Maps the bound value onto a focus: 12 to FRONT, 13 to BACK, 14 to LEFT, 15 to RIGHT, and any
    // other value to NONE.
    this.selectedFocus =
        when (keyCode) {
          12 -> DirectionalFocusLeafs.Focus.FRONT
          13 -> DirectionalFocusLeafs.Focus.BACK
          14 -> DirectionalFocusLeafs.Focus.LEFT
          15 -> DirectionalFocusLeafs.Focus.RIGHT
          else -> DirectionalFocusLeafs.Focus.NONE
        }
  }

  @BindingAdapter("focus:connectionState")
  fun DirectionalFocusLeafs.setConnectionState(connectionState: BinauralConnectionState) {
    this.connectionState = connectionState
  }

  @BindingAdapter("focus:leafVisibility")
  fun View.leafVisibility(visible: Boolean) {
    // Fades the bound view in or out over 30 ms.
    if (visible) this.show(30L) else this.hide(30L)
  }

  private fun closeDirectionalFocusOnProgramChange(programChanged: Boolean) {
    // Ignores false events and events while the leafs are closed; otherwise fades the overlay and
    // then dismisses with the fade animations.
    if (programChanged && binding.directionalFocusLeafs.isShown) {
      binding.directionalFocusLeafs.setShown(false)
      fadeOutThen()
    }
  }

  private fun dismissFragment(isNavigatedToProgram: Boolean) {
    // Blocks further taps on the root view while the removal runs.
    view?.isClickable = false
    parentFragmentManager.beginTransaction().apply {
      if (isNavigatedToProgram) {
        setCustomAnimations(R.anim.anim_fade_in, R.anim.anim_fade_out)
      }
      remove(this@DirectionalFocusFragment)
      // Allows the removal after the state has been saved, which can happen when this is called
      // from onPause.
      commitAllowingStateLoss()
    }
  }

  /**
   * Set up the position of the center of the focus at the [clickedView], hiding all the sides in
   * case they are visible.
   *
   * @param clickedView: the view that launched the directional focus leafs
   * @param textView: the label shown together with the leafs
   */
  @JvmOverloads
  fun showDirectionalFocus(
      clickedView: ImageView,
      textView: TextView,
      scaleFactor: Float = 1f
  ): OneShotPreDrawListener? {
    // Order matters: the fields must be set before the pre-draw listener runs, because that
    // listener and the later offset math read clickedView and scaleFactor.
    binding.apply {
      // hide all sides
      this@DirectionalFocusFragment.hideFocusViews()
      // init fields
      this@DirectionalFocusFragment.focusLabel = textView
      this@DirectionalFocusFragment.scaleFactor = scaleFactor
      this@DirectionalFocusFragment.clickedView = clickedView
      // Keeps the previous location if the clicked view returns none.
      clickedViewLocation =
          this@DirectionalFocusFragment.clickedView?.locationOnScreen() ?: clickedViewLocation
      directionalFocus.setInvisible()
      directionalFocusLeafs.setGone()
    }
    // The clickedView argument is non-null here, so this returns a listener that fires once before
    // the next draw.
    return addFocusPreDrawListener(clickedView)
  }

  /**
   * Hides the focus views and removes the fragment.
   *
   * @param isNavigatedToProgram whether the removal uses the fade animations
   */
  fun closeFocus(isNavigatedToProgram: Boolean) {
    this@DirectionalFocusFragment.hideFocusViews()
    this@DirectionalFocusFragment.hideFocusLabel()
    this@DirectionalFocusFragment.dismissFragment(isNavigatedToProgram)
  }

  private fun onClickGoToFirst(view: View) {
    // Does nothing once the leafs are closed; disabling the button stops repeated taps from
    // starting a second fade.
    if (binding.directionalFocusLeafs.isShown) {
      goToFirstInProgress = true
      view.isEnabled = false
      hideFocusLabel()
      // Replaces the default dismissal: after the 350 ms fade, the view model switches to the
      // first program.
      fadeOutThen { viewModel.goToFirstProgram() }
    }
  }

  override fun onDirectionalFocusClick(focus: DirectionalFocusLeafs.Focus) {
    binding.directionalFocusLeafs.setShown(false)
    focusLabel?.apply {
      text =
          if (focus in DirectionalFocusLeafs.Focus.RIGHT..DirectionalFocusLeafs.Focus.BACK) {
            viewModel.programResourcesFactory.createForSmartSpeak(focus.toSmartSpeak()).title
          } else this.text
    }
    this@DirectionalFocusFragment.getConnectionReceiversDelegate()
    // Leaf.valueOf throws IllegalArgumentException if Leaf has no constant with the same name as
    // focus.
    viewModel.onLeafClicked(DirectionalFocusLeafs.Leaf.valueOf(focus.name))
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    viewModel.refreshLeaf()
  }

  /**
   * Fades the overlay to transparent over 350 ms and then runs action once; with no action given,
   * it removes the fragment with the fade animations.
   */
  private fun fadeOutThen(action: () -> Unit = { dismissFragment(true) }): ViewPropertyAnimator =
      binding.fadeOverlay
          .animate()
          .apply {
            duration = 350L
            interpolator = AccelerateDecelerateInterpolator()
            alpha(0f)
          }
          .withEndAction(action)

  private fun hideFocusViews() {
    binding.apply {
      leftFocus.visibility = View.INVISIBLE
      rightFocus.visibility = View.INVISIBLE
      backFocus.visibility = View.INVISIBLE
      frontFocus.visibility = View.INVISIBLE
      directionTitle.visibility = View.INVISIBLE
    }
  }

  /**
   * Does nothing when no label was passed to showDirectionalFocus.
   */
  private fun hideFocusLabel() {
    focusLabel?.let {
      it.visibility = View.INVISIBLE
      it.show(30L)
    }
  }

  fun getConnectionReceiversDelegate() {
    // First fades out the side labels, the title and the second leaf view over 30 ms; the swap
    // below waits the same 30 ms before it runs.
    binding.leftFocus.hide(30L)
    binding.rightFocus.hide(30L)
    binding.backFocus.hide(30L)
    binding.frontFocus.hide(30L)
    binding.directionTitle.hide(30L)
    binding.directionalFocusLeafs2.hide(30L)
    binding.directionalFocus.runDelayed(30L) {
      // The focus image takes over the leafs' drawable at the centered size, so the leafs can be
      // hidden right after.
      setImageDrawable(binding.directionalFocusLeafs.viewDrawable)
      visibility = View.VISIBLE
      updateLayoutParams<ViewGroup.LayoutParams> {
        width = binding.centeredView.width
        height = binding.centeredView.height
      }
      binding.directionalFocusLeafs.visibility = View.INVISIBLE
      computeFocusOffset(clickedView)

      // start animation
      val programHolder = programSelection?.findProgramHolder()
      val centerOffsetX = computeFocusOffset(view)
      val clickedProgramIcon =
          programHolder?.binding?.root?.findViewById<View>(R.id.icon)
      val clickedViewOffsetX =
          computeClickOffset(clickedProgramIcon).let {
            // Pulls the icon offset toward zero by the center offset: a click offset of 180 with a
            // center offset of 15 gives 165, and -50 gives -35.
            if (it > 0) it - centerOffsetX else it + centerOffsetX
          }
      animateFocusMove(
          centerOffsetX,
          binding.centeredView.x - binding.directionalFocus.x,
          clickedViewOffsetX,
          binding.centeredView.y - binding.directionalFocus.y,
          centerOffsetX)
    }
  }

  private fun animateToCenter() {
    // Translates the focus image from where the pre-draw listener placed it to the centered view
    // over 200 ms; fillAfter keeps it there until the end listener swaps in the real leafs.
    FocusTranslateAnimation(
            0f,
            binding.centeredView.x - binding.directionalFocus.x,
            0f,
            binding.centeredView.y - binding.directionalFocus.y)
        .apply { setExpanding(true) }
        .apply { repeatMode = 0 }
        .apply { duration = 200L }
        .apply { fillAfter = true }
        .apply { isFillEnabled = true }
        .apply {
          setAnimationListener(
              object : SimpleAnimationListener() {
                override fun onAnimationStart(animation: Animation) {
                  // Resizes the image from its current width to the centered width over the same
                  // 200 ms, so it moves and grows together.
                  if (focusAnimator?.isRunning == true) focusAnimator?.cancel()
                  focusAnimator =
                      ValueAnimator.ofFloat(
                              binding.directionalFocus.width.toFloat(),
                              binding.centeredView.width.toFloat())
                          .apply {
                            duration = 200L
                            interpolator = AccelerateDecelerateInterpolator()
                            removeAllUpdateListeners()
                            addUpdateListener { valueAnimator ->
                              val value = valueAnimator.animatedValue as Float

                              val currentTime = valueAnimator.currentPlayTime
                              // Converts elapsed time into a percent of the 200 ms run: 100 ms
                              // gives 50, which the leafs receive as their own progress.
                              val progressPercentage = (currentTime.toFloat() / 200L * 100)

                              binding.directionalFocusLeafs.setAnimationProgress(progressPercentage)
                              val focusLayoutParams = binding.directionalFocus.layoutParams
                              focusLayoutParams.apply {
                                width = value.toInt()
                                height = value.toInt()
                              }
                              binding.directionalFocus.layoutParams = focusLayoutParams
                            }
                            start()
                          }
                }

                override fun onAnimationEnd(animation: Animation) {
                  binding.run {
                    // Once the image is centered, the real leafs replace it and the view model is
                    // asked to refresh the leaf.
                    directionalFocusLeafs.setShown(true)
                    directionalFocus.clearAnimation()
                    directionalFocus.visibility = View.INVISIBLE
                    directionalFocusLeafs.visibility = View.VISIBLE

                    this@DirectionalFocusFragment.viewModel.refreshLeaf()

                    backFocus.show(30L)
                    frontFocus.show(30L)
                    directionTitle.show(30L)
                    directionalFocusLeafs2.show(30L)
                  }
                }
              })
          binding.directionalFocus.startAnimation(this)
        }
  }

  private fun computeFocusOffset(view: View?): Float {
    // Needs clickedView to be set and to use margin layout params; the view argument is not read.
    // The result is half of the width lost by scaling plus the left margin: width 100, scale 0.8
    // and margin 10 give (100 - 80 + 10) / 2 = 15.
    val params = clickedView?.layoutParams as ViewGroup.MarginLayoutParams
    val left = params.leftMargin
    val right = params.width
    val newRight = (right - (right * scaleFactor) + left) / 2
    return newRight.toFloat()
  }

  private fun computeClickOffset(view: View?): Float =
      view?.let { (it.screenX() - clickedViewLocation[0]).toFloat() } ?: 0f

  /**
   * Will launch the animator to move the focus from the middle of the screen back towards where it
   * was first clicked and close when the translation ends.
   */
  private fun animateFocusMove(
      clickedViewRelativeOffsetX: Float,
      toXDelta: Float,
      toYDelta: Float,
      clickedViewRelativePositionY: Float,
      padding: Float
  ) {
    FocusTranslateAnimation(toXDelta, toYDelta, clickedViewRelativePositionY, padding)
        .apply { setExpanding(false) }
        .apply { repeatMode = 0 }
        .apply { duration = 200L }
        .apply { fillAfter = true }
        .apply { isFillEnabled = true }
        .apply {
          // Hides the label 100 ms in, halfway through the 200 ms move; this is skipped when the
          // fragment has no view.
          view?.postDelayed({ hideFocusLabel() }, 100L)
          setAnimationListener(
              object : SimpleAnimationListener() {
                override fun onAnimationStart(animation: Animation) {
                  // Fades the background over 350 ms, longer than the move itself.
                  binding.background.hide(350L)
                  if (focusAnimator?.isRunning == true) focusAnimator?.cancel()
                  // Shrinks the image toward the clicked icon's width minus the offset, times 1.2:
                  // a width of 100 and an offset of 15 give 102.
                  focusAnimator =
                      ValueAnimator.ofFloat(
                              binding.directionalFocus.width.toFloat(),
                              (clickedView!!.width - clickedViewRelativeOffsetX) * 1.2f)
                          .apply {
                            duration = 200L
                            interpolator = AccelerateDecelerateInterpolator()
                            removeAllUpdateListeners()
                            addUpdateListener { valueAnimator ->
                              val value = valueAnimator.animatedValue as Float
                              binding.directionalFocus.apply {
                                val focusLayoutParams = this.layoutParams
                                focusLayoutParams.apply {
                                  width = value.toInt()
                                  height = value.toInt()
                                }
                                this.layoutParams = focusLayoutParams
                              }
                            }
                            start()
                          }
                }

                override fun onAnimationEnd(animation: Animation) {
                  binding.run {
                    directionalFocus.clearAnimation()
                    directionalFocus.visibility = View.INVISIBLE
                    directionalFocusLeafs.visibility = View.INVISIBLE
                    // Removes the fragment with the fade animations after the move ends.
                    closeFocus(true)
                  }
                }
              })
          // Hides the go-to-first button so it cannot be tapped while the focus shrinks.
          binding.goToFirstProgram.visibility = View.INVISIBLE
          binding.directionalFocus.startAnimation(this)
        }
  }

  /** Places the focus over the [clickedView] before the leafs are drawn and moves it to the center. */
  private fun addFocusPreDrawListener(clickedView: ImageView?): OneShotPreDrawListener? =
      binding.run {
        if (clickedView != null) {
          // Runs once before the next draw, when the leafs' layout params are known.
          directionalFocusLeafs.doOnPreDraw { leafs ->
            directionalFocus.apply {
              val (x, y) = clickedView.locationOnScreen()
              this.x = x.toFloat()
              this.y = y.toFloat()
              updateLayoutParams<ViewGroup.LayoutParams> {
                // Sizes the image to the leafs' size scaled by scaleFactor: leafs 400 wide with a
                // scale of 0.25 give 100.
                width = (leafs.layoutParams.width * scaleFactor).toInt()
                height = (leafs.layoutParams.height * scaleFactor).toInt()
              }
              setImageDrawable(directionalFocusLeafs.viewDrawable)
            }
            animateToCenter()
          }
        } else {
          null
        }
      }

  companion object
}
