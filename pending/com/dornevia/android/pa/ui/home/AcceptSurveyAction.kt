package com.dornevia.android.pa.ui.home

import android.content.Intent
import android.net.Uri
import com.dornevia.android.pa.feedback.consent.Survey
import com.dornevia.ui.catalog.components.ListBottomSheet
import com.dornevia.ui.catalog.components.bottomsheet.BottomSheetDialogItem

class AcceptSurveyAction(
    private val bottomSheet: ListBottomSheet,
    private val fragment: HomeFragment,
    item: BottomSheetDialogItem,
    private val survey: Survey
) : () -> Unit {

    override fun invoke() {
        // accept and open survey
        fragment.inAppFeedbackViewModel.submitSurvey(survey.id, true)
        // Consent is submitted first, then the survey url opens in a viewer; the sheet is then
        // dismissed.
        bottomSheet.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(survey.url) })
        bottomSheet.dismiss()
    }
}
