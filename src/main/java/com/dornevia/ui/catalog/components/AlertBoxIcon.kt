/*
 * Alert box view with a title and a leading icon, built from XML. At construction it inflates its
 * layout into itself. It then reads the text, icon and background from its styled attributes.
 * After that, the titleAlert and iconAlert properties write through delegates into the bound title
 * and icon views.
 */
package com.dornevia.ui.catalog.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornevia.ui.catalog.R
import com.dornevia.ui.catalog.components.recycler.ImageResourceProperty
import com.dornevia.ui.catalog.components.recycler.TextProperty
import com.dornevia.ui.catalog.databinding.ComponentAlertBoxIconBinding

class AlertBoxIcon @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init because Kotlin runs initializers in source order, so the bound views
     * exist when the attributes are applied.
     */
    val binding = ComponentAlertBoxIconBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // checkNotNull makes the attribute set mandatory: creating the view in code without XML
        // attributes throws IllegalStateException.
        context.obtainStyledAttributes(
            checkNotNull(attrs), R.styleable.AlertBoxIcon, 0, 0
        ).apply {

            binding.title.setText(
                getResourceId(
                    R.styleable.AlertBoxIcon_alertBoxText,
                    R.string.default_value
                )
            )

            // A default of resource id 0 leaves the icon without an image when the attribute is
            // absent.
            binding.leadingIconButton.setImageResource(
                getResourceId(
                    R.styleable.AlertBoxIcon_alertBoxIcon,
                    0
                )
            )

            setBackgroundResource(
                getResourceId(
                    R.styleable.AlertBoxIcon_alertBoxIconBackground,
                    R.drawable.shape_alert_box_background
                )
            )

            // Called last, after every attribute has been read, because the TypedArray must not be
            // used once it is recycled.
            recycle()
        }
    }

    /**
     * These delegates are created after init, so the XML values are already in the views when the
     * properties are first read.
     */
    private val titleAlertDelegate = TextProperty(binding.title)
    private val iconAlertDelegate = ImageResourceProperty(binding.leadingIconButton)

    var titleAlert: String by titleAlertDelegate
    var iconAlert: Int by iconAlertDelegate
}
