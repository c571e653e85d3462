/*
 * When invoked, records a declined survey consent through the fragment's in-app feedback view
 * model and then closes the bottom sheet.
 */
package com.dornevia.android.pa.ui.home

import com.dornevia.android.pa.feedback.consent.Survey
import com.dornevia.ui.catalog.components.ListBottomSheet
import com.dornevia.ui.catalog.components.bottomsheet.BottomSheetDialogItem

class DeclineSurveyAction(
    private val bottomSheet: ListBottomSheet,
    private val fragment: HomeFragment,
    item: BottomSheetDialogItem,
    private val survey: Survey
) : () -> Unit {

    override fun invoke() {
        // action that decline feedback
        fragment.inAppFeedbackViewModel.submitSurvey(survey.id, false)
        // Runs only after submitSurvey has been called, so the decline is sent before the sheet
        // closes.
        bottomSheet.dismiss()
    }
}
