package com.dornevia.android.pa.layoutengine

import android.view.ViewGroup
import com.dornevia.android.pa.layoutengine.models.FcgAction
import com.dornevia.android.pa.layoutengine.models.FcgItem

/**
 * Draws the items of an FCG screen into a parent layout and hands their actions to [listener].
 */
interface FcgLayoutInflater {
    fun renderItems(
        items: List<FcgItem>,
        parent: ViewGroup,
        addFallback: Boolean,
        listener: ((FcgAction) -> Unit)
    )
}
