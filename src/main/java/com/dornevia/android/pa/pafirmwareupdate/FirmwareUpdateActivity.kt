/*
 * Hosts the firmware update screen. It reads the start destination from the intent, hands it to
 * FirmwareUpdateViewModel, and shows one alert dialog for each dialog type the view model emits.
 * The view model also receives this activity's lifecycle events. Every dialog shares one fragment
 * tag, so a new dialog, a button click or onPause dismisses whichever dialog is up. The back
 * button does nothing on this screen.
 */
package com.dornevia.android.pa.pafirmwareupdate

import android.os.Bundle
import androidx.activity.viewModels
import com.dornevia.android.pa.pafirmwareupdate.dialogs.createBatteryLowDialog
import com.dornevia.android.pa.pafirmwareupdate.dialogs.createNotCompatibleDialog
import com.dornevia.android.pa.pafirmwareupdate.dialogs.createOtaRetryDialog
import com.dornevia.android.pa.pafirmwareupdate.dialogs.createRetryDialog
import com.dornevia.android.pa.pafirmwareupdate.dialogs.createUpdateDoneDialog
import com.dornevia.android.pa.pafirmwareupdate.dialogs.createUpdateFromPlayStoreDialog
import com.dornevia.android.pa.pafirmwareupdate.dialogs.getLowBatteryStringBySide
import com.dornevia.android.pa.pafirmwareupdate.dialogs.getUpdateFailedTextMessageSpan
import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateDialogType
import com.dornevia.android.pa.pafirmwareupdate.states.FirmwareUpdateStartDestination
import com.dornevia.android.pa.ui.base.BaseDaggerActivity
import com.dornevia.android.hearing.util.dismissDialogByTag
import com.dornevia.android.hearing.util.observeValue
import com.dornevia.magnify.R

class FirmwareUpdateActivity : BaseDaggerActivity() {

    /**
     * Built lazily with viewModelFactory on first use.
     */
    private val viewModel by viewModels<FirmwareUpdateViewModel> { viewModelFactory }

    override fun getLayoutResId() = R.layout.activity_firmware_update

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before the start destination is handled, so the view model gets this
        // activity's lifecycle events from creation on.
        lifecycle.addObserver(viewModel)

        // The destination arrives as an enum ordinal stored under the enum's qualified class name;
        // without that extra it falls back to FIRMWARE_UPDATE.
        val startDestinationOrdinal =
            intent.getIntExtra(
                FirmwareUpdateStartDestination::class.qualifiedName,
                FirmwareUpdateStartDestination.FIRMWARE_UPDATE.ordinal
            )
        // An ordinal outside the enum's range throws here, so senders must put a valid ordinal in
        // the intent.
        val startDestination = FirmwareUpdateStartDestination.values()[startDestinationOrdinal]
        viewModel.handleStartDestination(startDestination)

        showExitDemoDialog()
    }

    override fun onPause() {
        // Closes any shown dialog before the activity pauses, so no dialog stays up while the
        // screen is in the background.
        dismissDialogTags()
        super.onPause()
    }

    /**
     * super is not called, so the press is dropped entirely.
     */
    override fun onBackPressed() {
        // Back button is not supported during firmware update
    }

    /**
     * Despite the name, this registers the activity's observers. The router is observed by the
     * fragments alone: their observer also starts activities, and a second observer of the same
     * one-off event here would take the moves within the graph and drop them.
     */
    private fun showExitDemoDialog() = viewModel.apply {
        // Each emitted dialog type goes to showDialog; the other three streams are subscribed with
        // empty handlers, so their values are not used here.
        firmwareUpdateStatus.observeValue(this@FirmwareUpdateActivity, ::showDialog)
        firmwareUpdateStateLiveData.observeValue(this@FirmwareUpdateActivity) {}
        deviceUpdateStateLiveData.observeValue(this@FirmwareUpdateActivity) {}
        deviceFirmwareUpdateStates.observeValue(this@FirmwareUpdateActivity) {}
    }

    private fun dismissDialogTags() {
        dismissDialogByTag(DIALOG_TAG)
    }

    private fun onUpdateFailedReadyClick() {
        // The retry starts before the dialog closes; the other click handlers close the dialog
        // first and then navigate.
        viewModel.startUpdate()
        dismissDialogTags()
    }

    private fun onGoToAppStoreClick() {
        dismissDialogTags()
        viewModel.navigateToAppStoreForNewFirmware()
    }

    private fun onAppNotCompatibleClick() {
        dismissDialogTags()
        viewModel.navigateToAppStoreForUnsupportedModel()
    }

    private fun onLowBatteryOkClick() {
        dismissDialogTags()
    }

    /**
     * Dismisses first, so only one dialog under DIALOG_TAG is shown at a time. For NONE the
     * dismissal is the whole effect: for example, an UPDATE_FAILED dialog followed by NONE leaves
     * no dialog on screen.
     */
    private fun showDialog(dialogType: FirmwareUpdateDialogType) {
        dismissDialogTags()
        val alertDialogFragment = when (dialogType) {
            FirmwareUpdateDialogType.LOW_BATTERY -> {
                // Expects lowBatteryOnSide to hold a value when LOW_BATTERY arrives; the !! throws
                // if it is null.
                createBatteryLowDialog(getLowBatteryStringBySide(viewModel.lowBatteryOnSide.value!!)) { onLowBatteryOkClick() }
            }
            FirmwareUpdateDialogType.UPDATE_FAILED -> {
                createRetryDialog(getUpdateFailedTextMessageSpan()) { onUpdateFailedReadyClick() }
            }
            FirmwareUpdateDialogType.GO_TO_PLAYSTORE -> {
                createUpdateFromPlayStoreDialog { onGoToAppStoreClick() }
            }
            FirmwareUpdateDialogType.WRONG_APP -> {
                createNotCompatibleDialog { onAppNotCompatibleClick() }
            }
            FirmwareUpdateDialogType.UPDATE_SUCCESSFUL -> {
                // No callback is passed from here.
                createUpdateDoneDialog()
            }
            FirmwareUpdateDialogType.CONNECTING_HA -> {
                // Both buttons only close the dialog.
                createOtaRetryDialog({ dismissDialogTags() }) { dismissDialogTags() }
            }
            FirmwareUpdateDialogType.NONE -> return
        }
        alertDialogFragment.show(supportFragmentManager, DIALOG_TAG)
    }

    companion object {
        /**
         * Shared by every dialog this activity shows, which is what lets dismissDialogByTag close
         * any of them.
         */
        private const val DIALOG_TAG = "firmware.updater.dialog.tags"
    }
}
