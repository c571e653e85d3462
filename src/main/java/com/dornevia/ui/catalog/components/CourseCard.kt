/*
 * A course tile that inflates its binding and fills the title, caption, article size, background
 * image and progress from CourseCard XML attributes in init. A null attrs throws
 * IllegalStateException. Afterwards, the progress property and the text delegates update the bound
 * views directly.
 */
package com.dornevia.ui.catalog.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dornevia.ui.catalog.R
import com.dornevia.ui.catalog.components.recycler.TextProperty
import com.dornevia.ui.catalog.databinding.CourseCardBinding

class CourseCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: CourseCardBinding =
        CourseCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Exposes the image view so callers can load images into it.
     */
    val backgroundImage: AppCompatImageView
        get() = binding.backgroundImage

    /**
     * Reads come straight from the progress bar, so the bar itself is the only store of this
     * value.
     */
    var progress: Int
        get() = binding.courseProgress.progress
        set(value) {
            binding.courseProgress.apply {
                // show whenever there's at least some value to show
                isVisible = value != 0
                progress = value
            }
        }

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs ?: error("Required value was null."), R.styleable.CourseCard, 0, 0
        )

        setBackgroundResource(R.drawable.shape_course_card_ripple)
        isClickable = true

        binding.title.apply {
            setText(
                typedArray.getResourceId(
                    R.styleable.CourseCard_courseCardTitleText, R.string.default_value
                )
            )
            maxLines = typedArray.getInteger(R.styleable.CourseCard_courseCardTitleMaxLines, 2)
        }

        binding.caption.apply {
            setText(
                typedArray.getResourceId(
                    R.styleable.CourseCard_courseCardCaptionText, R.string.default_value
                )
            )
            // Min and max lines both come from the caption max-lines attribute, so the caption
            // always takes that many lines, 4 by default.
            maxLines = typedArray.getInteger(R.styleable.CourseCard_courseCardCaptionMaxLines, 4)
            minLines = typedArray.getInteger(R.styleable.CourseCard_courseCardCaptionMaxLines, 4)
        }

        binding.articlesSize.apply {
            setText(
                typedArray.getResourceId(
                    R.styleable.CourseCard_courseArticleSizeText, R.string.default_value
                )
            )
            maxLines = typedArray.getInteger(R.styleable.CourseCard_courseCardSizeMaxLines, 1)
        }

        binding.backgroundImage.apply {
            val image = typedArray.getResourceId(R.styleable.CourseCard_courseCardBackgroundImage, 0)
            // Without the attribute, the image from the layout is kept.
            if (image != 0) setImageResource(image)
        }

        // Goes through the setter, so a card with no progress attribute starts with the bar
        // hidden.
        progress = typedArray.getInteger(R.styleable.CourseCard_courseCardProgress, 0)

        typedArray.recycle()
    }

    /**
     * Created after init, because declaration order decides initialization order.
     */
    var tittleText by TextProperty(binding.title)
    var captionText by TextProperty(binding.caption)
    var articleSizeText by TextProperty(binding.articlesSize)
}
