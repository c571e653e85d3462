/*
 * Sound mixer slider that works in whole mixer values while the underlying SeekBar runs at a
 * hundred progress steps per value. During a user drag, onMixerValueChanged fires only when the
 * whole value changes. On release, values 48 to 52 snap to 50 and onMixerValueSet reports the
 * final value. A touch starts only near the thumb, and disabling the bar swaps in a transparent
 * thumb.
 */
package com.dornevia.android.pa.controls.soundmixer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.dornevia.android.hearing.util.dpToPx
import com.dornevia.magnify.R
import kotlin.jvm.JvmOverloads

/**
 * A design of the seek bar that used by the Sound Mixer screen.
 */
class SoundMixerSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatSeekBar(context, attrs) {

    private val smallMarginPx = context.resources.getDimension(R.dimen.small_margin)
    private val enabledThumb = ContextCompat.getDrawable(this.context, R.drawable.volume_control_thumb)
    private val disabledThumb = ContextCompat.getDrawable(this.context, android.R.color.transparent)
    private val neutralRange = 48..52
    /**
     * Cached so that drag callbacks fire only when the whole value changes; it is read from
     * progress during construction, before init rescales the bar.
     */
    private var mixerValue: Int = progressToValue(progress)
    var onSoundMixerChangedListener: OnSoundMixerChangedListener? = null

    private val progressListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            val mixerValue = progressToValue(progress)
            // Programmatic changes never notify, and a drag from progress 4950 to 4999 stays at
            // value 49 and is silent.
            if (mixerValue != this@SoundMixerSeekBar.mixerValue && fromUser) {
                this@SoundMixerSeekBar.mixerValue = mixerValue
                this@SoundMixerSeekBar.onSoundMixerChangedListener?.onMixerValueChanged(this@SoundMixerSeekBar.mixerValue, fromUser)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // A null seek bar is treated as progress 0.
            var mixerValue = progressToValue(seekBar?.progress ?: 0)
            // Example: release at progress 5180 gives value 51, which snaps to 50 and moves the
            // bar to 5000 before the listener is told.
            if (inNeutralRange(mixerValue)) {
                mixerValue = NEUTRAL_VALUE
                this@SoundMixerSeekBar.setSoundMixerValue(NEUTRAL_VALUE)
            }
            this@SoundMixerSeekBar.onSoundMixerChangedListener?.onMixerValueSet(mixerValue)
        }
    }

    /**
     * The listener is attached first, but these calls run with fromUser false, so they raise no
     * callback; the max and progress from attributes are rescaled by 100.
     */
    init {
        setOnSeekBarChangeListener(progressListener)
        setSoundMixerMaxValue(max)
        setSoundMixerValue(progress)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        return when (event.action) {
            // Only a press on the thumb, widened by the small margin on every side, starts a
            // touch; returning false otherwise means the rest of that gesture is not handled, so
            // tapping the track does not jump the value.
            MotionEvent.ACTION_DOWN -> {
                val bounds = thumb.bounds
                // Moves the touch x into the thumb bounds' coordinates by removing the left
                // padding and adding the thumb offset.
                val x = event.x - paddingLeft + thumbOffset
                val clickedOnThumb = x >= bounds.left - smallMarginPx &&
                        x <= bounds.right + smallMarginPx &&
                        event.y <= bounds.bottom + smallMarginPx &&
                        event.y >= bounds.top - smallMarginPx
                if (clickedOnThumb) {
                    performClick()
                }
                return clickedOnThumb
            }
            else -> super.onTouchEvent(event)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Both drawables are loaded once at construction and only swapped here.
        thumb = if (enabled) enabledThumb else disabledThumb
    }

    /**
     * Both setters scale by 100, so a mixer value of 1 equals 100 progress steps.
     */
    fun setSoundMixerMaxValue(maxValue: Int) {
        max = maxValue * 100
    }

    fun setSoundMixerValue(mixerValue: Int) {
        this.mixerValue = mixerValue
        progress = mixerValue * 100
    }

    private fun inNeutralRange(mixerValue: Int) = mixerValue in neutralRange

    /**
     * Integer division floors, so progress 0 to 99 is value 0 and 5099 is 50.
     */
    private fun progressToValue(progress: Int) = progress / 100

    companion object {
        private const val NEUTRAL_VALUE = 50
    }
}
