package com.dornevia.android.hearing.util

import androidx.annotation.StringRes
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.bottomsheet.BottomSheetDialogItem

/**
 * Fixed entries are shared by every list. Header and caption entries are built on each call
 * because their text comes from the caller.
 */
object ButtonPresets {

    /**
     * Destructive entries use the error colour. Everything else uses skinnableColorPrimary.
     */
    private val deleteProgramButton =
        BottomSheetDialogItem(
            main_drawable = R.drawable.icon_delete,
            main_text = R.string.programs_delete,
            color_text = R.color.error,
            menu_element_id = R.id.delete_program
        )

    private val takePhotoButton =
        BottomSheetDialogItem(
            main_drawable = R.drawable.icon_camera,
            main_text = R.string.edit_background_take_photo,
            color_text = R.color.skinnableColorPrimary,
            menu_element_id = R.id.take_photo,
        )

    private val resetPhotoButton =
        BottomSheetDialogItem(
            main_drawable = R.drawable.icon_reset,
            main_text = R.string.edit_background_reset_photo,
            color_text = R.color.skinnableColorPrimary,
            menu_element_id = R.id.reset_photo,
        )

    private val choosePhotoButton =
        BottomSheetDialogItem(
            main_drawable = R.drawable.icon_image,
            main_text = R.string.edit_background_choose_photo,
            color_text = R.color.skinnableColorPrimary,
            menu_element_id = R.id.choose_photo,
        )

    private val changePhotoButton =
        BottomSheetDialogItem(
            main_drawable = R.drawable.icon_image,
            main_text = R.string.edit_background_change_photo,
            color_text = R.color.skinnableColorPrimary,
            menu_element_id = R.id.change_photo,
        )

    private val changeNameButton =
        BottomSheetDialogItem(
            main_drawable = R.drawable.icon_change_name,
            main_text = R.string.change_name_icon,
            color_text = R.color.skinnableColorPrimary,
            menu_element_id = R.id.action_homeFragment_to_save_program_navigation
        )
    private val unpairTvButton =
        BottomSheetDialogItem(
            main_drawable = R.drawable.icon_pair,
            main_text = R.string.edit_unpair_tvplay,
            color_text = R.color.error,
            menu_element_id = R.id.unpairTv,
        )

    /**
     * This entry has no drawable and shows addition_text under the main text.
     */
    private val saveAsButton =
        BottomSheetDialogItem(
            main_text = R.string.general_save_as,
            addition_text = R.string.program_save_as_new,
            color_text = R.color.skinnableColorPrimary,
            menu_element_id = R.id.save_as,
        )

    private val unpairButton =
        BottomSheetDialogItem(
            main_drawable = R.drawable.icon_delete,
            main_text = R.string.forget_ha_general,
            color_text = R.color.error,
            menu_element_id = R.id.unpair
        )

    /**
     * This entry has no menu_element_id, unlike the action entries.
     */
    private val tvplayOnboardingButton =
        BottomSheetDialogItem(
            is_header = true,
            main_text = R.string.tvplay_onboarding_title,
            addition_text = R.string.tvplay_onboarding_text,
            color_text = R.color.skinnableColorPrimary
        )


    /**
     * This takes literal title text rather than a string resource id.
     */
    private fun createHeaderButton(title: String) =
        BottomSheetDialogItem(
            is_header = true,
            title_text = title, color_text = R.color.skinnableColorPrimary
        )

    private fun createSaveButton(caption: String) =
        BottomSheetDialogItem(
            is_header = false,
            main_text = R.string.general_save,
            color_text = R.color.skinnableColorPrimary,
            menu_element_id = R.id.save,
            caption_text = caption
        )

    /**
     * button_text must be a string resource id, so callers can vary the label while the target
     * stays addLocationFragment.
     */
    private fun createAddLocationButton(@StringRes button_text: Int) =
        BottomSheetDialogItem(
            main_drawable = R.drawable.icon_find_my_ha,
            main_text = button_text,
            color_text = R.color.skinnableColorPrimary,
            menu_element_id = R.id.addLocationFragment
        )

    /**
     * Each list keeps the order written here, with the header first where there is one.
     */
    fun getTitledOptions(title: String, @StringRes button_text: Int): List<BottomSheetDialogItem> {
        return listOf(
            createHeaderButton(title),
            changeNameButton,
            changePhotoButton,
            createAddLocationButton(button_text),
            deleteProgramButton
        )
    }

    fun getBackgroundOptions(title: String, @StringRes button_text: Int): List<BottomSheetDialogItem> {
        return listOf(
            createHeaderButton(title),
            changePhotoButton,
            createAddLocationButton(button_text)
        )
    }

    /**
     * This returns the same items as getPhotoEditOptions.
     */
    fun getChangePhotoOptions(title: String): List<BottomSheetDialogItem> {
        return listOf(
            createHeaderButton(title),
            changePhotoButton
        )
    }

    /**
     * This list has no header. The save-as entry comes before the plain save entry, which carries
     * the caller's caption.
     */
    fun getSaveAsOptions(caption: String): List<BottomSheetDialogItem> {
        return listOf(
            saveAsButton,
            createSaveButton(caption)
        )
    }

    fun getProgramEditOptions(title: String): List<BottomSheetDialogItem> {
        return listOf(
            createHeaderButton(title),
            changeNameButton,
            changePhotoButton,
            deleteProgramButton
        )
    }

    fun getUnpairTvOptions(title: String): List<BottomSheetDialogItem> {
        return listOf(
            createHeaderButton(title),
            changePhotoButton,
            unpairTvButton
        )
    }

    fun getUnpairOptions(title: String): List<BottomSheetDialogItem> {
        return listOf(
            createHeaderButton(title),
            unpairButton
        )
    }

    fun getTitleOnlyOptions(title: String): List<BottomSheetDialogItem> {
        return listOf(
            createHeaderButton(title)
        )
    }

    fun getPhotoEditOptions(title: String): List<BottomSheetDialogItem> {
        return listOf(
            createHeaderButton(title),
            changePhotoButton
        )
    }

    /**
     * The reset entry is only appended at the end. For example, true gives take, choose, reset,
     * and false gives take, choose.
     */
    fun getBackgroundPhotoOptions(shouldAddResetPhotoOption: Boolean): List<BottomSheetDialogItem> {
        val list = listOf(
                takePhotoButton,
                choosePhotoButton
            )
        // The plus operator returns a new list, so list itself is never changed.
        return if (shouldAddResetPhotoOption) list + resetPhotoButton else list
    }

    fun getTvplayOnboardingOptions(): List<BottomSheetDialogItem> {
        return listOf(
            tvplayOnboardingButton
        )
    }


}
