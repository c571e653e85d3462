package com.dornevia.android.pa.ui.fcg.videosandinstructions.screens

import com.dornevia.android.pa.layoutengine.models.FcgItem

/** The items of a layout-engine screen. */
interface ItemsProvider {
    val items: List<FcgItem>
}
