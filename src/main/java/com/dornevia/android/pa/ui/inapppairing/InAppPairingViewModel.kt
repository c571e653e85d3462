/*
 * Runs the in-app hearing-aid pairing flow: it waits for the three permission flags before
 * navigating on, scans for devices, hides already-paired addresses, groups the rest and publishes
 * them, then pairs the one the user picks. Scan results go through transformAndDispatchScannedData
 * and updateScannedDevices, which also starts or cancels a 22-second no-device timeout. Pairing
 * status callbacks come back through onPairingStatusChanged and are applied one at a time. The
 * mutable scannedDevices and pairedDevices lists are shared by these callbacks and coroutines, and
 * list positions from the UI index straight into them. All navigation goes through compute(),
 * which returns the injected router.
 */
package com.dornevia.android.pa.ui.inapppairing

import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import common.lifecycle.event.SingleLiveEvent
import com.dornevia.android.pa.location.LocationService
import com.dornevia.android.pa.observable.base.SafeLiveData
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.observable.base.postIfDiffer
import com.dornevia.android.pa.preferences.SessionPreferences
import com.dornevia.android.pa.router.BaseRouter
import com.dornevia.android.pa.router.inapppairing.InAppPairingRouter
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.pa.ui.base.SimpleViewModel
import com.dornevia.android.pa.ui.base.Supplier2
import com.dornevia.android.pa.ui.inapppairing.data.PairingConfig
import com.dornevia.android.hearing.util.cancelJob
import com.dornevia.android.sdk.DemoSpecification
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingDevice
import com.dornevia.android.sdk.pairing.device.bonding.PairingFailedException
import com.dornevia.android.sdk.connection2.ConnectionState
import com.dornevia.android.sdk.connection2.FittingMode
import com.dornevia.magnify.R
import kotlin.math.min
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Serves as its own router supplier, so each compute() call here returns the same
 * InAppPairingRouter given to the constructor.
 */
class InAppPairingViewModel(
    private val router: InAppPairingRouter,
    private val settingsClient: com.google.android.gms.location.SettingsClient,
    coroutineProvider: ScopeProvider,
    trackerManager: AnalyticsTracker,
    private val sessionPreferences: SessionPreferences,
    private val scannerDataTransformer: DeviceListGrouper,
    private val demoSpecification: DemoSpecification,
    private val pairingInteractor: PairingConfig
) : SimpleViewModel(coroutineProvider, trackerManager), LifecycleObserver, Supplier2<BaseRouter> {

    /**
     * Holds the coroutine that scheduleTimeout launches. It is cancelled when devices appear and
     * by cancelPairing and stopPairing.
     */
    private var scanJob: Job? = null
    /**
     * Chooses animated over non-animated navigation in navigateToNextScreen. onScanRequested,
     * onRetryRequested and restartScan set it to true, and each ON_RESUME sets it back to false.
     */
    var resumed = false

    /**
     * Delegated properties react to writes. newPairing launches auto-pairing only on a change from
     * false to true, so writing true twice starts it once.
     */
    var newPairing: Boolean by NewPairingProperty(false)
    /**
     * A value of -1 means no pairing is in progress, and onDeviceSelected accepts taps only in
     * that state. Each write is mirrored to pairingPositionObservable.
     */
    var currentPairingPosition: Int by PairingPositionProperty(-1)
    /**
     * A value of -1, 0 or 1 selects the both, left or right restart video title, and any other
     * value posts nothing.
     */
    var pairingSide: Int by PairingSideProperty(-1)
    /**
     * Writing 0 posts nothing, and any other value is sent to videoIdEvent.
     */
    var videoId: Int by VideoIdProperty(0)
    val videoIdEvent = SingleLiveEvent<Int>()
    val scanRequestEvent = SingleLiveEvent<Boolean>()
    val retryEvent = SingleLiveEvent<Boolean>()
    val bluetoothEvent = SingleLiveEvent<Boolean>()
    val locationEvent = SingleLiveEvent<Boolean>()
    val bluetoothEnabled = SingleLiveEvent<Boolean>()
    val locationEnabled = SingleLiveEvent<Boolean>()
    val adapterEnabled = SingleLiveEvent<Boolean>()
    val scanning = SingleLiveEvent<Boolean>()
    val videoTitleEvent = SingleLiveEvent<Int>()
    val pairingPositionObservable = SafeMediatorLiveData(-1)
    val navigationEvent = SingleLiveEvent<Boolean>()
    val doneEvent = SingleLiveEvent<Unit>()

    /**
     * Publishes the filtered, grouped scan list. Positions in this list are the indexes that
     * onDeviceSelected and removeDevice receive.
     */
    val scannedDevicesObservable = SafeLiveData<List<InAppPairingDevice>>(emptyList())

    /**
     * The builder emits the paired devices once, when the LiveData first becomes active. Later
     * updates are posted into it directly, which is why it is exposed as MutableLiveData.
     */
    val pairedDevicesLiveData: MutableLiveData<List<InAppPairingDevice>> =
        liveData<List<InAppPairingDevice>> { emit(pairingInteractor.getPairedDevices()) }
            as MutableLiveData<List<InAppPairingDevice>>
    private var scannedDevices: MutableList<InAppPairingDevice> = mutableListOf()
    private var pairedDevices: MutableList<InAppPairingDevice> = mutableListOf()
    /**
     * Tail of the chain of successful status updates. Each update swaps in its own deferred under
     * the ViewModel's lock.
     */
    private var pairingResult: CompletableDeferred<Boolean>? = null

    val pairingStatusEvent = SingleLiveEvent<InAppPairingError>()
    val activityResultEvent = SingleLiveEvent<Int>()

    /**
     * Forwards activity result codes with postValue, so this callback can run on any thread.
     */
    val activityResultCallback: ActivityResultCallback<Int> =
        ActivityResultCallback { result ->
            activityResultEvent.postValue(result)
        }

    init {
        // The status listener is set at construction and set again on ON_CREATE.
        pairingInteractor.setOnPairingStatusChangedListener(this::onPairingStatusChanged)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreate() = pairingInteractor.setOnPairingStatusChangedListener(this::onPairingStatusChanged)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        resumed = false
    }

    fun onBluetoothEnabled() {
        bluetoothEnabled.value = true
        navigateToNextScreen()
    }

    fun onLocationEnabled() {
        locationEnabled.value = true
        navigateToNextScreen()
    }

    /**
     * Example: Bluetooth and location are true but the adapter flag is false, so nothing happens
     * until onPairingConfirmed sets the adapter flag.
     */
    private fun navigateToNextScreen() {
        // run next screen only if all required states are enabled
        if (isReadyToContinue().not()) return

        // While not resumed, the choose-type screen opens without animation.
        if (resumed.not())
            compute().navigateToChooseHaTypeScreenWithoutAnimation()
        else
            compute().navigateToChooseHaTypeScreen()
    }

    fun showPairingHelp() {
        compute().navigateToPairingHelpDialog()
    }

    fun requestPermissions() {
        compute().navigateToAskForPermissionsScreen()
    }

    fun showTurnHaOffOnHelp() {
        compute().navigateToTurnHaOffOnHelpDialog(videoId)
    }

    fun showBatteryInstructions() {
        compute().navigateToTurnHaOffOnScreen(R.raw.inapp_battery)
    }

    fun onScanRequested() {
        resumed = true
        retryEvent.postValue(false)
    }

    fun checkLocationSettings(): com.google.android.gms.tasks.Task<com.google.android.gms.location.LocationSettingsResponse> {
        // The request is built from LocationService's location request. Both listeners are
        // attached before the task is returned, so callers can add their own listeners as well.
        val task = settingsClient.checkLocationSettings(com.google.android.gms.location.LocationSettingsRequest.Builder().addLocationRequest(LocationService.createLocationRequest()).build())
            .apply {
                addOnSuccessListener(com.google.android.gms.tasks.OnSuccessListener<com.google.android.gms.location.LocationSettingsResponse> { locationSettingsResponse ->
                    val states = locationSettingsResponse.locationSettingsStates!!
                    // Location counts as enabled if it is either present or usable. If it is
                    // neither, this listener changes no state.
                    if (states.isLocationPresent || states.isLocationUsable) {
                        onLocationEnabled()
                    }
                })

                // A failed settings check clears the location flag and routes the user to the
                // permissions screen.
                addOnFailureListener(com.google.android.gms.tasks.OnFailureListener { ex ->
                    locationEnabled.value = false
                    // just redirect to permissions dialog
                    compute().navigateToAskForPermissionsScreen()
                })
            }
        return task
    }

    fun onRetryRequested() {
        resumed = true
        bluetoothEvent.postValue(false)
    }

    fun onPairingConfirmed() {
        // The adapter flag is set before navigating so that isReadyToContinue can pass. This makes
        // this the step that completes the three-flag gate.
        adapterEnabled.value = true
        pairingInteractor.resumePairing()
        navigateToNextScreen()
    }

    fun showHelp() {
        compute().navigateToPairingHelpDialog()
    }

    /**
     * Runs on the IO context and returns the Job. When there are no devices to auto-pair, autoPair
     * is never called.
     */
    fun startAutoPairing() =
        viewModelScope.launch(coroutineProvider.ioContext) {
            val devices = pairingInteractor.getDevicesToAutoPair()
            if (devices.isEmpty()) return@launch
            pairingInteractor.autoPair(devices)
        }

    fun openPairingScreen() {
        compute().navigateToPairingScreen()
    }

    fun onPairClicked() {
        // Finishing is allowed only if some paired device is monaural or already has its partner
        // paired. Otherwise ONLY_ONE_PAIRED is posted.
        if (hasPairedDevicesNotBinaural()) {
            finishPairing()
        } else {
            pairingStatusEvent.postValue(InAppPairingError.ONLY_ONE_PAIRED)
        }
    }

    fun toggleChargerInstruction() {
        val videoIdRes =
            if (videoId == R.raw.inapp_charger_1ha) R.raw.inapp_charger_1ha else R.raw.inapp_charger_2ha
        compute().navigateToTurnHaOffOnScreen(videoIdRes)
    }

    fun onScanNavigation() {
        scanRequestEvent.postValue(true)
    }

    fun restartScan() {
        resumed = true
        locationEvent.postValue(false)
    }

    /**
     * Both lists are cleared at once, but the paired list is refilled asynchronously. Until
     * loadPairedDevices finishes, pairedDevices stays empty, so filterNewDevices hides nothing.
     */
    fun clearScannedDevices() {
        scannedDevices.clear()
        pairedDevices.clear()
        loadPairedDevices()
        pairingInteractor.refresh()
    }

    /**
     * The empty list is posted before the rescan. startScan does nothing if the scanning flag is
     * still true.
     */
    fun resetState() {
        scannedDevices.clear()
        scannedDevicesObservable.postValue(scannedDevices)
        startScan()
    }

    fun resetPermissionStates() {
        bluetoothEnabled.value = false
        locationEnabled.value = false
        adapterEnabled.value = false
    }

    fun startScan() {
        // The scanning flag stops a second scan from starting, and a null value counts as not
        // scanning.
        val isScanning = scanning.value ?: false
        if (isScanning.not()) {
            scanning.postValue(true)
            pairingInteractor.startScan(::transformAndDispatchScannedData)
        }
    }

    /**
     * Drops any scanned device whose address equals a paired device's address or otherAddress.
     * Example: for a paired device with address A and otherAddress B, a scanned device with
     * address B is dropped.
     */
    private fun filterNewDevices(devices: Set<InAppPairingDevice>) = devices.filter { newDevice ->
        pairedDevices.none { pairedDevice ->
            pairedDevice.address == newDevice.address || pairedDevice.otherAddress == newDevice.address
        }
    }.toSet()

    @VisibleForTesting
    fun transformAndDispatchScannedData(scannedDevices: Set<InAppPairingDevice>) {
        val newDevices = filterNewDevices(scannedDevices)
        updateScannedDevices(scannerDataTransformer.group(newDevices))
    }

    private fun updateScannedDevices(scannedDevicesList: List<InAppPairingDevice>) {
        scannedDevices = scannedDevicesList.toMutableList()
        scannedDevicesObservable.postValue(scannedDevices)
        // An empty result arms the no-device timeout, and a non-empty result cancels it.
        scheduleTimeout(scannedDevicesList.isEmpty())
    }

    private fun scheduleTimeout(shouldSchedule: Boolean) {
        if (shouldSchedule.not()) {
            scanJob?.cancelJob()
        } else {
            // A timeout that is still running is kept, so repeated empty results do not restart
            // the 22-second countdown.
            if (scanJob?.isActive == true) return

            scanJob?.cancelJob()
            scanJob = viewModelScope.launch {
                // give up when no hearing aid has been paired in time
                delay(22000)
                // After the delay, the flow gives up only if nothing has been paired by then. It
                // stops the scan and opens the no-hearing-aid screen.
                if (pairedDevices.isEmpty()) {
                    cancelPairing()
                    compute().navigateToNoHAScreen()
                }
            }
        }
    }

    /**
     * Stops the scan and timeout first, then records the new-pairing preference, and only then
     * signals navigation and completion.
     */
    fun finishPairing() {
        cancelPairing()
        sessionPreferences.setNewPairing(true)
        navigationEvent.postValue(true)
        doneEvent.call()
    }

    /**
     * Unlike cancelPairing, which only stops the scan, this stops the pairing itself. Both cancel
     * the timeout and clear the scanning flag.
     */
    fun stopPairing() {
        scanJob?.cancelJob()
        scanning.postValue(false)
        pairingInteractor.stopPairing()
    }

    private fun cancelPairing() {
        scanJob?.cancelJob()
        scanning.postValue(false)
        pairingInteractor.stopScan()
    }

    /**
     * Returns true only when all three flags are true, and a flag that was never set counts as
     * false.
     */
    fun isReadyToContinue(): Boolean {
        val bluetoothEnabled: Boolean =
            bluetoothEnabled.value ?: false
        if (bluetoothEnabled) {
            val locationEnabled: Boolean =
                locationEnabled.value ?: false
            val adapterEnabled: Boolean =
                adapterEnabled.value ?: false
            return locationEnabled && adapterEnabled
        }
        return false
    }

    /**
     * Action 10 clears the adapter flag and asks for permissions again, and action 12 confirms
     * pairing. Any other id is ignored.
     */
    fun onNotificationAction(actionId: Int) {
        when (actionId) {
            10 -> {
                adapterEnabled.value = false
                compute().navigateToAskForPermissionsScreen()
            }
            12 ->
                onPairingConfirmed()
        }
    }

    /**
     * Taps are ignored while a pairing is in progress or when the index is past the list.
     * Compatibility is checked before already-paired status, and only an incompatible device is
     * reported to the tracker.
     */
    fun onDeviceSelected(index: Int) {
        if (currentPairingPosition == -1 && index < scannedDevices.size) {
            val device = scannedDevices[index]
            if (device.isAppCompatible.not()) {
                pairingStatusEvent.postValue(InAppPairingError.APP_NOT_COMPATIBLE)
                trackerManager.trackIncompatibleHa(device.familyModel)
            } else if (isAlreadyPaired(device)) {
                pairingStatusEvent.postValue(InAppPairingError.ALREADY_PAIRED)
            } else {
                removeDevice(index)
            }
        }
    }

    override fun compute(): InAppPairingRouter = router

    /**
     * Returns false when the list is empty. Binaural devices without a paired partner do not
     * count.
     */
    private fun hasPairedDevicesNotBinaural(): Boolean {
        return pairedDevices.any { it.isMonaural || it.isPartnerPaired }
    }

    /**
     * Compares at most the first 6 characters, with the length taken from the paired name, and
     * requires opposite sides. Example: paired "ABC1234567" left and scanned "ABC123999" right
     * both give "ABC123", so they match.
     */
    private fun hasBinauralMatch(pairedDevices: List<InAppPairingDevice>, device: InAppPairingDevice): Boolean {
        // match binaural devices by serial
        return pairedDevices.any { pairedDevice ->
            if (pairedDevice.fittingMode == FittingMode.BINAURAL) {
                // The prefix length comes from the paired name. Example: paired "ABC123" and
                // scanned "ABC" give "ABC123" and "ABC", which do not match.
                val innerPairedProgrammedSerial =
                    pairedDevice.name.substring(0, min(pairedDevice.name.length, 6))
                val innerPairedSerial =
                    device.name.take(min(pairedDevice.name.length, 6))

                return@any innerPairedProgrammedSerial == innerPairedSerial &&
                    pairedDevice.side != device.side
            }
            return@any false
        }
    }

    /**
     * Example: a binaural left device "ABC123x" is paired and a binaural left "ABC123y" is
     * scanned. The sides are equal, so hasBinauralMatch is false and the scanned device counts as
     * already paired.
     */
    private fun isAlreadyPaired(matchingDevice: InAppPairingDevice): Boolean {
        return pairedDevices.isNotEmpty() &&
            (
                hasPairedDevicesNotBinaural() ||
                    (matchingDevice.fittingMode == FittingMode.BINAURAL && hasBinauralMatch(
                        pairedDevices,
                        matchingDevice
                    ).not())
                )
    }

    fun handleIntent(intent: Intent) {
        // In demo mode the intent is ignored.
        if (demoSpecification.isDemoMode()) return

        val extras = intent.extras
        // An intent whose extras lack the key is ignored. A state that ConnectionState.fromString
        // cannot resolve is not passed on.
        if (extras != null && extras.containsKey("ExtraConnectionFlowState").not()) return

        val nextState = ConnectionState.fromString(intent.getStringExtra("ExtraConnectionFlowState"))
        nextState?.let {
            pairingInteractor.handleConnectionFlowState(it)
        }
    }

    /* PROPERTIES */
    private inner class NewPairingProperty(initialValue: Boolean) :
        ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Only a false-to-true change starts auto-pairing, and resetting to false has no
            // effect.
            if (newValue != oldValue && newValue) {
                startAutoPairing()
            }
        }
    }

    private inner class PairingPositionProperty(initialValue: Int) :
        ObservableProperty<Int>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            pairingPositionObservable.postIfDiffer(newValue)
        }
    }

    private inner class PairingSideProperty(initialValue: Int) :
        ObservableProperty<Int>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            when (newValue) {
                -1 -> videoTitleEvent.postValue(R.string.restart_both_video_title)
                0 -> videoTitleEvent.postValue(R.string.restart_left_video_title)
                1 -> videoTitleEvent.postValue(R.string.restart_right_video_title)
            }
        }
    }

    private inner class VideoIdProperty(initialValue: Int) : ObservableProperty<Int>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            if (newValue != 0) videoIdEvent.postValue(newValue)
        }
    }

    /**
     * Runs on the IO context and replaces the list rather than editing it, then posts the new
     * list.
     */
    private fun loadPairedDevices() =
        viewModelScope.launch(coroutineProvider.ioContext) {
            pairedDevices = pairingInteractor.getPairedDevices().toMutableList()
            pairedDevicesLiveData.postValue(pairedDevices)
        }

    /**
     * Reloads pairedDevices from the interactor after removing the device. Callers post both lists
     * afterwards.
     */
    private suspend fun removeScannedDevice(removeDevice: InAppPairingDevice) {
        pairingInteractor.removeDevice(removeDevice)
        scannedDevices.remove(removeDevice)
        pairedDevices = pairingInteractor.getPairedDevices().toMutableList()
    }

    fun removeDevice(position: Int) {
        // The scan is stopped and currentPairingPosition is set right away, before the launched
        // pairing runs. After pair returns, startScan runs again.
        cancelPairing()
        viewModelScope.launch(coroutineProvider.defaultContext) {
            if (scannedDevices.isEmpty() || position == -1) return@launch
            val device = scannedDevices[position]
            pairingInteractor.pair(device)
            startScan()
        }
        currentPairingPosition = position
    }

    fun fetchAndConnectLastPairedDevice(position: Int) =
        viewModelScope.launch(coroutineProvider.defaultContext) {
            // An empty paired list or a position of -1 returns before tracking, so only real
            // attempts are counted.
            if (pairedDevices.isEmpty() || position == -1) return@launch

            trackerManager.trackConnectionAttempt()
            pairingInteractor.connect(pairedDevices[position])
        }

    fun onPairingStatusChanged(inAppPairingDevice: InAppPairingDevice, result: Result<Int>) =
        viewModelScope.launch(coroutineProvider.ioContext) {
            // On failure, the lists are updated only for PairingFailedException. Every failure
            // posts ERROR, resets the position, is tracked, and returns before touching the chain
            // of pending updates.
            if (result.isFailure) {
                val error = result.exceptionOrNull()
                if (error is PairingFailedException) {
                    removeScannedDevice(inAppPairingDevice)
                    pairedDevicesLiveData.postValue(pairedDevices)
                    scannedDevicesObservable.postValue(scannedDevices)
                }
                pairingStatusEvent.postValue(InAppPairingError.ERROR)
                currentPairingPosition = -1
                trackerManager.trackError(error)
                return@launch
            }

            // wait until the previous status update has been handled
            val current = CompletableDeferred<Boolean>()
            val previous = synchronized(this@InAppPairingViewModel) {
                pairingResult.also { pairingResult = current }
            }
            previous?.await()
            // Each successful status update installs its own deferred and then waits for the
            // previous update's deferred, so updates that arrive together are applied one after
            // another rather than interleaved.
            result.getOrNull()?.let { status ->
                when (status) {
                    // Status 0 drops the device and reloads the paired list, and status 1
                    // completes pairing and clears the paired list. Other statuses only reset the
                    // position and repost both lists.
                    0 -> removeScannedDevice(inAppPairingDevice)
                    1 -> {
                        pairingInteractor.completePairing()
                        pairedDevices.clear()
                    }
                }
                currentPairingPosition = -1
                pairedDevicesLiveData.postValue(pairedDevices)
                scannedDevicesObservable.postValue(scannedDevices)
            }
            // Completing this deferred releases the next waiting update. It runs even when the
            // result carries no value.
            current.complete(true)
        }

}
