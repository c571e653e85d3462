/*
 * Provides a developer settings screen whose controls forward user actions to a fragment-scoped
 * DevOptionsViewModel held in connectionReceivers. The view model answers through observable
 * values that drive the stream button label, a JSON preview sheet, file sharing, a survey prompt
 * and bottom-navigation selection. A few controls bypass it: the server address is written
 * straight into common preferences, and the mock-data control is seeded once from the view model's
 * supplier. The binding must be inflated in onCreateView before onViewCreated wires listeners,
 * because every handler reads it.
 */
package com.dornevia.android.pa.ui.devoptions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButtonToggleGroup
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.writeToFile
import com.dornevia.android.hearing.util.getDrawableName
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.hearing.util.resetImmersiveMode
import com.dornevia.android.hearing.util.dismissDialogByTag
import com.dornevia.android.pa.binding.DevOptionsBinding
import com.dornevia.android.pa.config.EmailData
import com.dornevia.android.pa.controls.dialogs.JsonPreviewBottomSheet
import com.dornevia.android.pa.di.module.NetworkModule
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.magnify.R
import com.dornevia.ui.catalog.components.ListBottomSheet
import com.dornevia.ui.catalog.components.bottomsheet.BottomSheetDialogItem

/**
 * Developers options fragment
 */
class DevOptionsFragment : BaseFragment() {

    /**
     * Tags identify the two bottom sheets in the fragment manager; only the survey tag is looked
     * up again, in onPause.
     */
    companion object {
        private const val SURVEY_BOTTOM_SHEET_TAG = "survey_bottom_sheet_tag"
        private const val ANALYTICS_BOTTOM_SHEET_TAG = "analytics_bottom_sheet_tag"
    }

    /**
     * Created lazily on first access with the factory inherited from BaseFragment, and shared by
     * the binding, the observers and every click handler.
     */
    private val connectionReceivers: DevOptionsViewModel by viewModels { viewModelFactory }
    private var navigationView: BottomNavigationView? = null
    /**
     * Assigned in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DevOptionsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DevOptionsBinding.inflate(inflater, container, false)
        requireActivity().resetImmersiveMode()
        // Hands the view model to the layout so its bindings can read it directly.
        binding.setViewModel(connectionReceivers)

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Removes the survey sheet whenever the screen pauses, since it cannot be cancelled by the
        // user and would otherwise stay over the screen.
        requireActivity().dismissDialogByTag(SURVEY_BOTTOM_SHEET_TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Looked up in the activity's layout rather than this fragment's, so it is null if the
        // activity has no such view, and the program-change handler then does nothing.
        navigationView = requireActivity().findViewById(R.id.navigationView)

        // Registers the view model against the fragment's own lifecycle, not the view's, with
        // ON_DESTROY as the event passed to the helper.
        lifecycle.addObserverAutoCancel(
            connectionReceivers,
            Lifecycle.Event.ON_DESTROY
        )

        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // attached again when it is recreated.
        connectionReceivers.getAshaStreamStarted().observeValue(viewLifecycleOwner) { updateStartStopAshaStreamButtonText(it) }
        connectionReceivers.getAnalyticsLog().observeValue(viewLifecycleOwner) { showAnalyticsLogDialog(it) }
        connectionReceivers.getLogMessage().observeValue(viewLifecycleOwner) { sendEmail(it) }
        // Only the fact that an event arrived matters; its value is ignored.
        connectionReceivers.getResetRequested().observe(viewLifecycleOwner) {
            showSurveyInvitation()
        }
        connectionReceivers.programChangeEvent.observeValue(viewLifecycleOwner) { programId ->
            navigationView?.selectedItemId = programId
        }

        binding.saveTimeButton.setOnClickListener {
            // The empty check only keeps an empty field from reaching toIntOrNull; text that is not a
            // number or does not fit in an Int is not saved.
            if (binding.time.text.isNotEmpty()) {
                binding.time.text.toString().toIntOrNull()?.let {
                    connectionReceivers.saveValueAndNavigateBack(it)
                }
            }
        }
        // The server address the network calls use (NetworkModule's setting).
        binding.ipAddressText.text = NetworkModule.baseUrl(requireContext())
        // Stores whatever text is in the field; apply writes to disk asynchronously, and the label
        // is not refreshed from the stored value.
        binding.ipAddressChangeBtn.setOnClickListener {
            PreferencesSettingsStore.getCommonPreferences(requireContext()).edit()
                .putString(NetworkModule.BASE_URL_KEY, binding.ipAddressText.text.toString()).apply()
        }
        binding.exportLogcatButton.setOnClickListener {
            connectionReceivers.exportLogcat()
        }
        binding.exportPreferencesButton.setOnClickListener {
            connectionReceivers.exportProgramPreferences()
        }

        // Read once per view creation; later changes in the supplier are not pushed back into the
        // control. A range of (0, 100) sets the minimum to 0 and the maximum to 100.
        connectionReceivers.getMockDataSupplier().run {
            val (min, max) = range
            binding.mockDataView.setChecked(enabled)
            binding.mockDataView.minimum = min
            binding.mockDataView.maximum = max
        }

        binding.mockDataView.setOnCheckedChangeListener {
            connectionReceivers.setMockDataEnabled(it)
        }

        binding.mockDataView.setOnValueChangeListener { prev, current ->
            connectionReceivers.setMockDataPair(prev, current)
        }

        binding.analyticsDataView.setOnCheckedChangeListener {
            connectionReceivers.setAnalyticsEnabled(it)
        }

        binding.analyticsDataView.setOnPreviewClickListener {
            connectionReceivers.loadAnalyticsLog()
        }

        // The listener runs for unchecks as well as checks; in single-selection mode, switching
        // buttons delivers one unchecked call and one checked call, so isChecked is passed along.
        binding.intervalToggleGroup.addOnButtonCheckedListener(MaterialButtonToggleGroup.OnButtonCheckedListener { _, feedbackId, isChecked ->
            connectionReceivers.setFeedbackIntervalFromId(feedbackId, isChecked)
        })

        // Each id becomes its drawable name, or null if the fragment is detached, so the toast can
        // read like "Analytics: [name, null]".
        binding.analyticsToastView.setFeedbackAnswer {
            Toast.makeText(requireContext(), "Analytics: ${it.map { id ->
                context?.getDrawableName(id)
            }}", Toast.LENGTH_LONG).show()
        }
    }

    private fun updateStartStopAshaStreamButtonText(started: Boolean) {
        binding.ashaStreamButton.setText(if (started) R.string.dev_stop_asha_stream else R.string.dev_start_asha_stream)
    }

    override fun onDone() {
        startObservingRouting(connectionReceivers)
    }

    override fun onNewIntent(intent: Intent) {
        connectionReceivers.handleIntent(intent)
    }

    /**
     * A new sheet is created for every emitted log, and the log travels in its arguments under
     * "json_preview_key".
     */
    private fun showAnalyticsLogDialog(log: String) {
        val jsonPreviewBottomSheet = JsonPreviewBottomSheet()
        jsonPreviewBottomSheet.arguments = bundleOf("json_preview_key" to log)
        jsonPreviewBottomSheet.setOnSendClickListener {
            connectionReceivers.exportAnalyticsLog()
        }
        jsonPreviewBottomSheet.show(
            parentFragmentManager,
            ANALYTICS_BOTTOM_SHEET_TAG
        )
    }

    private fun sendEmail(data: EmailData) {
        // An empty log stops here, before any file is written or shared.
        if (data.text.isEmpty()) {
            Toast.makeText(requireContext(), "Log text is empty.", Toast.LENGTH_LONG).show()
            return
        }
        val file = data.text.writeToFile(requireContext(), data.fileName)
        // The authority is the package name, so it must match a FileProvider declared with that
        // authority, and the file must lie in one of its configured paths, or this call throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            requireContext(),
            requireActivity().packageName,
            file
        )
        connectionReceivers.shareFile(uri, data.mimeType)
    }

    private fun showSurveyInvitation() {
        val listItems = listOf(
            BottomSheetDialogItem(
                true,
                bodyResId = R.string.survey_invitation_title,
                captionResId = R.string.survey_invitation_text
            )
        )

        val bottomSheet = ListBottomSheet().apply {
            titleVisible = true
            this.listItems = listItems
            // The outer receiver is needed because inside apply, this is the sheet, which is not
            // yet attached and has no context to resolve strings with.
            negativeButtonText = this@DevOptionsFragment.getString(R.string.general_no_thanks)
            positiveButtonText = this@DevOptionsFragment.getString(R.string.survey_feedback)
            isCancelable = false
            setNegativeCallback { dismiss() }
            // Opens the survey page through ACTION_VIEW with whichever app handles the link.
            setPositiveCallback {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://www.survey.example/")
                startActivity(intent)
            }
        }
        bottomSheet.show(
            parentFragmentManager,
            SURVEY_BOTTOM_SHEET_TAG
        )
    }

}
