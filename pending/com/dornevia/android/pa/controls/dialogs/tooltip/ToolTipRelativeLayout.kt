/*
 * Adds a ToolTipView built from a ToolTip as a child of this layout and keeps that tooltip's
 * messageId until hideToolTip resets it to -1.
 */
package com.dornevia.android.pa.controls.dialogs.tooltip

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class ToolTipRelativeLayout @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

	var messageId: Int = -1
		private set
	private lateinit var toolTipView: ToolTipView

	fun showToolTip(toolTip: ToolTip): ToolTipView {
		messageId = toolTip.messageId
		toolTipView = ToolTipView(context, toolTip)
		addView(toolTipView)
		return toolTipView
	}

	fun hideToolTip() {
		// Lets hideToolTip run before any showToolTip, when reading the lateinit view would throw.
		if (::toolTipView.isInitialized)
			toolTipView.hide()
		messageId = -1
	}
}
