/*
 * Fragment that shows two data-sharing consent switches and keeps them in step with
 * MyDataViewModel. Switch toggles are forwarded to the view model through checked-change
 * listeners. View-model events flow back to drive a loading dialog, a delete-confirmation dialog,
 * a connection-error dialog and programmatic switch updates. The binding has to exist before
 * onViewCreated wires anything, and the initial bound values are applied before the listeners are
 * attached. Two binding adapters at the end turn part of a label into a styled link and map an
 * AcceptanceStatus onto a switch.
 */
package com.dornevia.android.pa.ui.consent.mydata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.BindingAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.dornevia.android.hearing.util.addObserverAutoCancel
import com.dornevia.android.hearing.util.getDimensionPx
import com.dornevia.android.hearing.util.inflateFragmentBinding
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.android.hearing.util.setDebounceTime
import com.dornevia.android.pa.binding.FragmentMyDataBinding
import com.dornevia.android.pa.controls.dialogs.LoadingApiAlertDialog
import com.dornevia.android.pa.controls.dialogs.createConnectionErrorDialog
import com.dornevia.android.pa.controls.dialogs.createDeleteConsentDialog
import com.dornevia.android.pa.controls.dialogs.loadingApiDialog
import com.dornevia.android.pa.sharing.model.AcceptanceStatus
import com.dornevia.android.pa.sharing.model.DatasharingType
import com.dornevia.android.pa.sharing.model.HcpDatasharingType
import com.dornevia.android.pa.sharing.model.DorneviaDatasharingType
import com.dornevia.android.pa.sharing.model.NoneDatasharingType
import com.dornevia.android.pa.ui.base.BaseFragment
import com.dornevia.magnify.R

class MyDataFragment : BaseFragment() {

    private val viewModel: MyDataViewModel by viewModels { viewModelFactory }

    /**
     * Created lazily so requireContext runs only on first use, after attach. The same dialog
     * instance is reused for every loading-state change.
     */
    private val connectionReceiversDelegateDialog: LoadingApiAlertDialog by lazy {
        requireContext().loadingApiDialog()
    }

    private lateinit var binding: FragmentMyDataBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach, before any view exists, with ON_DESTROY passed as the event that
        // ends the observation.
        lifecycle.addObserverAutoCancel(viewModel, Lifecycle.Event.ON_DESTROY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Every later step reads the lateinit binding, so using it before this assignment throws
        // UninitializedPropertyAccessException.
        binding = inflateFragmentBinding(inflater, R.layout.fragment_my_data, null)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = binding.toolbarView.toolbarView
        setupToolbarView(toolbar, R.string.my_data_title)

        // Applies the bound values, such as the acceptanceStatus checks, before the listeners
        // below exist, so those initial states are not sent back to the view model as user consent
        // changes.
        binding.executePendingBindings()
        binding.enableLoggingAnalytics.setOnCheckedChangeListener { _, isChecked -> viewModel.setDorneviaConsent(isChecked) }
        binding.hcpSwitch.setOnCheckedChangeListener { _, isChecked -> viewModel.setHcpConsent(isChecked) }

        with(viewModel) {
            navigateEvent.observeValue(viewLifecycleOwner) { binding.caption.setDebounceTime() }
            consentRevokedEvent.observeValue(viewLifecycleOwner) { createDeleteDataDialog(it) }
            consentErrorEvent.observeValue(viewLifecycleOwner) { errorDataDialog(it) }
            loadingState.observeValue(viewLifecycleOwner) {
                when (it) {
                    // True shows the dialog through showDelayed, and false dismisses it.
                    true  -> connectionReceiversDelegateDialog.showDelayed(this@MyDataFragment)
                    false -> connectionReceiversDelegateDialog.dismiss()
                }
            }
            // The pair's first value is the sharing type and its second value is the checked
            // state.
            consentStateEvent.observeValue(viewLifecycleOwner) { bindSwitch(it.first, it.second) }
        }
    }

    override fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    override fun onDone() {
        startObservingRouting(viewModel)
    }

    private fun bindSwitch(type: DatasharingType, isChecked: Boolean) {

        // NoneDatasharingType, or any other type, returns early and leaves both switches
        // untouched.
        val (switch, onToggle) = when (type) {
            is DorneviaDatasharingType -> binding.enableLoggingAnalytics to viewModel::setDorneviaConsent
            is HcpDatasharingType -> binding.hcpSwitch to viewModel::setHcpConsent
            else -> return
        }

        // A no-op listener is swapped in so the programmatic isChecked change does not call back
        // into the view model and resend the consent. The forwarding listener is restored right
        // after.
        switch.setOnCheckedChangeListener { _, _ -> }
        switch.isChecked = isChecked
        switch.setOnCheckedChangeListener { _, isChecked -> onToggle(isChecked) }
    }

    private fun errorDataDialog(errorDataHolder: Pair<DatasharingType, Boolean>) {
        // The pair's second value goes to the dialog, and both callbacks run
        // handleConnectionFlowState2 for the same type.
        createConnectionErrorDialog(
            errorDataHolder.second,
            { viewModel.handleConnectionFlowState2(errorDataHolder.first) },
            { viewModel.handleConnectionFlowState2(errorDataHolder.first) }
        ).show(parentFragmentManager, "dialog")
    }

    /**
     * These setSwitchChecked calls keep the forwarding listener. A real change therefore reaches
     * setDorneviaConsent or setHcpConsent, for example confirming on a checked hcpSwitch sends
     * launchConsentUpdate(false) and then setHcpConsent(false). CompoundButton stays silent if the
     * value is unchanged.
     */
    private fun createDeleteDataDialog(type: DatasharingType) {
        if (type is NoneDatasharingType) return

        createDeleteConsentDialog(
            type,
            {
                viewModel.launchConsentUpdate(type, false)
                setSwitchChecked(type, false)
            },
            {
                setSwitchChecked(type, true)
            },
            { setSwitchChecked(type, isToggleChecked(type).not()) }
        ).show(parentFragmentManager, "deletedata")
    }

    /**
     * This when has no else branch, so it compiles only because these three cases cover every
     * DatasharingType.
     */
    private fun isToggleChecked(type: DatasharingType) = when (type) {
        is DorneviaDatasharingType -> binding.enableLoggingAnalytics.isChecked
        is HcpDatasharingType  -> binding.hcpSwitch.isChecked
        is NoneDatasharingType  -> false
    }

    private fun setSwitchChecked(type: DatasharingType, isChecked: Boolean) {
        when (type) {
            is DorneviaDatasharingType -> binding.enableLoggingAnalytics.isChecked = isChecked
            is HcpDatasharingType  -> binding.hcpSwitch.isChecked = isChecked
            is NoneDatasharingType -> Unit
        }
    }

    // region data binding

    @BindingAdapter("myData:replaceText","myData:clickableText")
    fun bindClickableText(textView: TextView, replaceText:String, clickableText: String) {
        // Replaces every occurrence of replaceText in the current text with clickableText,
        // ignoring case.
        textView.text = textView.text.toString().replace(replaceText, clickableText, true)
        val clickableLink = com.klinker.android.link_builder.Link(clickableText).apply {
            setTextColor(getDimensionPx(requireContext(), R.color.on_brand))
            setTextColorOfHighlightedLink(getDimensionPx(requireContext(), R.color.on_brand))
            setUnderlined(true)
            setBold(true)
        }
        // LinkBuilder styles the occurrences of clickableText in the text already set above, so
        // the replacement must happen first.
        val linkBuilder = com.klinker.android.link_builder.LinkBuilder.on(textView)
        linkBuilder.addLink(clickableLink)
        linkBuilder.build()
    }

    @BindingAdapter("myData:acceptanceStatus")
    fun bindAcceptanceStatus(switchView: SwitchCompat, acceptanceStatus: AcceptanceStatus){
        // Only AGREED checks the switch, and every other status unchecks it.
        switchView.isChecked = acceptanceStatus == AcceptanceStatus.AGREED
    }
    // endregion

    companion object
}
