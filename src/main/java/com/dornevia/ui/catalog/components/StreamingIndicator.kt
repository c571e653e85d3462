/*
 * Shows a streaming status as a background, a coloured view, a text label and an end-side icon,
 * all taken from one inflated binding. At construction the look comes straight from XML
 * attributes, and attrs must be non-null or checkNotNull throws. Afterwards, assigning the state
 * property re-applies all four parts from the resource ids it holds. The initial defaultState is
 * never applied by itself, because the observable callback runs only on assignment.
 */
package com.dornevia.ui.catalog.components

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornevia.ui.catalog.R
import com.dornevia.ui.catalog.components.models.StreamingIndicatorState
import com.dornevia.ui.catalog.databinding.ComponentStreamingIndicatorBinding
import com.dornevia.ui.catalog.util.layoutInflater
import kotlin.properties.Delegates

class StreamingIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * ConstraintLayout.
     */
    val binding = ComponentStreamingIndicatorBinding.inflate(layoutInflater, this, true)

    private val defaultState = StreamingIndicatorState(R.string.default_value, 0, 0, 0)

    var state: StreamingIndicatorState by Delegates.observable(
        initialValue = defaultState,
        onChange = { _, _, newValue ->
            setBackgroundResource(newValue.backgroundRes)
            binding.streamingIndicatorText.apply {
                setText(newValue.textRes)
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, newValue.iconRes, 0)
            }
            binding.streamingIndicatorColor.setBackgroundColor(context.getColor(newValue.colorRes))
        }
    )

    init {
        context.obtainStyledAttributes(checkNotNull(attrs), R.styleable.WadsStreamingIndicator, 0, 0).also {
            setBackgroundResource(it.getResourceId(R.styleable.WadsStreamingIndicator_streamingBackground, 0))
            binding.streamingIndicatorColor.setBackgroundColor(it.getColor(R.styleable.WadsStreamingIndicator_streamingColor, 0))
            binding.streamingIndicatorText.run {
                // Falls back to the default_value string when no streamingText attribute is given.
                setText(it.getResourceId(R.styleable.WadsStreamingIndicator_streamingText, R.string.default_value))
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, it.getResourceId(R.styleable.WadsStreamingIndicator_streamingIcon, 0), 0)
            }
        }.recycle()
    }
}
