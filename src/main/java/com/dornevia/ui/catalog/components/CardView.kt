/*
 * A card layout that inflates its own binding and reads the CardView XML attributes once, in init.
 * Those attributes choose the background and elevation, the title and caption text, and which
 * optional leading and trailing elements are shown. After construction, the delegated properties
 * change text, images and visibility directly on the bound child views. setLoading starts or stops
 * the animation view and blocks clicks while it runs. applySelectedStyle swaps between the
 * bordered and ripple backgrounds.
 */
package com.dornevia.ui.catalog.components

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.dornevia.ui.catalog.R
import com.dornevia.ui.catalog.components.recycler.DrawableNameProperty
import com.dornevia.ui.catalog.components.recycler.ImageResourceProperty
import com.dornevia.ui.catalog.components.recycler.StringResProperty
import com.dornevia.ui.catalog.components.recycler.TextProperty
import com.dornevia.ui.catalog.components.recycler.ViewVisibilityDelegate
import com.dornevia.ui.catalog.databinding.CardViewBinding
import com.dornevia.ui.catalog.util.getDrawableFromRes

class CardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init and the delegated properties, so the children exist when both of them
     * run.
     */
    val binding: CardViewBinding =
        CardViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Ripple background with one dp of elevation is the default look; the border attribute
        // below overrides both.
        setBackgroundResource(R.drawable.shape_card_view_with_ripple)
        clipToOutline = true
        isClickable = true
        // Converts 1dp to pixels for the current density, for example 2px when density is 2.0.
        elevation = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1F,
            resources.displayMetrics
        )

        // A null attrs throws IllegalStateException, so this view can only be created from XML or
        // with an explicit attribute set.
        val typedArray = context.obtainStyledAttributes(
            attrs ?: error("Required value was null."), R.styleable.CardView, 0, 0
        )

        // setup has border
        if (typedArray.getBoolean(R.styleable.CardView_cardViewHasBorder, false)) {
            // Bordered cards replace the ripple shape and drop elevation to zero.
            setBackgroundResource(R.drawable.shape_card_view_with_borders)
            elevation = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0F,
                typedArray.resources.displayMetrics
            )
        }
        // setup text
        binding.title.apply {
            // Falls back to R.string.default_value when no text attribute is given; the title
            // defaults to one line.
            setText(
                typedArray.getResourceId(
                    R.styleable.CardView_cardViewText, R.string.default_value
                )
            )
            maxLines = typedArray.getInteger(R.styleable.CardView_cardViewTextMaxLines, 1)
        }

        binding.caption.apply {
            // A resource id of 0 means the attribute is absent, so the caption is hidden;
            // otherwise it is shown with at most 2 lines by default.
            typedArray.getResourceId(R.styleable.CardView_cardViewCaption, 0).takeIf { it != 0 }
                ?.also { captionId ->
                    visibility = View.VISIBLE
                    setText(captionId)
                    maxLines = typedArray.getInteger(R.styleable.CardView_cardViewCaptionMaxLines, 2)
            } ?: run { visibility = View.GONE }
        }

        binding.leadingIconButton.apply {
            typedArray.getResourceId(R.styleable.CardView_cardViewLeadingIcon, 0).takeIf { it != 0 }
                ?.also { icon ->
                    visibility = View.VISIBLE
                    setImageResource(icon)
            } ?: run { visibility = View.GONE }
        }

        // The radio button is shown only when the attribute is true.
        binding.leadingRadioButton.apply {
            visibility =
                if (typedArray.getBoolean(
                        R.styleable.CardView_cardViewLeadingRadioButton,
                        false
                    )
                ) View.VISIBLE
                else View.GONE
        }

        binding.trailingIcon.apply {
            val icon = typedArray.getResourceId(R.styleable.CardView_cardViewTrailingIcon, 0)
            val tintRes =
                typedArray.getResourceId(R.styleable.CardView_cardViewTrailingIconTint, 0)
            if (icon != 0) {
                visibility = View.VISIBLE
                setImageResource(icon)
            } else {
                visibility = View.GONE
            }

            // The tint is applied whenever a tint resource is given, even if no icon was set. It
            // is a single color used for every state.
            if (tintRes != 0) {
                val tintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, tintRes))
                this.imageTintList = tintList
            }
        }

        binding.trailingImage.apply {
            typedArray.getResourceId(R.styleable.CardView_cardViewTrailingImage, 0).takeIf { it != 0 }
                ?.also { image ->
                    visibility = View.VISIBLE
                    setImageResource(image)
            } ?: run { visibility = View.GONE }
        }

        // Shows the Lottie view and loads the animation resource only when one is given.
        binding.trailingLottieView.apply {
            typedArray.getResourceId(R.styleable.CardView_cardViewTrailingLottieAnimation, 0).takeIf { it != 0 }
                ?.also { animation ->
                    visibility = View.VISIBLE
                    setAnimation(animation)
                } ?: run { visibility = View.GONE }
        }

        // Must come after the last attribute read, because the TypedArray is returned to a shared
        // pool.
        typedArray.recycle()
    }

    /**
     * These delegates are created after init runs, since property initializers and init blocks run
     * in declaration order. Values written to the views in init stay until a property is assigned.
     */
    var titleText by TextProperty(binding.title)
    var titleTextResId by StringResProperty(binding.title)
    var captionText by TextProperty(binding.caption)
    var captionTextResId by StringResProperty(binding.caption)
    var isCaptionVisible by ViewVisibilityDelegate(binding.caption)
    var leadingIconIntResource by ImageResourceProperty(binding.leadingIconButton)
    var leadingIconNameResource by DrawableNameProperty(binding.leadingIconButton)
    var isLeadingIconVisible by ViewVisibilityDelegate(binding.leadingIconButton)
    var trailingIconIntResource by ImageResourceProperty(binding.trailingIcon)
    var trailingImageIntResource by ImageResourceProperty(binding.trailingImage)
    var trailingIconNameResource by DrawableNameProperty(binding.trailingIcon)
    var trailingImageNameResource by DrawableNameProperty(binding.trailingImage)
    var isTrailingIconVisible by ViewVisibilityDelegate(binding.trailingIcon)
    var isTrailingImageVisible by ViewVisibilityDelegate(binding.trailingImage)
    var isCardAnimationViewVisible by ViewVisibilityDelegate(binding.cardAnimationView)
    var isRadioButtonVisible by ViewVisibilityDelegate(binding.leadingRadioButton)
    var isTrailingLottieViewVisible by ViewVisibilityDelegate(binding.trailingLottieView)

    /**
     * Shows or hides the loading animation; the card is not clickable while loading.
     */
    fun setLoading(isLoading: Boolean, hideForeground: Boolean) {
        // Shows the animation view and makes the card unclickable for exactly as long as it is
        // loading.
        isCardAnimationViewVisible = isLoading
        isClickable = !isLoading
        if (isLoading) {
            binding.cardAnimationView.startAnimating()
        } else if (isTrailingIconVisible) {
            binding.cardAnimationView.stopAnimating()
        } else {
            binding.cardAnimationView.stopAnimating()
            binding.trailingIcon.isVisible = false
        }
        // hideForeground is applied on every call, whether loading starts or stops.
        foreground = if (hideForeground) null
        else context.getDrawableFromRes(R.drawable.shape_card_view_foreground)
    }

    /** A selected card is drawn with the border shape, an unselected one with the ripple. */
    fun applySelectedStyle(selected: Boolean) {
        setBackgroundResource(if (selected) R.drawable.shape_card_view_with_borders else R.drawable.shape_card_view_with_ripple)
    }

    fun setRadioButtonChecked(isChecked: Boolean) {
        binding.leadingRadioButton.isChecked = isChecked
    }
}
