package com.dornevia.android.pa.ui.fcg.troubleshoot.screens

import com.dornevia.android.pa.layoutengine.models.FcgScreen
import com.dornevia.android.pa.ui.fcg.videosandinstructions.screens.ItemsProvider
import com.dornevia.android.pa.ui.fcg.videosandinstructions.screens.screen
import java.util.function.Supplier

/** The first videos and instructions screen, built anew from [itemsProvider] on each call. */
class VideosAndInstructionsScreen(private val itemsProvider: ItemsProvider) : Supplier<FcgScreen> {
    override fun get(): FcgScreen = screen(itemsProvider)
}
