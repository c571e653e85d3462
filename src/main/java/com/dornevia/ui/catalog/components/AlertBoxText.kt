/*
 * Alert box view that shows one line of text. At construction it inflates its layout and applies
 * the message, background and text colour from XML attributes. Afterwards the message can be
 * changed through the textAlert property.
 */
package com.dornevia.ui.catalog.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornevia.ui.catalog.R
import com.dornevia.ui.catalog.components.recycler.TextProperty
import com.dornevia.ui.catalog.databinding.ComponentAlertBoxTextBinding

class AlertBoxText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Must stay above init so that binding is set before the attributes are applied to it.
     */
    private val binding = ComponentAlertBoxTextBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Like AlertBoxIcon, this view needs an XML attribute set; passing a null attrs throws.
        context.obtainStyledAttributes(checkNotNull(attrs), R.styleable.AlertBoxText, 0, 0).apply {
            binding.text.setText(
                getResourceId(R.styleable.AlertBoxText_alertBoxTextMessage, R.string.default_value)
            )

            setBackgroundResource(
                getResourceId(
                    R.styleable.AlertBoxText_alertBoxTextBackground,
                    R.drawable.shape_alert_box_gray_background
                )
            )

            // When no colour attribute is given, fg_2 is resolved against the current theme and
            // used as the fallback.
            binding.text.setTextColor(
                getColor(
                    R.styleable.AlertBoxText_alertBoxTextColor, resources.getColor(
                        R.color.fg_2, context.theme
                    )
                )
            )

            // Frees the TypedArray only after the text, background and colour have all been read.
            recycle()
        }

    }

    private val textAlertDelegate = TextProperty(binding.text)

    /**
     * Assigning a string replaces the message that was set from XML.
     */
    var textAlert: String by textAlertDelegate
}
