package com.dornevia.android.pa.controls.volumecontrol

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import com.dornevia.magnify.R
import com.dornevia.android.pa.binding.ControlVolumeMeterBarBinding
import com.dornevia.android.hearing.util.dpToPx
import com.dornevia.android.hearing.util.getLayoutInflater
import com.dornevia.ui.catalog.util.isDirectionRtl
import kotlin.properties.Delegates

class VolumeMeterBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), SeekBar.OnSeekBarChangeListener, VolumeControlSeekBar.VolumeControlListener {

    private val binding: ControlVolumeMeterBarBinding = ControlVolumeMeterBarBinding.inflate(getLayoutInflater(), this, true)

    /**
     * This property defines if volume controls buttons on top/bottom/left/right of volume meter
     * are active.
     */
    private var controlsAllowed: Boolean = false

    /**
     * Property to determine if the volume control buttons are shown.
     */
    private val enableVolumeControlsProperty = Delegates.observable(true) { _, _, newValue ->
        binding.run {
            volumeHigh.visibility = if (newValue) View.VISIBLE else View.GONE
            volumeLow.visibility = if (newValue) View.VISIBLE else View.GONE
        }
    }

    private var enableVolumeControls by enableVolumeControlsProperty

    /**
     * Representing the state of the volume from before touch operation started.
     * This is used to check if the value has actually changed when touch operation is released.
     */
    private var valueAtTouchStart: Int = 0

    /**
     * When true, changes of [currentValue] are not pushed to the Volume Control Seek Bar.
     */
    private var ignoringProgress: Boolean = false

    /**
     * Invoked from [onTouchReleased].
     */
    var onBubbleShowCallback: () -> Unit = {}

    /**
     * Property to handle the maxValue of this View. Set this value and corresponding volume meter will scale based on set value
     */
    private val maxValueProperty = Delegates.observable(0) { _, _, newValue ->
        binding.volumeControlSeekBar.setMaxValue(newValue)
    }

    var maxValue by maxValueProperty

    /**
     * Property to handle the current volume meter progress. Setting this will move bar to the position corresponding to this value
     */
    private val currentValueProperty = Delegates.observable(0) { _, _, newValue -> if (!ignoringProgress) binding.volumeControlSeekBar.progressValue = newValue }

    var currentValue by currentValueProperty

    /**
     * The position of a default value tick. Setting this will move the tick on the track to the right position
     */
    private val defaultVolumeProperty = Delegates.observable(0) { _, _, _ -> positionDefaultTick() }

    var defaultVolume by defaultVolumeProperty

    /**
     * A callback that will be notified when volume is changed.
     */
    var volumeChangeListener: VolumeChangeListener? = null

    init {
        val attributes: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.VolumeMeterBarLayout, 0, 0)

        // maxValue is assigned before currentValue and defaultVolume, so the seek bar has its
        // range before progress is pushed and the tick position divides by the real maximum.
        maxValue = attributes.getInt(R.styleable.VolumeMeterBarLayout_maxValue, DEFAULT_MAX_VALUE)
        currentValue = attributes.getInt(R.styleable.VolumeMeterBarLayout_currentVolume, DEFAULT_VALUE_NO_VALUE)
        defaultVolume = attributes.getInt(R.styleable.VolumeMeterBarLayout_defaultVolume, NO_VOLUME)
        enableVolumeControls = attributes.getBoolean(R.styleable.VolumeMeterBarLayout_enableVolumeControls, DEFAULT_VALUE_TRUE)
        controlsAllowed = attributes.getBoolean(R.styleable.VolumeMeterBarLayout_controlsAllowed, false)
        if (attributes.getBoolean(R.styleable.VolumeMeterBarLayout_rotateFrame, false)) {
            applyRotation()
        }
        // Recycled only after every attribute has been read. A TypedArray must not be used after
        // recycle.
        attributes.recycle()

        bindListeners()
    }

    private fun bindListeners() {
        val currentBinding = binding
        currentBinding.volumeControlSeekBar.run {
            setOnSeekBarChangeListener(this@VolumeMeterBarLayout)
            onSeekBarListener = this@VolumeMeterBarLayout
        }

        currentBinding.volumeHigh.setOnClickListener {
            if (currentValue < maxValue) {
                adjustVolume(true)
            }
            // Clears any dragging suppression, so later currentValue changes reach the seek bar
            // again.
            ignoringProgress = false
        }

        currentBinding.volumeLow.setOnClickListener {
            if (currentValue > ZERO_VOLUME) {
                adjustVolume(false)
            }
            ignoringProgress = false
        }
    }

    private fun adjustVolume(increase: Boolean) {
        val seekBar = binding.volumeControlSeekBar
        if (increase) seekBar.stepUp() else seekBar.stepDown()

        // The value is read back from the seek bar, so currentValue matches whatever step size
        // stepUp or stepDown applied.
        currentValue = seekBar.progressValue
        volumeChangeListener?.onVolumeChanged(currentValue, true)
    }

    private fun applyRotation() {
        val currentBinding = binding
        val context = context

        // In RTL the frame turns the other way to keep low and high at the same ends. The buttons
        // are counter-rotated so their icons stay upright.
        if (context.isDirectionRtl()) {
            currentBinding.volumeLow.rotation = -90f
            currentBinding.volumeHigh.rotation = -90f
            rotation = 90f
        } else {
            currentBinding.volumeLow.rotation = 90f
            currentBinding.volumeHigh.rotation = 90f
            rotation = -90f
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Layout places the tick at its XML position, so it is moved again once sizes are known.
        positionDefaultTick()
    }

    /**
     * Method to position the default tick. This is used internally anytime a [defaultVolume] is changed.
     */
    private fun positionDefaultTick() {
        val currentBinding = binding
        currentBinding.volumeControlSeekBar.run {
            val widthAvailable = width - (paddingStart + paddingEnd)
            // Pixel offset of the default value along the track. For example, width 200, padding
            // 10 + 10 and maxValue 9 with defaultVolume 3 give 180 / 9 * 3 = 60.
            val offset = widthAvailable / this@VolumeMeterBarLayout.maxValue.toFloat() * defaultVolume

            val context = this@VolumeMeterBarLayout.context
            if (context.isDirectionRtl()) {
                val start = right - paddingStart
                currentBinding.defaultValueTick.run {
                    // The tick is 2dp wide. Shifting it by 1dp centres it on the computed
                    // position.
                    setRight((start - offset + dpToPx(1, context)).toInt())
                    setLeft(right - dpToPx(2, context))
                }
            } else {
                val start = left + paddingStart
                currentBinding.defaultValueTick.run {
                    setLeft((start + offset - dpToPx(1, context)).toInt())
                    setRight(left + dpToPx(2, context))
                }
            }
        }
    }

    /**
     * Sets the selected state of the volume control buttons
     */
    private fun setControls(isSelected: Boolean) {
        binding.run {
            // When controls are not allowed, the buttons' selected state never changes.
            if (!controlsAllowed) return@run

            volumeLow.isSelected = isSelected
            volumeHigh.isSelected = isSelected
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val smoothness = (seekBar as VolumeControlSeekBar).volumeControlSmoothness
        // Converts raw seek bar progress to a volume step, rounding half up: with smoothness 10,
        // progress 25 gives (25 + 5) / 10 = 3 and progress 24 gives 2.
        val tmpValue = (progress + smoothness / 2) / smoothness

        // Only user drags are reported, and only when the step changes. The listener gets false
        // here, while release and button steps pass true.
        if (tmpValue != currentValue && fromUser) {
            currentValue = tmpValue
            volumeChangeListener?.onVolumeChanged(tmpValue, false)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        valueAtTouchStart = currentValue
        setControls(true)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        setControls(false)
        val smoothness = (seekBar as VolumeControlSeekBar).volumeControlSmoothness
        val tmpValue = (seekBar.progress + smoothness / 2) / smoothness

        // The release is reported only when the step differs from the one at touch start, so a
        // touch that ends where it began sends nothing.
        if (valueAtTouchStart != tmpValue) {
            volumeChangeListener?.onVolumeChanged(tmpValue, true)
        }

        // This is assigned after the check above, so the comparison uses the touch-start value and
        // not this one.
        currentValue = tmpValue
    }

    /**
     *  Method to enable/disable volumeMeterBarInput.
     *  Passing true enables volumeMeterBarInput and makes it clearly visible
     *  Passing false disables volumeMeterBarInput and makes it clearly grayed out
     */
    fun setVolumeBarEnabled(isEnabled: Boolean) {
        binding.run {
            if (isEnabled) {
                this@VolumeMeterBarLayout.alpha = 1f
                invalidate()
            } else {
                this@VolumeMeterBarLayout.alpha = DISABLED_ALPHA
            }

            volumeControlSeekBar.isEnabled = isEnabled
            volumeLow.isEnabled = isEnabled
            volumeHigh.isEnabled = isEnabled
            setControls(isEnabled)
        }
    }

    override fun onIncreased() {
        // Keeps the value within 0..maxValue. No notification is sent at either limit.
        if (currentValue < maxValue) {
            currentValue += 1
            volumeChangeListener?.onVolumeChanged(currentValue, true)
        }
    }

    override fun onProgressChanged2(seekBar: SeekBar) {
        setControls(false)
        ignoringProgress = false
    }

    override fun onDecreased() {
        if (currentValue > ZERO_VOLUME) {
            currentValue -= 1
            volumeChangeListener?.onVolumeChanged(currentValue, true)
        }
    }

    override fun onTouchReleased() {
        onBubbleShowCallback()
    }

    override fun onDraggingChanged(isDragging: Boolean) {
        // While the thumb is dragged, external changes to currentValue are not pushed to the seek
        // bar, so they cannot move the thumb under the user's finger.
        ignoringProgress = isDragging
    }

    companion object {
        private const val DISABLED_ALPHA = 0.38f
        private const val DEFAULT_MAX_VALUE = -1
        private const val DEFAULT_VALUE_NO_VALUE = -1
        private const val DEFAULT_VALUE_TRUE = true
        private const val NO_VOLUME = 0
        private const val ZERO_VOLUME = 0
    }
}
