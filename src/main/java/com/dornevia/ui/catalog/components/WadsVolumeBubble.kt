/*
 * Shows a volume level as either a number or an icon inside a styled bubble. The init block reads
 * the XML attributes once for background, text, icon, tint and size, and then sets up the views.
 * After that, three observed properties take over those same two child views at runtime. Each
 * assignment to muted, volume or equalizerVolume rewrites which view is visible, so the most
 * recent assignment decides what is shown. The initial delegate values do not fire the observers,
 * so the XML-configured look stays until the first assignment.
 */
package com.dornevia.ui.catalog.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dornevia.ui.catalog.R
import com.dornevia.ui.catalog.databinding.ComponentVolumeBubbleBinding
import com.dornevia.ui.catalog.util.getDrawableOrDefault
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class WadsVolumeBubble @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: ComponentVolumeBubbleBinding
    /**
     * Setting this to true switches to the mute icon; setting it to false changes nothing on
     * screen.
     */
    var muted: Boolean by MuteObserver(false, this)
    var volume: Int by VolumeObserver(0, this)
    var equalizerVolume: Int by EqualizerVolumeObserver(0, this)
    /**
     * Holds a dimension resource id, not pixels; it is resolved into pixels when the icon's layout
     * params are sized.
     */
    private var iconSize = 0
    private var textAppearance = 0

    init {
        val inflater = LayoutInflater.from(context)
        binding = ComponentVolumeBubbleBinding.inflate(inflater, this, true)
        // attrs must be non-null here: checkNotNull throws IllegalStateException, so creating the
        // view from code without attributes fails.
        val typedArray = context.obtainStyledAttributes(checkNotNull(attrs), R.styleable.WadsVolumeBubble, 0, 0)
        val background = typedArray.getResourceId(
            R.styleable.WadsVolumeBubble_volumeBubblesBackground,
            R.drawable.background_volume_bubble_black
        )
        val text = typedArray.getResourceId(R.styleable.WadsVolumeBubble_volumeBubblesText, 0)
        // A colour of 0 (fully transparent) is treated as "not set" and leaves the layout's text
        // colour in place.
        val textColor = typedArray.getColor(R.styleable.WadsVolumeBubble_volumeBubblesTextColor, 0)
        val icon = typedArray.getResourceId(R.styleable.WadsVolumeBubble_volumeBubblesIcon, 0)
        // This is a colour resource id resolved into a ColorStateList for the tint, not a colour
        // value, and it falls back to on_brand.
        val iconColor = typedArray.getResourceId(R.styleable.WadsVolumeBubble_volumeBubblesIconColor, R.color.on_brand)
        val textSizeIsBig = typedArray.getBoolean(R.styleable.WadsVolumeBubble_volumeBubblesTextSizeBig, false)
        if (textSizeIsBig) {
            iconSize = R.dimen.wads_volume_bubble_icon_size_big
            textAppearance = R.style.H1
        } else {
            iconSize = R.dimen.wads_volume_bubble_icon_size_small
            textAppearance = R.style.H3
        }
        setBackgroundResource(background)
        with(binding.volumeText) {
            if (text != 0) {
                setText(text)
            }
            if (textColor != 0) {
                setTextColor(textColor)
            }
            setTextAppearance(textAppearance)
            // The text is hidden when neither the attribute nor the inflated layout supplied any
            // text.
            visibility = if (this.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        with(binding.volumeIcon) {
            visibility = if (icon != 0) View.VISIBLE else View.GONE
        }
        with(binding.volumeIcon.layoutParams) {
            // The layout params are changed in place before any layout pass, so no requestLayout
            // is needed during construction.
            width = binding.volumeIcon.resources.getDimension(iconSize).toInt()
            height = binding.volumeIcon.resources.getDimension(iconSize).toInt()
        }
        with(binding.volumeIcon) {
            setImageDrawable(context.getDrawableOrDefault(icon, null))
            imageTintList = ContextCompat.getColorStateList(context, iconColor)
        }
        typedArray.recycle()
    }

    private class MuteObserver(
        initialValue: Boolean,
        private val bubble: WadsVolumeBubble
    ) : ObservableProperty<Boolean>(initialValue) {

        /**
         * ObservableProperty calls this after every assignment, even when the value is unchanged.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (newValue) {
                bubble.binding.volumeText.visibility = View.GONE
                bubble.binding.volumeIcon.visibility = View.VISIBLE
                bubble.binding.volumeIcon.setImageResource(R.drawable.icon_volume_mute)
            }
        }

    }

    private class VolumeObserver(
        initialValue: Int,
        private val bubble: WadsVolumeBubble
    ) : ObservableProperty<Int>(initialValue) {

        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            // For example, volume = 7 hides the icon and shows "7", and 0 shows the mute icon. Any
            // other negative number, such as -5, falls through to the else branch and shows "-5"
            // as text.
            when (newValue) {
                // -1 shows the disconnected icon instead of a volume level
                -1 -> {
                    bubble.binding.volumeText.visibility = View.GONE
                    bubble.binding.volumeIcon.visibility = View.VISIBLE
                    bubble.binding.volumeIcon.setImageResource(R.drawable.icon_connection_status_disconnected_new)
                }
                0 -> {
                    bubble.binding.volumeText.visibility = View.GONE
                    bubble.binding.volumeIcon.visibility = View.VISIBLE
                    bubble.binding.volumeIcon.setImageResource(R.drawable.icon_volume_mute)
                }
                else -> {
                    bubble.binding.volumeIcon.visibility = View.GONE
                    bubble.binding.volumeText.visibility = View.VISIBLE
                    bubble.binding.volumeText.text = newValue.toString()
                }
            }
        }

    }

    private class EqualizerVolumeObserver(
        initialValue: Int,
        private val bubble: WadsVolumeBubble
    ) : ObservableProperty<Int>(initialValue) {

        /**
         * Unlike volume, every value is shown as text here, including 0 and -1, so there is no
         * icon fallback.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            bubble.binding.volumeIcon.visibility = View.GONE
            bubble.binding.volumeText.visibility = View.VISIBLE
            bubble.binding.volumeText.text = newValue.toString()
        }

    }

}
