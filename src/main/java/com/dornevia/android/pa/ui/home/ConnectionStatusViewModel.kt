/*
 * Turns hearing aid connection and battery updates into per-side UI state for a home screen
 * connection status view. A change from the merged battery sources, a connection state callback or
 * a resume each runs updateForState. It blanks the battery of any side that the connection state
 * rules out, then posts text, color, icon, divider visibility and connected flags for left and
 * right. Alongside this, launchPairingCheck runs on the IO context and posts to pairingResult
 * whether a missing partner of a binaural pair should be offered. Every update goes through
 * postValue, so observers get it on the main thread, possibly after the call that made it returns.
 */
package com.dornevia.android.pa.ui.home

import android.annotation.SuppressLint
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.dornevia.android.pa.observable.DorneviaSdkInteractor
import com.dornevia.android.pa.observable.base.SafeMediatorLiveData
import com.dornevia.android.pa.router.home.HomeRouter
import com.dornevia.android.pa.ui.base.BaseViewModel
import com.dornevia.android.pa.ui.inapppairing.data.PairingConfig
import com.dornevia.android.hearing.util.mergeLiveDataVararg
import com.dornevia.android.sdk.hearigaids.data.models.HaDevice
import com.dornevia.android.sdk.connection2.BatteryStatus
import com.dornevia.android.sdk.connection2.BinauralConnectionState
import com.dornevia.android.sdk.connection2.FittingMode
import com.dornevia.android.sdk.connection2.Side
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.magnify.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.min

class ConnectionStatusViewModel(interactor: DorneviaSdkInteractor,
            private val pairingInteractor: PairingConfig,
            coroutineProvider: ScopeProvider,
            private val router: HomeRouter
) : BaseViewModel(coroutineProvider, interactor) {

    /**
     * Supplies the router that navigateToPairing uses.
     */
    override fun compute(): HomeRouter {
        return router
    }

    /**
     * Battery info related live data
     */
    private val combinedBatteryState: LiveData<BatteryStatus>
    /**
     * Read-only view of the combined battery level; the side effects in the init block's map run
     * only while this has an active observer.
     */
    val batteryState: LiveData<BatteryStatus>
        get() = combinedBatteryState

    /**
     * Each SafeMediatorLiveData starts with the value shown here, so the UI shows connected, OK
     * and a full battery icon until the first updateForState posts real values.
     */
    val leftVisibility = SafeMediatorLiveData(View.VISIBLE)
    private val leftColor = SafeMediatorLiveData(R.color.gray_dark_color)
    val leftText = SafeMediatorLiveData(R.string.general_ok)
    val leftIcon = SafeMediatorLiveData(R.drawable.icon_battery_high)
    private val leftDividerVisibility = SafeMediatorLiveData(View.VISIBLE)
    val leftStatusText = SafeMediatorLiveData(R.string.general_conneted)
    val leftConnected = SafeMediatorLiveData(false)

    val rightVisibility = SafeMediatorLiveData(View.VISIBLE)
    private val rightColor = SafeMediatorLiveData(R.color.gray_dark_color)
    val rightText = SafeMediatorLiveData(R.string.general_ok)
    val rightIcon = SafeMediatorLiveData(R.drawable.icon_battery_high)
    private val rightDividerVisibility = SafeMediatorLiveData(View.VISIBLE)
    val rightStatusText = SafeMediatorLiveData(R.string.general_conneted)
    val rightConnected = SafeMediatorLiveData(false)
    val connected = SafeMediatorLiveData(false)
    val monaural = SafeMediatorLiveData(false)
    /**
     * Stays -1 when no pairing prompt applies; otherwise it holds the 0 or 1 computed by
     * resolveDeviceIndex.
     */
    val pairingResult = SafeMediatorLiveData(-1)


    init {

        // The map reruns whenever the merged right and left sources produce a new distinct value.
        // Besides returning the combined battery, it launches a pairing check and refreshes all
        // per-side UI state as side effects.
        combinedBatteryState = SafeMediatorLiveData<BatteryStatus>(BatteryStatus.UNKNOWN).mergeLiveDataVararg(
                rightConnectionState,
                leftConnectionState).distinctUntilChanged().map {
            val batteryStatus = getCombinedBatteryStatus()
            val status = getConnectionState()
            launchPairingCheck(status)
            updateForState(status)
            batteryStatus
        }
    }

    /**
     * The two battery values start from the current per-side sources; the when branch only
     * overrides a side that the state says is not connected. States not listed keep both values as
     * read.
     */
    private fun updateForState(state: BinauralConnectionState) {
        var rightBattery: BatteryStatus = rightConnectionState.value
        var leftBattery: BatteryStatus = leftConnectionState.value

        when (state) {
            BinauralConnectionState.RIGHT_OF_TWO -> leftBattery = BatteryStatus.UNKNOWN
            BinauralConnectionState.LEFT_OF_TWO -> rightBattery = BatteryStatus.UNKNOWN
            BinauralConnectionState.TWO_OF_TWO -> {
                rightBattery = rightConnectionState.value
                leftBattery = leftConnectionState.value
            }
            BinauralConnectionState.LEFT_OF_ONE -> {
                rightBattery = BatteryStatus.UNKNOWN
                leftBattery = leftConnectionState.value
            }
            BinauralConnectionState.RIGHT_OF_ONE -> {
                rightBattery = rightConnectionState.value
                leftBattery = BatteryStatus.UNKNOWN
            }
            BinauralConnectionState.DISCONNECTED -> {
                rightBattery = BatteryStatus.UNKNOWN
                leftBattery = BatteryStatus.UNKNOWN
            }
            else -> {
            }
        }

        // The two battery calls use the adjusted values. The visibility and connection calls below
        // read getConnectionState() themselves rather than using the state argument.
        monaural.postValue(BinauralConnectionState.isMonauralConnected(state))
        applyBatteryToSide(leftBattery, Side.LEFT)
        applyBatteryToSide(rightBattery, Side.RIGHT)

        applyBatteryIconToSide(leftBattery, Side.LEFT)
        applyBatteryIconToSide(rightBattery, Side.RIGHT)

        updateVisibilityForSide(Side.LEFT)
        updateVisibilityForSide(Side.RIGHT)

        updateConnectionForSide(Side.LEFT)
        updateConnectionForSide(Side.RIGHT)
    }

    @VisibleForTesting
    fun getCombinedBatteryStatus(): BatteryStatus {
        // A side whose value is UNKNOWN borrows the other side's value. For example, with right
        // UNKNOWN and left LOW, both operands are LOW, so the min gives LOW. When both sides are
        // UNKNOWN, both operands are UNKNOWN.
        val rightStatus = (if (rightConnectionState.value === BatteryStatus.UNKNOWN) leftConnectionState else rightConnectionState).value
        val lefStatus = (if (leftConnectionState.value === BatteryStatus.UNKNOWN) rightConnectionState else leftConnectionState).value
        // The lower numeric value of the two sides decides the combined status, so the weaker
        // battery wins.
        return BatteryStatus.getBatteryStatus(min(lefStatus.value, rightStatus.value))
    }

    @VisibleForTesting
    fun launchPairingCheck(connectionState: BinauralConnectionState): Job {
        // Runs on the IO context and returns the Job, so tests can wait for it.
        return viewModelScope.launch(coroutineProvider.ioContext) {
            // find device paired to current paired device
            if (connectionState == BinauralConnectionState.DISCONNECTED || interactor.devices.isEmpty()) return@launch

            // Demo mode, both aids connected, or one of two connected all mean there is no pairing
            // prompt.
            if (interactor.isDemoMode || BinauralConnectionState.allConnected(connectionState) || BinauralConnectionState.oneOfTwoConnected(connectionState)) {
                pairingResult.postValue(-1)
                return@launch
            }

            // Query the current pairing status
            if (pairingInteractor.checkPairingStatus() == 2) {
                pairingResult.postValue(-1)
                return@launch
            }
            val device = interactor.masterDevice
            // The master device's partner is looked up by id; a null result or a non-binaural
            // fitting mode yields -1.
            val otherSide = pairingInteractor.findPairedDevice(device.id)

            pairingResult.postValue(if (otherSide?.fittingMode == FittingMode.BINAURAL) resolveDeviceIndex(device) else -1)
        }
    }


    /**
     * Runs only if this view model is registered as an observer of a lifecycle. It then re-reads
     * the interactor's current state, because updates may have been missed while paused.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Get lastest state again
        val connState = interactor.connectionState
        updateForState(connState)
        launchPairingCheck(connState)
    }

    @SuppressLint("MissingSuperCall")
    override fun onConnectionStateChanged(connState: BinauralConnectionState) {
        postConnectionStates()
        updateForState(connState)
        launchPairingCheck(connState)
        connected.postValue(BinauralConnectionState.allConnected(connState))
    }

    /**
     * Passes the side index straight to the router's in-app pairing navigation.
     */
    fun navigateToPairing(side: Int) {
        compute().navigateToInAppPairingFromConnectionDialog(side)
    }

    /**
     * For a LEFT master with no right device the result is 1. For a RIGHT master with no left
     * device it is 0. In every other case, including when both devices are present, it is -1.
     */
    private fun resolveDeviceIndex(device: HaDevice): Int {
        val index = -1
        val complimentaryDevice = if (device.side == Side.LEFT) interactor.rightDevice else interactor.leftDevice
        return if (complimentaryDevice == null && device.side == Side.LEFT) 1 else (if (complimentaryDevice == null && device.side == Side.RIGHT) 0 else index)
    }


    private fun applyBatteryToSide(battery: BatteryStatus, side: Side) {
        // An UNKNOWN battery hides that side's battery row, but its unknown text and gray color
        // are still posted.
        val visibility = if (battery != BatteryStatus.UNKNOWN) View.VISIBLE else View.GONE
        val textResAndColor = getBatteryTextAndColor(battery)
        val text = textResAndColor.first
        val color = textResAndColor.second

        if (side === Side.LEFT) {
            leftVisibility.postValue(visibility)
            leftText.postValue(text)
            leftColor.postValue(color)

        } else {
            rightVisibility.postValue(visibility)
            rightText.postValue(text)
            rightColor.postValue(color)
        }
    }

    private fun applyBatteryIconToSide(battery: BatteryStatus, side: Side) {
        val batteryIcon = getBatteryIcon(battery)

        if (side === Side.LEFT) {
            leftIcon.postValue(batteryIcon)
        } else {
            rightIcon.postValue(batteryIcon)
        }
    }

    /**
     * FULL and any unlisted status, including null, both map to OK in gray; only CRITICAL and LOW
     * get their own colors.
     */
    private fun getBatteryTextAndColor(battery: BatteryStatus?): Pair<Int, Int> {
        return when (battery) {
            BatteryStatus.CRITICAL -> Pair(R.string.battery_critical, R.color.battery_status_critical)
            BatteryStatus.FULL -> Pair(R.string.general_ok, R.color.gray_dark_color)
            BatteryStatus.LOW -> Pair(R.string.battery_low, R.color.battery_status_low)
            BatteryStatus.UNKNOWN -> Pair(R.string.battery_unknown, R.color.gray_dark_color)
            else -> Pair(R.string.general_ok, R.color.gray_dark_color)
        }
    }

    @DrawableRes
    private fun getBatteryIcon(battery: BatteryStatus?): Int {
        return when (battery) {
            BatteryStatus.FULL -> R.drawable.icon_battery_high
            BatteryStatus.LOW -> R.drawable.icon_battery_low
            BatteryStatus.CRITICAL -> R.drawable.icon_battery_empty
            else -> 0
        }
    }

    /**
     * Posts the status text and the connected flag together, so they always agree for a side.
     */
    private fun updateConnectionForSide(side: Side) {
        val connected = isSideConnected(side, getConnectionState())
        val textRes = if (connected) R.string.general_conneted else R.string.battery_not_connected

        if (side === Side.LEFT) {
            leftStatusText.postValue(textRes)
            leftConnected.postValue(connected)
        } else {
            rightStatusText.postValue(textRes)
            rightConnected.postValue(connected)
        }
    }

    private fun updateVisibilityForSide(side: Side) {
        // When disconnected, the divider visibilities keep whatever was last posted.
        if (getConnectionState() === BinauralConnectionState.DISCONNECTED) {
            return
        }
        when (side) {
            Side.LEFT -> {
                // The left divider hides only in RIGHT_OF_ONE, and the right divider only in
                // LEFT_OF_ONE.
                val leftDividerVisibility = if (getConnectionState() === BinauralConnectionState.RIGHT_OF_ONE) View.GONE else View.VISIBLE
                this.leftDividerVisibility.postValue(leftDividerVisibility)
            }
            Side.RIGHT -> {
                val rightDividerVisibility = if (getConnectionState() === BinauralConnectionState.LEFT_OF_ONE) View.GONE else View.VISIBLE
                this.rightDividerVisibility.postValue(rightDividerVisibility)
            }
            else -> {
                // Any Side value other than LEFT or RIGHT shows both dividers.
                leftDividerVisibility.postValue(View.VISIBLE)
                rightDividerVisibility.postValue(View.VISIBLE)
            }
        }
    }

    @VisibleForTesting
    fun isSideConnected(side: Side, connStatus: BinauralConnectionState): Boolean {
        return when (side) {
            Side.LEFT -> connStatus === BinauralConnectionState.TWO_OF_TWO || connStatus === BinauralConnectionState.LEFT_OF_ONE || connStatus === BinauralConnectionState.LEFT_OF_TWO
            Side.RIGHT -> connStatus === BinauralConnectionState.TWO_OF_TWO || connStatus === BinauralConnectionState.RIGHT_OF_ONE || connStatus === BinauralConnectionState.RIGHT_OF_TWO
            else -> false
        }
    }
}
