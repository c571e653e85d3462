/*
 * Reads an ItemsProvider's items and wraps them in the videos-and-instructions FcgScreen, leaving
 * its other flags at their defaults; each call reads the items again.
 */
package com.dornevia.android.pa.ui.fcg.videosandinstructions.screens

import com.dornevia.android.pa.layoutengine.models.FcgItem
import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.layoutengine.models.HelpTopic
import com.dornevia.magnify.R

fun items(factory: ItemsProvider): List<FcgItem> = factory.items

fun screen(factory: ItemsProvider) =
    FcgScreen(
        R.string.videos_instructions_general,
        HelpTopic.VIDEOS_AND_INSTRUCTIONS,
        screenItems = items(factory)
    )
