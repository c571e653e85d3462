/*
 * Binding adapters that turn layout attributes into calls on views: tints, visibility, text
 * resources, switcher factories and content, volume bar settings, and debounced clicks. Each
 * adapter is a static extension function that data binding calls whenever its bound expression
 * changes. They share no state and need no call order among themselves. The TextSwitcher and
 * volume bar adapters declare several attributes with requireAll, so they run only when all of
 * those attributes are bound together.
 */
package com.dornevia.android.pa.databinding

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.databinding.BindingAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dornevia.android.pa.controls.volumecontrol.VolumeChangeListener
import com.dornevia.android.pa.controls.volumecontrol.VolumeMeterBarLayout
import com.dornevia.android.hearing.util.DebouncedClickListener
import com.dornevia.android.hearing.util.inflateLayout
import com.dornevia.android.hearing.util.loadImageUri
import com.dornevia.android.hearing.util.normalizeUri
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.StreamingIndicator
import com.dornevia.ui.catalog.components.WadsVolumeBubble
import com.dornevia.ui.catalog.components.bottomsheet.RibbonItem
import com.dornevia.ui.catalog.util.ResourceUtils

object BindingAdapters {

    @JvmStatic
    @BindingAdapter("imageTint")
    fun ImageView.setIconTint(@ColorRes colorRes: Int) {
        // Resolves the color resource against the view's own context and applies it as one color
        // for every state, so pressed or disabled icons look the same.
        this.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, colorRes))
    }

    /**
     * Sets the icon tint of the mute button depending on whether it is active,
     * based on default styles
     */
    @JvmStatic
    @BindingAdapter("app:muteIconTint")
    fun FloatingActionButton.setMuteIconTint(isActive: Boolean) {
        val ctx = this.context
        // Active uses on_brand and inactive uses fg_1; both are fixed resources, unlike the
        // background, which varies.
        val color = if (isActive) {
            ContextCompat.getColor(ctx, R.color.on_brand)
        } else {
            ContextCompat.getColor(ctx, R.color.fg_1)
        }
        this.imageTintList = ColorStateList.valueOf(color)
    }

    /**
     * Sets the background tint of the mute button depending on whether it is active,
     * the active color comes from the skin
     */
    @JvmStatic
    @BindingAdapter("app:muteBackgroundTint")
    fun FloatingActionButton.setMuteBackgroundTint(isActive: Boolean) {
        val ctx = this.context
        val color = if (isActive) {
            // Resolved through the context's theme rather than a fixed resource, so buttons under
            // different themes can get different active colors.
            ResourceUtils.resolveAttr(ctx, R.attr.skinnableColorPrimary)
        } else {
            ContextCompat.getColor(ctx, R.color.bg_3)
        }
        this.backgroundTintList = ColorStateList.valueOf(color)
    }

    @JvmStatic
    @BindingAdapter("android:visibility")
    fun View.setVisibility(isVisible: Boolean) {
        // False yields GONE, not INVISIBLE, so the view takes no layout space; this adapter
        // handles the platform attribute whenever a Boolean is bound to it.
        this.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    @BindingAdapter("visibleGone")
    fun View.setVisibleGone(visible: Boolean) {
        // Has the same effect as the android:visibility adapter: true shows the view and false
        // gives GONE.
        this.isVisible = visible
    }

    @JvmStatic
    @BindingAdapter("isInvisible")
    fun View.setInvisibility(visible: Boolean) {
        // True makes the view INVISIBLE, keeping its layout space, and false makes it VISIBLE.
        this.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    @JvmStatic
    @BindingAdapter("textResource")
    fun TextView.setTextResource(@StringRes textResource: Int?) {
        // A null id leaves the current text untouched and 0 clears it; any other value is looked
        // up as a string resource.
        textResource?.let {
            if (it == 0) {
                this.text = ""
            } else {
                this.setText(it)
            }
        }
    }

    @JvmStatic
    @BindingAdapter("streamingState")
    fun StreamingIndicator.setStreamingState(state: RibbonItem) {
        this.state = state
    }

    @JvmStatic
    @BindingAdapter(value = ["maxSteps", "defaultVolume", "currentValue"], requireAll = true)
    fun VolumeMeterBarLayout.setVolumeBar(maxSteps: Int, defaultVolume: Int, currentValue: Int) {
        // All three values are pushed together on any change, always in the order maximum,
        // default, current.
        this.setMaxValue(maxSteps)
        this.setDefaultVolume(defaultVolume)
        this.setCurrentValue(currentValue)
    }

    @JvmStatic
    @BindingAdapter("app:scrollToTop")
    fun ScrollView.setScrollToTop(scrollToTop: Boolean) {
        if (scrollToTop) {
            // False does nothing rather than resetting, so the scroll position stays wherever the
            // user left it.
            this.scrollTo(0, 0)
        }
    }

    @JvmStatic
    @BindingAdapter("srcCompat")
    fun ImageView.setDrawable(@DrawableRes imageRes: Int) {
        setImageResource(imageRes)
    }

    @JvmStatic
    @BindingAdapter("imageUri")
    fun ImageSwitcher.setImageUri(uri: String?) {
        uri?.let {
            // Null leaves the displayed image as it was; otherwise the string is parsed into a Uri
            // and normalized before loading.
            loadImageUri(it.toUri().normalizeUri())
        }
    }

    @JvmStatic
    @BindingAdapter("switcherLayout")
    fun ImageSwitcher.setSwitcherLayout(@LayoutRes layoutRes: Int?) {
        layoutRes?.let {
            // ViewSwitcher.setFactory builds its child views right away from the given layout;
            // null installs no factory at all.
            this.setFactory {
                this.context.inflateLayout(it)
            }
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["switcherLayout", "childEnabled", "android:text"], requireAll = true)
    fun TextSwitcher.setSwitcherLayout(@LayoutRes layoutRes: Int?, childEnabled: Boolean, text: String?) {
        layoutRes?.let {
            // The factory is only installed once, before the switcher has children
            if (this.childCount == 0) {
                // setFactory creates and adds two children on every call, so running it again on a
                // rebind would pile up extra views.
                this.setFactory {
                    this.context.inflateLayout(it).apply {
                        // The lambda captures childEnabled from the binding that installed it;
                        // later changes reach the shown child only through the last line.
                        isEnabled = childEnabled
                    }
                }
            }
        }
        // TextSwitcher.setText writes into the hidden child and switches to it, so currentView
        // afterwards is the child holding the new text.
        setText(text)
        currentView.isEnabled = childEnabled
    }

    @JvmStatic
    @BindingAdapter("bubbleValue")
    fun WadsVolumeBubble.setBubbleValue(volumeLevel: Int) {
        setVolume(volumeLevel)
    }

    @JvmStatic
    @BindingAdapter("equalizerBubbleValue")
    fun WadsVolumeBubble.setEqualizerBubbleValue(volumeLevel: Int) {
        setEqualizerVolume(volumeLevel)
    }

    @JvmStatic
    @BindingAdapter("onVolumeChange")
    fun VolumeMeterBarLayout.setOnVolumeChange(onVolumeChange: VolumeChangeListener) {
        setVolumeChangeListener(onVolumeChange)
    }

    @JvmStatic
    @BindingAdapter("barActive")
    fun VolumeMeterBarLayout.setBarActive(isEnabled: Boolean) {
        this.setVolumeBarEnabled(isEnabled)
    }

    @JvmStatic
    @BindingAdapter("onDebounceClickListener")
    fun View.setOnDebounceClickListener(clickListener: View.OnClickListener) {
        // Each rebind installs a fresh wrapper, replacing whatever listener was set before.
        this.setOnClickListener(DebouncedClickListener.wrap(clickListener))
    }
}
