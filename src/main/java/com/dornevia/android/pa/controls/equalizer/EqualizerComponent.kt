/*
 * Shows a three-band equalizer: bass, middle and treble seek bars, plus a curve view drawn through
 * their thumbs. Each bar calls the shared thumb listener whenever it redraws its thumb. That
 * rebuilds the curve from the three thumb positions, so the curve follows both dragging and
 * animated value changes. setValues sets all bands at once, and the getters read back each band's
 * value in steps from -6 to +6.
 */
package com.dornevia.android.pa.controls.equalizer

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornevia.android.pa.binding.ComponentEqualizerBinding
import com.dornevia.android.hearing.util.getLayoutInflater

/**
 * Equalizer made of three [EqualizerSeekBar]s, one per band, with an [EqualizerView] drawing
 * a curve through their thumbs.
 */
class EqualizerComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Thumb centre in the seek bar's parent coordinates, as built by
     * EqualizerSeekBar.thumbPosition.
     */
    class ThumbPosition(val left: Int, val top: Int)

    private val binding: ComponentEqualizerBinding
    /**
     * Shared by all three bars, and called from each bar's onDraw, so the curve is rebuilt on
     * every thumb redraw.
     */
    private val thumbListener = object : EqualizerSeekBar.ThumbListener {
        override fun onThumbMoved() = updateFromThumbs()
    }

    init {
        binding = ComponentEqualizerBinding.inflate(getLayoutInflater(), this, true)
        setWillNotDraw(false)
        // Must run after inflation, because it uses the bar views in binding.
        setupThumbs()
    }

    fun getBassValue(): Int = binding.bass.bubbleValue
    fun getMiddleValue(): Int = binding.middle.bubbleValue
    fun getTrebleValue(): Int = binding.treble.bubbleValue

    /**
     * Seek bar change listener set on the seek bar of every band
     */
    var seekBarChangeListener: SeekBar.OnSeekBarChangeListener? = null
        set(value) {
            // Each bar stores the listener itself instead of passing it to the platform SeekBar,
            // so it is called only from the bar's own touch handling.
            field = value
            binding.bass.setOnSeekBarChangeListener(value)
            binding.middle.setOnSeekBarChangeListener(value)
            binding.treble.setOnSeekBarChangeListener(value)
        }

    private fun updateFromThumbs() = updateCurve(
        binding.bass.thumbPosition,
        binding.middle.thumbPosition,
        binding.treble.thumbPosition
    )

    private fun setupThumbs() {
        binding.bass.thumbListener = thumbListener
        binding.middle.thumbListener = thumbListener
        binding.treble.thumbListener = thumbListener
        // Starts every band at 0, which is the middle of the track, with no animation.
        setValues(intArrayOf(0, 0, 0), false)
    }

    private fun updateCurve(
        bass: ThumbPosition,
        middle: ThumbPosition,
        treble: ThumbPosition
    ) {

        binding.curve.buildPath(
            bass.left.toFloat(),
            bass.top.toFloat(),
            middle.left.toFloat(),
            middle.top.toFloat(),
            treble.left.toFloat(),
            treble.top.toFloat()
        )

    }

    /**
     * Expects at least three entries in bass, middle, treble order. The immediate curve rebuild
     * uses thumb positions from the last draw, and the thumb listener updates the curve again once
     * the bars redraw.
     */
    fun setValues(values: IntArray, isAnimated: Boolean) {
        binding.bass.setBandValue(values[0], isAnimated)
        binding.middle.setBandValue(values[1], isAnimated)
        binding.treble.setBandValue(values[2], isAnimated)
        updateFromThumbs()
    }
}
