/*
 * Builds fixed lists of HelpItem entries for the app's help overlays. Each entry pairs a title
 * string resource with a description and usually an anchor to point at. Anchors come in three
 * forms: a view id passed straight through as pointToViewId, a View looked up by resource id in a
 * caller-supplied map, or the first and last children of a given ViewGroup. Every call builds new
 * HelpItem objects, except the cached tv3VolumeHelp list. The object holds no other state, so its
 * public methods can be called in any order.
 */
package com.dornevia.android.hearing.util

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.help.HelpItem

object HelpItemsBuilder {

    /**
     * Sets neither pointToView nor pointToViewId, unlike the other items here, so it carries only
     * a title and a description resource.
     */
    private fun tv3Volume(): HelpItem =
        HelpItem(
            title = R.string.help_ts3_volume_overlay_title,
            description = R.string.help_ts3_volume_overlay_text
        )

    /**
     * Built once, when the object is first initialized, and the same list instance is shared by
     * every reader afterwards.
     */
    private val tv3VolumeHelp: List<HelpItem> = listOf(tv3Volume())

    /**
     * The four sound-mixer builders share the general_sound_mixer title, arrowOrientation 8 and
     * arrowPosition 4, and differ only in the description resource. A change to an arrow setting
     * must be repeated in each one to keep them alike.
     */
    private fun soundMixerStream(@IdRes anchorViewId: Int): HelpItem =
        HelpItem(title = R.string.general_sound_mixer, description = R.string.help_sound_mixer_stream,
            pointToViewId = anchorViewId,
            arrowOrientation = 8,
            arrowPosition = 4
        )

    private fun soundMixerMt(@IdRes anchorViewId: Int): HelpItem =
        HelpItem(title = R.string.general_sound_mixer, description = R.string.help_sound_mixer_mt,
            pointToViewId = anchorViewId,
            arrowOrientation = 8,
            arrowPosition = 4
        )

    private fun soundMixerTvPlay(@IdRes anchorViewId: Int): HelpItem =
        HelpItem(title = R.string.general_sound_mixer, description = R.string.help_sound_mixer_tvplay,
            pointToViewId = anchorViewId,
            arrowOrientation = 8,
            arrowPosition = 4
        )

    private fun soundMixerZen(@IdRes anchorViewId: Int): HelpItem =
        HelpItem(title = R.string.general_sound_mixer, description = R.string.help_sound_mixer_zen,
            pointToViewId = anchorViewId,
            arrowOrientation = 8,
            arrowPosition = 4
        )

    /**
     * Uses the same arrow settings as the sound-mixer items, but takes the TV volume title and
     * description.
     */
    private fun tvVolume(anchorViewId: Int): HelpItem =
        HelpItem(title = R.string.sound_menu_tv_volume, description = R.string.help_tv_volume_text,
            pointToViewId = anchorViewId,
            arrowOrientation = 8,
            arrowPosition = 4
        )

    /**
     * Each public single-item builder wraps its item in a one-element list, so callers get the
     * same List<HelpItem> shape as the multi-item screens. The id is passed through unchecked.
     */
    fun soundMixerStreamHelp(@IdRes anchorViewId: Int): List<HelpItem> =
        listOf(soundMixerStream(anchorViewId))

    fun soundMixerMtHelp(@IdRes anchorViewId: Int): List<HelpItem> =
        listOf(soundMixerMt(anchorViewId))

    fun soundMixerTvPlayHelp(@IdRes anchorViewId: Int): List<HelpItem> =
        listOf(soundMixerTvPlay(anchorViewId))

    fun soundMixerZenHelp(@IdRes anchorViewId: Int): List<HelpItem> =
        listOf(soundMixerZen(anchorViewId))

    fun tvVolumeHelp(@IdRes anchorViewId: Int): List<HelpItem> =
        listOf(tvVolume(anchorViewId))

    /**
     * If mapOfViews has no entry for R.id.create, the map lookup yields null and the item is built
     * with a null pointToView rather than failing.
     */
    fun geofenceHelp(mapOfViews: Map<Int, View>): List<HelpItem> = listOf(geofenceAddItem(mapOfViews))

    private fun geofenceAddItem(mapOfViews: Map<Int, View>): HelpItem =
        HelpItem(title = R.string.geofence_add,
            description = R.string.help_geofence_functionality,
            pointToView = mapOfViews[R.id.create]
        )

    /**
     * Selects which home-screen list helpItemsFor returns. The constant names do not match the
     * builder names one to one.
     */
    enum class HelpProgramType {
        NORMAL,
        DEX,
        TV,
        ASHA
    }

    /**
     * The when is an expression over an enum, so it must be exhaustive: adding a constant to
     * HelpProgramType fails compilation until a branch is added here. DEX gets the three-item
     * equalizer list, ASHA gets homeHelpItems, and NORMAL and TV get their own eight-item lists.
     */
    fun helpItemsFor(helpProgramType: HelpProgramType, mapOfViews: Map<Int, View>): List<HelpItem> {

        return when (helpProgramType) {
            HelpProgramType.NORMAL -> normalHelpItems(mapOfViews)
            HelpProgramType.DEX -> equalizerHelpItems(mapOfViews)
            HelpProgramType.TV -> tvHelpItems(mapOfViews)
            HelpProgramType.ASHA -> homeHelpItems(mapOfViews)
        }
    }

    /**
     * Matches normalHelpItems item for item, except the mute entry uses streaming_help_mute as its
     * description. Keep the two lists in step when editing either one. Any id missing from
     * mapOfViews gives a null pointToView for that item only; the rest of the list is still built.
     */
    private fun homeHelpItems(mapOfViews: Map<Int, View>): List<HelpItem> {
        return listOf(
            HelpItem(title = R.string.help_home_program_title,
                description = R.string.help_home_carousel_text,
                pointToView = mapOfViews[R.id.programSelector]),
            HelpItem(title = R.string.general_volume,
                description = R.string.help_home_slider_text,
                pointToView = mapOfViews[R.id.volumeBar]),
            HelpItem(title = R.string.general_mute,
                description = R.string.streaming_help_mute,
                pointToView = mapOfViews[R.id.mute]),
            HelpItem(title = R.string.help_home_sound_adjustments,
                description = R.string.help_home_sound_menu,
                pointToView = mapOfViews[R.id.soundMenu]),
            HelpItem(title = R.string.general_save,
                description = R.string.sound_menu_help_save,
                pointToView = mapOfViews[R.id.saveButton]),
            HelpItem(title = R.string.sound_menu_reset_help_title,
                description = R.string.sound_menu_reset_help,
                pointToView = mapOfViews[R.id.reset],
                arrowOrientation = 8),
            HelpItem(title = R.string.general_edit,
                description = R.string.help_sound_menu_edit,
                pointToView = mapOfViews[R.id.more],
                arrowOrientation = 8),
            HelpItem(title = R.string.general_battery,
                description = R.string.help_home_screen_battery,
                pointToView = mapOfViews[R.id.toolbarBatteryIcon],
                arrowOrientation = 8
            )
        )
    }

    /**
     * Reuses the reset and battery items from the home lists, but opens with an equalizer item
     * anchored on soundMenu. It drops the program, volume, mute, save and edit items, giving three
     * items in all.
     */
    private fun equalizerHelpItems(mapOfViews: Map<Int, View>): List<HelpItem> {
        return listOf(
            HelpItem(title = R.string.general_equalizer,
                description = R.string.help_equalizer_body,
                pointToView = mapOfViews[R.id.soundMenu]),
            HelpItem(title = R.string.sound_menu_reset_help_title,
                description = R.string.sound_menu_reset_help,
                pointToView = mapOfViews[R.id.reset],
                arrowOrientation = 8),
            HelpItem(title = R.string.general_battery,
                description = R.string.help_home_screen_battery,
                pointToView = mapOfViews[R.id.toolbarBatteryIcon],
                arrowOrientation = 8
            )
        )
    }

    /**
     * Public entry for the band screen; it only forwards to the private builder and adds nothing.
     */
    fun equalizerBandsHelp(mapOfViews: Map<Int, View>): List<HelpItem> {
        return equalizerBandsHelpItems(mapOfViews);
    }

    /**
     * Only the first item, anchored on the guideline view, sets arrowPosition 4. The three band
     * items set arrowOrientation 8 alone and follow in bass, middle, treble order.
     */
    private fun equalizerBandsHelpItems(mapOfViews: Map<Int, View>): List<HelpItem> {
        return listOf(
            HelpItem(title = R.string.general_equalizer,
                description = R.string.help_equalizer_body,
                pointToView = mapOfViews[R.id.equalizerGuidelineView],
                arrowOrientation = 8,
                arrowPosition = 4),
            HelpItem(title = R.string.equalizer_bass,
                description = R.string.help_equalizer_bass,
                pointToView = mapOfViews[R.id.textViewBassBubble],
                arrowOrientation = 8),
            HelpItem(title = R.string.equalizer_middle,
                description = R.string.help_equalizer_middle,
                pointToView = mapOfViews[R.id.textViewMiddleBubble],
                arrowOrientation = 8),
            HelpItem(title = R.string.equalizer_treble,
                description = R.string.help_equalizer_treble,
                pointToView = mapOfViews[R.id.textViewTrebleBubble],
                arrowOrientation = 8)
        )
    }

    /**
     * Returns a one-element list, in the same shape as the other single-item builders.
     */
    fun volumeRlHelp(mapOfViews: Map<Int, View>): List<HelpItem> = listOf(volumeRlItem(mapOfViews))

    /**
     * Anchored on leftRightGuidelineView, with the same arrow settings as the equalizer guideline
     * item.
     */
    private fun volumeRlItem(mapOfViews: Map<Int, View>): HelpItem =
        HelpItem(title = R.string.general_volume,
            description = R.string.help_rl_volume_body,
            pointToView = mapOfViews[R.id.leftRightGuidelineView],
            arrowOrientation = 8,
            arrowPosition = 4
        )

    /**
     * Holds eight items in fixed order: program selector, volume bar, mute, sound menu, save,
     * reset, edit and battery. The last three set arrowOrientation 8, and the first five leave
     * both arrow fields unset.
     */
    private fun normalHelpItems(mapOfViews: Map<Int, View>): List<HelpItem> {

        return listOf(
            HelpItem(title = R.string.help_home_program_title,
                description = R.string.help_home_carousel_text,
                pointToView = mapOfViews[R.id.programSelector]),
            HelpItem(title = R.string.general_volume,
                description = R.string.help_home_slider_text,
                pointToView = mapOfViews[R.id.volumeBar]),
            HelpItem(title = R.string.general_mute,
                description = R.string.help_home_mute_text,
                pointToView = mapOfViews[R.id.mute]),
            HelpItem(title = R.string.help_home_sound_adjustments,
                description = R.string.help_home_sound_menu,
                pointToView = mapOfViews[R.id.soundMenu]),
            HelpItem(title = R.string.general_save,
                description = R.string.sound_menu_help_save,
                pointToView = mapOfViews[R.id.saveButton]),
            HelpItem(title = R.string.sound_menu_reset_help_title,
                description = R.string.sound_menu_reset_help,
                pointToView = mapOfViews[R.id.reset],
                arrowOrientation = 8),
            HelpItem(title = R.string.general_edit,
                description = R.string.help_sound_menu_edit,
                pointToView = mapOfViews[R.id.more],
                arrowOrientation = 8),
            HelpItem(title = R.string.general_battery,
                description = R.string.help_home_screen_battery,
                pointToView = mapOfViews[R.id.toolbarBatteryIcon],
                arrowOrientation = 8
            )
        )
    }

    /**
     * Keeps the same eight anchors and order as normalHelpItems. It swaps in TV-specific strings
     * for the volume title and description, the sound-menu description and the edit description.
     */
    private fun tvHelpItems(mapOfViews: Map<Int, View>): List<HelpItem> {

        return listOf(
            HelpItem(title = R.string.help_home_program_title,
                description = R.string.help_home_carousel_text,
                pointToView = mapOfViews[R.id.programSelector]),
            HelpItem(title = R.string.help_volume_tvplay_title,
                description = R.string.help_volume_tvplay_text,
                pointToView = mapOfViews[R.id.volumeBar]),
            HelpItem(title = R.string.general_mute,
                description = R.string.help_home_mute_text,
                pointToView = mapOfViews[R.id.mute]),
            HelpItem(title = R.string.help_home_sound_adjustments,
                description = R.string.help_sound_adjustments_tvplay_text,
                pointToView = mapOfViews[R.id.soundMenu]),
            HelpItem(title = R.string.general_save,
                description = R.string.sound_menu_help_save,
                pointToView = mapOfViews[R.id.saveButton]),
            HelpItem(title = R.string.sound_menu_reset_help_title,
                description = R.string.sound_menu_reset_help,
                pointToView = mapOfViews[R.id.reset],
                arrowOrientation = 8),
            HelpItem(title = R.string.general_edit,
                description = R.string.help_more_tvplay_text,
                pointToView = mapOfViews[R.id.more],
                arrowOrientation = 8),
            HelpItem(title = R.string.general_battery,
                description = R.string.help_home_screen_battery,
                pointToView = mapOfViews[R.id.toolbarBatteryIcon],
                arrowOrientation = 8
            )
        )
    }

    /**
     * mapDescription must hold at least two strings; the private builder reads the first two by
     * index.
     */
    fun findMyHaHelp(viewGroup: ViewGroup, vararg mapDescription: String): List<HelpItem> = findMyHaItems(viewGroup, *mapDescription)

    /**
     * The first two items point at the view from getLastChild and share the findmyhas_map title.
     * The last two point at the view from getFirstChild and share the findmyhas_search title.
     * Within each pair only the description differs.
     */
    private fun findMyHaItems(viewGroup: ViewGroup, vararg mapDescription: String): List<HelpItem> {

        // Both anchors are read once, before the list is built, so all four items reuse the same
        // two View references.
        val lastChildAnchorView = viewGroup.getLastChild()
        val availableChildAnchorView = viewGroup.getFirstChild()
        // Indexing the vararg array throws ArrayIndexOutOfBoundsException when fewer than two
        // strings are passed. Strings past the second are ignored: passing three strings uses only
        // the first two.
        val firstDescription = mapDescription[0]
        val secondDescription = mapDescription[1]

        // The map items show the caller's descriptions as text instead of a body resource
        return listOf(
            HelpItem(descriptionText = firstDescription,
                title = R.string.findmyhas_map,
                pointToView = lastChildAnchorView,
                arrowOrientation = 8),
            HelpItem(descriptionText = secondDescription,
                title = R.string.findmyhas_map,
                pointToView = lastChildAnchorView,
                arrowOrientation = 8),
            HelpItem(title = R.string.findmyhas_search,
                description = R.string.help_findmyha_search_use,
                pointToView = availableChildAnchorView,
                arrowOrientation = 8),
            HelpItem(title = R.string.findmyhas_search,
                description = R.string.help_findmyha_search_ha_icon,
                pointToView = availableChildAnchorView,
                arrowOrientation = 8)
        )
    }
}
