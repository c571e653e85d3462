/*
 * Builds ready-made lists of BottomSheetDialogItem entries for bottom sheets. Fixed entries are
 * private vals built once with the object and reused by every list that includes them. Entries
 * that depend on caller input, such as a header text, a caption or a string resource, are rebuilt
 * on each call by the private create functions. Each public getter returns a new list whose order
 * is the order of its listOf arguments, and most of them put a header from createHeaderButton
 * first.
 */
package com.dornevia.android.hearing.util

import androidx.annotation.StringRes
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.bottomsheet.BottomSheetDialogItem

object ButtonPresets {

    /**
     * Destructive entries use the error text colour. Everything else uses the brand text colour.
     */
    private val deleteProgramButton =
        BottomSheetDialogItem(
            icon = R.drawable.icon_delete,
            bodyResId = R.string.programs_delete,
            textColorResId = R.color.error_text,
            actionId = R.id.delete_program
        )

    /**
     * Brand-coloured entry whose actionId is R.id.take_photo, and it is reused by
     * getBackgroundPhotoOptions.
     */
    private val takePhotoButton =
        BottomSheetDialogItem(
            icon = R.drawable.icon_camera,
            bodyResId = R.string.edit_background_take_photo,
            textColorResId = R.color.brand_text,
            actionId = R.id.take_photo,
        )

    private val resetPhotoButton =
        BottomSheetDialogItem(
            icon = R.drawable.icon_reset,
            bodyResId = R.string.edit_background_reset_photo,
            textColorResId = R.color.brand_text,
            actionId = R.id.reset_photo,
        )

    private val choosePhotoButton =
        BottomSheetDialogItem(
            icon = R.drawable.icon_image,
            bodyResId = R.string.edit_background_choose_photo,
            textColorResId = R.color.brand_text,
            actionId = R.id.choose_photo,
        )

    private val changePhotoButton =
        BottomSheetDialogItem(
            icon = R.drawable.icon_image,
            bodyResId = R.string.edit_background_change_photo,
            textColorResId = R.color.brand_text,
            actionId = R.id.change_photo,
        )

    /**
     * Unlike the photo entries, its actionId is a navigation action id rather than a plain view
     * id.
     */
    private val changeNameButton =
        BottomSheetDialogItem(
            icon = R.drawable.icon_change_name,
            bodyResId = R.string.change_name_icon,
            textColorResId = R.color.brand_text,
            actionId = R.id.action_homeFragment_to_save_program_navigation
        )
    private val unpairTvButton =
        BottomSheetDialogItem(
            icon = R.drawable.icon_pair,
            bodyResId = R.string.edit_unpair_tvplay,
            textColorResId = R.color.error_text,
            actionId = R.id.unpairTv,
        )

    /**
     * This entry has no drawable and shows captionResId under the main text.
     */
    private val saveAsButton =
        BottomSheetDialogItem(
            bodyResId = R.string.general_save_as,
            captionResId = R.string.program_save_as_new,
            textColorResId = R.color.brand_text,
            actionId = R.id.save_as,
        )

    private val unpairButton =
        BottomSheetDialogItem(
            icon = R.drawable.icon_delete,
            bodyResId = R.string.forget_ha_general,
            textColorResId = R.color.error_text,
            actionId = R.id.unpair
        )

    /**
     * This entry has no actionId, unlike the action entries.
     */
    private val tvplayOnboardingButton =
        BottomSheetDialogItem(
            isHeader = true,
            bodyResId = R.string.tvplay_onboarding_title,
            captionResId = R.string.tvplay_onboarding_text,
            textColorResId = R.color.brand_text
        )


    /**
     * The header text comes from the title string given at runtime rather than from a resource,
     * and the entry has no icon or actionId.
     */
    private fun createHeaderButton(title: String) =
        BottomSheetDialogItem(
            isHeader = true,
            body = title, textColorResId = R.color.brand_text
        )

    /**
     * Explicitly not a header, and it pairs the fixed save label with a caption string given at
     * runtime.
     */
    private fun createSaveButton(caption: String) =
        BottomSheetDialogItem(
            isHeader = false,
            bodyResId = R.string.general_save,
            textColorResId = R.color.brand_text,
            actionId = R.id.save,
            caption = caption
        )

    /**
     * The label is a string resource chosen by the caller, so one icon and one actionId serve
     * different wordings.
     */
    private fun createAddLocationButton(@StringRes button_text: Int) =
        BottomSheetDialogItem(
            icon = R.drawable.icon_find_my_ha,
            bodyResId = button_text,
            textColorResId = R.color.brand_text,
            actionId = R.id.addLocationFragment
        )

    /**
     * Full edit menu, in this order: header, rename, change photo, add location, delete.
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

    /**
     * Same as getTitledOptions without the rename and delete entries.
     */
    fun getBackgroundOptions(title: String, @StringRes button_text: Int): List<BottomSheetDialogItem> {
        return listOf(
            createHeaderButton(title),
            changePhotoButton,
            createAddLocationButton(button_text)
        )
    }

    fun getChangePhotoOptions(title: String): List<BottomSheetDialogItem> {
        return listOf(
            createHeaderButton(title),
            changePhotoButton
        )
    }

    /**
     * No header: the save-as entry comes first, then save with the caller's caption.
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

    /**
     * The error-coloured unpair entry is placed last, after the photo change.
     */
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

    /**
     * Returns one item, the header, so a sheet built from it has nothing to act on.
     */
    fun getTitleOnlyOptions(title: String): List<BottomSheetDialogItem> {
        return listOf(
            createHeaderButton(title)
        )
    }

    /**
     * Builds the same items as getChangePhotoOptions.
     */
    fun getPhotoEditOptions(title: String): List<BottomSheetDialogItem> {
        return listOf(
            createHeaderButton(title),
            changePhotoButton
        )
    }

    /**
     * Example: false gives [take photo, choose photo], and true gives those two followed by reset
     * photo, three items in all.
     */
    fun getBackgroundPhotoOptions(shouldAddResetPhotoOption: Boolean): List<BottomSheetDialogItem> {
        val list = listOf(
                takePhotoButton,
                choosePhotoButton
            )
        // List plus an element makes a new list and leaves the base list as it was.
        return if (shouldAddResetPhotoOption) list + resetPhotoButton else list
    }

    fun getTvplayOnboardingOptions(): List<BottomSheetDialogItem> {
        return listOf(
            tvplayOnboardingButton
        )
    }


}
