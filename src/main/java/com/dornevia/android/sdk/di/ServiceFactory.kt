/*
 * Builds the SDK's BLE, device, program, storage and notification objects, nearly always with one
 * constructor call per method, and returns each under an interface or base type. The factory keeps
 * no state and caches nothing, so every call yields a fresh instance. The caller decides what is
 * shared: the same GattController, DeviceManager or DeviceStore has to be passed to every method
 * that should work on it. Outputs feed later inputs, which fixes a build order. Storage, the
 * program repository, DeviceStore and DeviceManager come first. The queue factories, adapter and
 * GattController follow, then the listeners and handlers, and createHearingAidController comes
 * last.
 */
package com.dornevia.android.sdk.di

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import com.dornevia.android.sdk.BluetoothConnectionListener
import com.dornevia.android.sdk.BluetoothSwitcher
import com.dornevia.android.sdk.DemoSpecification
import com.dornevia.android.sdk.SideStateStore
import com.dornevia.android.sdk.ble.BleCallback
import com.dornevia.android.sdk.ble.GattController
import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.ble.GattRequest
import com.dornevia.android.sdk.ble.RequestQueue
import com.dornevia.android.sdk.ble.ResponseQueue
import com.dornevia.android.sdk.ble.gatt.GattCallbackAdapter
import com.dornevia.android.sdk.ble.gatt.BleConnectionManager as GattControllerImpl
import com.dornevia.android.sdk.ble.gatt.RequestQueueFactoryImpl
import com.dornevia.android.sdk.ble.gatt.ResponseQueueFactoryImpl
import com.dornevia.android.sdk.connection.BleConnectionManager
import com.dornevia.android.sdk.connection.ConnectionManager
import com.dornevia.android.sdk.ble2.BleSocketFactoryImpl
import com.dornevia.android.sdk.ble2.EmulatedBleAdapter
import com.dornevia.android.sdk.ble2.EmulatedBleService
import com.dornevia.android.sdk.bluetooth.bond.BondReceiverFactory
import com.dornevia.android.sdk.ble.gatt2.DeviceModeFactory
import com.dornevia.android.sdk.ble.gatt2.EmulatorGattCallbackFactory
import com.dornevia.android.sdk.bluetooth.scan.DefaultBleScannerFactory
import com.dornevia.android.sdk.control.CharacteristicResponseHandler
import com.dornevia.android.sdk.control.ConnectionFlowManager
import com.dornevia.android.sdk.control.ConnectionLogger
import com.dornevia.android.sdk.engine.DeviceManager as DefaultHearingAidController
import com.dornevia.android.sdk.control.DeviceConfigSet
import com.dornevia.android.sdk.control.DeviceConnectionManager
import com.dornevia.android.sdk.control.DeviceController
import com.dornevia.android.sdk.control.DeviceEventRouter
import com.dornevia.android.sdk.control.DeviceListener
import com.dornevia.android.sdk.control.DeviceListener2
import com.dornevia.android.sdk.control.DevicePairer
import com.dornevia.android.sdk.control.DeviceSessionController
import com.dornevia.android.sdk.control.DeviceSessionManager
import com.dornevia.android.sdk.control.HearingAidController
import com.dornevia.android.sdk.control.ItemListener
import com.dornevia.android.sdk.control.NetworkDeviceWriter
import com.dornevia.android.sdk.control.PairingCallback
import com.dornevia.android.sdk.control.ProgramListener
import com.dornevia.android.sdk.control.ProgramManager
import com.dornevia.android.sdk.control.ProgramProcessor
import com.dornevia.android.sdk.control.SelectionListener
import com.dornevia.android.sdk.control.SessionListener
import com.dornevia.android.sdk.prefs.BleComReadyNotifier
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.internal.devices.DeviceManagerImpl
import com.dornevia.android.sdk.stack.StackSelector
import com.dornevia.android.sdk.engine.observer.receiver.SideVolumeManager
import com.dornevia.android.sdk.engine.mixer.SoundMixerCalculator
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingManager
import com.dornevia.android.sdk.connection.timeout.ConnectionCallback
import com.dornevia.android.sdk.connection.timeout.ConnectionTimeoutManager
import com.dornevia.android.sdk.volume.VolumeController
import com.dornevia.android.sdk.control.device.characteristic.CharacteristicReadFactory
import com.dornevia.android.sdk.notify.EventSink
import com.dornevia.android.sdk.notify.FittingStatePresenter
import com.dornevia.android.sdk.notify.NotificationCenter
import com.dornevia.android.sdk.program.lookup.ProgramRepository
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.ble3.FirmwareStateListener
import com.dornevia.android.sdk.ble3.Ts3BoxConnector
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.firmware.FirmwareUpdateManager
import com.dornevia.android.sdk.devicehandling.DeviceModeResolver
import com.dornevia.android.sdk.devicehandling.DeviceStateHandler
import com.dornevia.android.sdk.devicehandling.SubscriptionRegistry
import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore
import com.dornevia.android.sdk.hearigaids.data.models.ProgramManager as DeviceStoreImpl
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.IpDataDao
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDao
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramRepository
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDao
import com.dornevia.android.sdk.fitting.store.DeviceDataStore
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore

/**
 * With no fields and no constructor parameters, an instance can be made anywhere. Its methods may
 * run in any order that their inputs allow.
 */
class ServiceFactory {

    /**
     * Assembles the top-level controller from objects built by the other methods here, so it can
     * only run after them. It needs networkCallbacks from createNetworkCallbacks, the
     * DeviceListener2 from createConnectionEstablisher and the SubscriptionRegistry from
     * createModeDetectionListener.
     */
    fun createHearingAidController(
        context: Context,
        networkCallbacks: ArrayList<BleCallback>,
        deviceProgramActions: ProgramProcessor,
        deviceActionService: SessionListener,
        connectorAdapter: ConnectionLogger,
        proximityHandler: SideVolumeManager,
        bleNetwork: GattController,
        firmwareUpdateManager: FirmwareUpdateManager,
        dataModel: DeviceManager,
        programDataProvider: DeviceStore,
        modeDetectionManager: com.dornevia.android.sdk.devicehandling.SessionListener,
        serviceStorage: DeviceDataStore,
        bluetoothConnectionListener: BluetoothConnectionListener,
        bluetoothSwitcher: BluetoothSwitcher,
        notificationCenter: NotificationCenter,
        modeDetectionListener: SubscriptionRegistry,
        connectionEstablisher: DeviceListener2,
        soundmixerCalculatorFactory: SoundMixerCalculator.CalculatorPool,
        demoSpecification: DemoSpecification
    ): HearingAidController {
        // DefaultHearingAidController is an import alias for the engine package's DeviceManager,
        // not the internal.devices DeviceManager passed in as dataModel. Arguments are positional
        // and follow a different order from the parameters: bleNetwork goes second, and
        // soundmixerCalculatorFactory comes before serviceStorage. The compiler catches a swap
        // only where the two types differ.
        return DefaultHearingAidController(
            context,
            bleNetwork,
            networkCallbacks,
            deviceProgramActions,
            deviceActionService,
            connectorAdapter,
            proximityHandler,
            firmwareUpdateManager,
            dataModel,
            programDataProvider,
            modeDetectionManager,
            soundmixerCalculatorFactory,
            serviceStorage,
            notificationCenter,
            bluetoothConnectionListener,
            bluetoothSwitcher,
            modeDetectionListener,
            connectionEstablisher,
            demoSpecification
        )
    }

    /**
     * Parameters are forwarded in reverse order, with coroutineProvider first. whiteList is not
     * inspected here, so an empty list reaches ResponseQueueFactoryImpl as given.
     */
    fun createResponseBufferFactory(
        whiteList: List<Int>,
        coroutineProvider: ScopeProvider
    ): ResponseQueue.ResponseQueueFactory<GattEvent> {
        return ResponseQueueFactoryImpl(coroutineProvider, whiteList)
    }

    /**
     * Wraps the connection-package BleConnectionManager from createBleManager, not the ble.gatt
     * class imported under the alias GattControllerImpl. The result is exposed only as a
     * FirmwareStateListener.
     */
    fun createBleDeviceFinder(
        context: Context,
        bleManager: BleConnectionManager
    ): FirmwareStateListener {
        return Ts3BoxConnector(context, bleManager)
    }

    /**
     * The ConnectionLogger built here is later an input to createDeviceListener,
     * createDeviceInitializer and createHearingAidController. That means bleNetwork and
     * firmwareUpdateManager must exist before any of those run.
     */
    fun createConnectorAdapter(
        bleNetwork: GattController,
        firmwareUpdateManager: FirmwareUpdateManager
    ): ConnectionLogger {
        return DeviceSessionController(
            bleNetwork,
            firmwareUpdateManager
        )
    }

    /**
     * The returned control.SessionListener is a different type from the
     * devicehandling.SessionListener produced by createModeDetectionManager. writer has the
     * ProgramListener type that createDeviceActionWriter returns.
     */
    fun createDeviceActionService(
        dataModel: DeviceManager,
        writer: ProgramListener,
        haBeep: VolumeController,
        notificationCenter: NotificationCenter,
        programDataProvider: DeviceStore
    ): SessionListener {
        return DeviceController(
            dataModel,
            writer,
            haBeep,
            notificationCenter,
            programDataProvider
        )
    }

    /**
     * Requires characteristicReadFactory, so createCharacteristicReadFactory, and with it a
     * DeviceListener, must come first. The resulting ItemListener is the networkSubscriber input
     * of createNetworkCallbacks.
     */
    fun createNetworkSubscriber(
        bleNetwork: GattController,
        connectionEstablisher: DeviceListener2,
        modeDetectionManager: com.dornevia.android.sdk.devicehandling.SessionListener,
        modeDetectionListener: SubscriptionRegistry,
        deviceListener: DeviceListener,
        proximityHandler: SideVolumeManager,
        dataModel: DeviceManager,
        demoSpecification: DemoSpecification,
        programDataProvider: DeviceStore,
        characteristicReadFactory: CharacteristicReadFactory
    ): ItemListener {
        return DeviceConnectionManager(
            bleNetwork,
            connectionEstablisher,
            modeDetectionManager,
            modeDetectionListener,
            deviceListener,
            proximityHandler,
            dataModel,
            demoSpecification,
            programDataProvider,
            characteristicReadFactory
        )
    }

    /**
     * Builds a new mutable list with exactly two callbacks: iapCallback first, then a
     * DeviceEventRouter combining networkSubscriber and deviceListener. Anything iterating the
     * list meets them in that order. Because each call makes a fresh list, entries a caller adds
     * later change only that list.
     */
    fun createNetworkCallbacks(
        networkSubscriber: ItemListener,
        deviceListener: DeviceListener,
        iapCallback: InAppPairingManager
    ): ArrayList<BleCallback> {
        return arrayListOf(iapCallback, DeviceEventRouter(networkSubscriber, deviceListener))
    }

    /**
     * acceptedModels and haBrandConfigurations are forwarded without checks, so an empty array or
     * list reaches DeviceSessionManager as is. deviceInitializer and connectionTimeout must be
     * built first. The result feeds createCharacteristicReadFactory, createConnectionEstablisher,
     * createModeDetectionListener and createNetworkSubscriber.
     */
    fun createDeviceListener(
        deviceInitializer: SelectionListener,
        connectorAdapter: ConnectionLogger,
        connectionTimeout: ConnectionCallback,
        programActions: ProgramProcessor,
        dataModel: DeviceManager,
        firmwareUpdateManager: FirmwareUpdateManager,
        personalProgramStorage: ProgramRepository,
        programDataProvider: DeviceStore,
        serviceStorage: DeviceDataStore,
        notificationCenter: NotificationCenter,
        modeDetectionManager: com.dornevia.android.sdk.devicehandling.SessionListener,
        coroutineProvider: ScopeProvider,
        acceptedModels: IntArray,
        haBrandConfigurations: ArrayList<HaBrandConfiguration>,
        demoSpecification: DemoSpecification,
        firmwareConfiguration: FirmwareHeader,
        programStackMapper: StackSelector
    ): DeviceListener {
        // The argument order differs from the parameter list: modeDetectionManager goes second and
        // acceptedModels seventh. When adding an argument, match the constructor's positions
        // rather than this method's.
        return DeviceSessionManager(
            deviceInitializer,
            modeDetectionManager,
            connectorAdapter,
            connectionTimeout,
            programActions,
            dataModel,
            acceptedModels,
            firmwareUpdateManager,
            haBrandConfigurations,
            personalProgramStorage,
            programDataProvider,
            serviceStorage,
            notificationCenter,
            coroutineProvider,
            demoSpecification,
            firmwareConfiguration,
            programStackMapper
        )
    }

    /**
     * tvProgramActions is the PairingCallback from createTvProgramActions, so that method runs
     * before this one. The same PairingCallback also goes to createDeviceProgramActions.
     */
    fun createDeviceInitializer(
        dataModel: DeviceManager,
        writer: ProgramListener,
        deviceActionService: SessionListener,
        programActions: ProgramProcessor,
        connectorAdapter: ConnectionLogger,
        programDataProvider: DeviceStore,
        notificationCenter: NotificationCenter,
        tvProgramActions: PairingCallback,
        coroutineProvider: ScopeProvider,
        firmwareConfiguration: FirmwareHeader
    ): SelectionListener {
        // coroutineProvider moves to third position here and tvProgramActions to last, unlike the
        // parameter order.
        return ConnectionFlowManager(
            dataModel,
            writer,
            coroutineProvider,
            deviceActionService,
            programActions,
            connectorAdapter,
            programDataProvider,
            notificationCenter,
            firmwareConfiguration,
            tvProgramActions
        )
    }

    /**
     * Depends only on the DeviceStore, which makes the DeviceManager one of the first shared
     * objects to build. Many other methods here take it as dataModel.
     */
    fun createDataModel(
        programDataProvider: DeviceStore
    ): DeviceManager {
        return DeviceManagerImpl(
            programDataProvider
        )
    }

    /**
     * Takes no inputs. Its only consumer in this factory is the bleGattTransformer parameter of
     * createBleAdapter.
     */
    fun createGattTransformer(): GattCallbackAdapter.GattResolver {
        return EmulatorGattCallbackFactory()
    }

    /**
     * Combines the scanner, gatt, socket and bonding-receiver factories with the DeviceConfigSet
     * into one ConnectionManager. That result is the input to both createBleManager and
     * createBleNetwork.
     */
    fun createBleAdapter(
        context: Context,
        demoModeOptions: DeviceConfigSet,
        scannerFactory: DefaultBleScannerFactory,
        bleGattTransformer: GattCallbackAdapter.GattResolver,
        emulatedGattFactory: DeviceModeFactory,
        emulatedSocketFactory: BleSocketFactoryImpl,
        emulatedBondingReceiverFactory: BondReceiverFactory
    ): ConnectionManager {
        // demoModeOptions moves to sixth position and bleGattTransformer to last, behind the three
        // factory arguments.
        return EmulatedBleAdapter(
            context,
            emulatedSocketFactory,
            scannerFactory,
            emulatedGattFactory,
            emulatedBondingReceiverFactory,
            demoModeOptions,
            bleGattTransformer
        )
    }

    fun createBleManager(
        context: Context,
        bleAdapter: ConnectionManager
    ): BleConnectionManager {
        return EmulatedBleService(context, bleAdapter)
    }

    /**
     * GattControllerImpl is the alias for the ble.gatt BleConnectionManager. It receives the
     * request factory before the response factory, the reverse of the parameter order. The
     * returned GattController is the bleNetwork that many later methods take.
     */
    fun createBleNetwork(
        bleAdapter: ConnectionManager,
        responseBufferFactory: ResponseQueue.ResponseQueueFactory<GattEvent>,
        requestBufferFactory: RequestQueue.QueueFactory<GattRequest>
    ): GattController {
        return GattControllerImpl(
            requestBufferFactory,
            responseBufferFactory,
            bleAdapter
        )
    }

    /**
     * Forwards in the same way as createResponseBufferFactory, with the ScopeProvider first and
     * whiteList second.
     */
    fun createRequestBufferFactory(
        whiteList: List<Int>,
        coroutineProvider: ScopeProvider
    ): RequestQueue.QueueFactory<GattRequest> {
        return RequestQueueFactoryImpl(coroutineProvider, whiteList)
    }

    /**
     * DeviceStoreImpl aliases the data-models ProgramManager, which is distinct from the
     * control.ProgramManager built in createDeviceProgramActions.
     */
    fun createDeviceStore(
        personalProgramStorage: ProgramRepository
    ): DeviceStore {
        return DeviceStoreImpl(personalProgramStorage)
    }

    /**
     * This is the only method taking SharedPreferences. The resulting DeviceDataStore feeds
     * createPersonalProgramStorage and, as serviceStorage, createDeviceListener and
     * createHearingAidController.
     */
    fun createServiceStorage(
        sharedPreferences: SharedPreferences
    ): DeviceDataStore {
        return PreferencesSettingsStore(sharedPreferences)
    }

    /**
     * Needs the three DAOs plus serviceStorage, so createServiceStorage runs before it. Its result
     * feeds createDeviceStore, the first step toward the DeviceManager.
     */
    fun createPersonalProgramStorage(
        personalProgramDao: PersonalProgramDao,
        programPreferencesDao: ProgramPreferencesDao,
        ipDataDao: IpDataDao,
        serviceStorage: DeviceDataStore
    ): ProgramRepository {
        return PersonalProgramRepository(
            personalProgramDao,
            programPreferencesDao,
            ipDataDao,
            serviceStorage
        )
    }

    /**
     * The only method here that returns a ProgramListener. Its writer over bleNetwork is an input
     * to createProximityHandler, createDeviceProgramActions, createDeviceInitializer,
     * createDeviceActionService and createTvProgramActions.
     */
    fun createDeviceActionWriter(
        bleNetwork: GattController
    ): ProgramListener {
        return NetworkDeviceWriter(bleNetwork)
    }

    /**
     * The Handler goes first in the constructor even though it is last among the parameters. Which
     * Looper it is bound to is left to the caller.
     */
    fun createProximityHandler(
        deviceActionWriter: ProgramListener,
        dataModel: DeviceManager,
        handler: Handler
    ): SideVolumeManager {
        return SideVolumeManager(
            handler,
            dataModel,
            deviceActionWriter
        )
    }

    /**
     * Builds control.ProgramManager, not the aliased DeviceStoreImpl. dataModel goes first in the
     * call, ahead of deviceActionWriter.
     */
    fun createDeviceProgramActions(
        deviceActionWriter: ProgramListener,
        dataModel: DeviceManager,
        personalProgramStorage: ProgramRepository,
        programDataProvider: DeviceStore,
        notificationCenter: NotificationCenter,
        tvProgramActions: PairingCallback,
        demoSpecification: DemoSpecification,
        programStackMapper: StackSelector
    ): ProgramProcessor {
        return ProgramManager(
            dataModel,
            deviceActionWriter,
            notificationCenter,
            personalProgramStorage,
            programDataProvider,
            tvProgramActions,
            demoSpecification,
            programStackMapper
        )
    }

    /**
     * A DeviceStore is required, so createDeviceStore comes before this. The NotificationCenter
     * returned here is passed to many later methods.
     */
    fun createNotificationCenter(
        context: Context,
        notifier: EventSink,
        programDataProvider: DeviceStore
    ): NotificationCenter {
        return FittingStatePresenter(
            context,
            notifier,
            programDataProvider
        )
    }

    /**
     * Needs only the Context and bleNetwork, so it can be built as soon as createBleNetwork has
     * returned.
     */
    fun createBluetoothConnectionListener(
        context: Context,
        bleNetwork: GattController
    ): BluetoothConnectionListener {
        return BleComReadyNotifier(
            context,
            bleNetwork
        )
    }

    /**
     * bluetoothOffMap is handed to SideStateStore as the same HashMap object the caller supplied,
     * with no copy made in this method.
     */
    fun createBluetoothSwitcher(
        dataModel: DeviceManager,
        bleNetwork: GattController,
        bluetoothOffMap: HashMap<String, Boolean>
    ): BluetoothSwitcher {
        return SideStateStore(
            dataModel,
            bleNetwork,
            bluetoothOffMap
        )
    }

    /**
     * Creates the concrete CharacteristicReadFactory type rather than an interface. It needs a
     * DeviceListener, so createDeviceListener comes first. The result goes to
     * createNetworkSubscriber and createConnectionEstablisher.
     */
    fun createCharacteristicReadFactory(
        dataModel: DeviceManager,
        handlerDeviceListener: DeviceListener,
        firmwareConfiguration: FirmwareHeader
    ): CharacteristicReadFactory {
        return CharacteristicReadFactory(
            dataModel,
            handlerDeviceListener,
            firmwareConfiguration
        )
    }

    /**
     * The returned DeviceListener2 feeds createModeDetectionListener, createNetworkSubscriber and
     * createHearingAidController. It therefore has to be built after
     * createCharacteristicReadFactory and before those three.
     */
    fun createConnectionEstablisher(
        bleNetwork: GattController,
        deviceListener: DeviceListener,
        characteristicReadFactory: CharacteristicReadFactory,
        dataModel: DeviceManager
    ): DeviceListener2 {
        return CharacteristicResponseHandler(
            bleNetwork,
            deviceListener,
            characteristicReadFactory,
            dataModel
        )
    }

    /**
     * Depends only on the FirmwareHeader. Its devicehandling.SessionListener is the
     * modeDetectionManager input of createDeviceListener, createNetworkSubscriber and
     * createHearingAidController.
     */
    fun createModeDetectionManager(
        firmwareConfiguration: FirmwareHeader
    ): com.dornevia.android.sdk.devicehandling.SessionListener {
        return DeviceModeResolver(firmwareConfiguration)
    }

    /**
     * Needs connectionEstablisher, so createConnectionEstablisher runs first. The returned
     * SubscriptionRegistry goes to createNetworkSubscriber and createHearingAidController.
     */
    fun createModeDetectionListener(
        dataModel: DeviceManager,
        brandConfiguration: ArrayList<HaBrandConfiguration>,
        firmwareUpdateManager: FirmwareUpdateManager,
        handlerDeviceListener: DeviceListener,
        notificationCenter: NotificationCenter,
        connectionEstablisher: DeviceListener2
    ): SubscriptionRegistry {
        return DeviceStateHandler(
            dataModel,
            brandConfiguration,
            firmwareUpdateManager,
            handlerDeviceListener,
            notificationCenter,
            connectionEstablisher
            )
    }

    /**
     * The returned ConnectionCallback is the connectionTimeout input of createDeviceListener, so
     * it is built before that listener.
     */
    fun createConnectionTimeout(
        dataModel: DeviceManager,
        notificationCenter: NotificationCenter
    ): ConnectionCallback {
        return ConnectionTimeoutManager(dataModel, notificationCenter)
    }

    /**
     * The resulting PairingCallback is the tvProgramActions input of both createDeviceInitializer
     * and createDeviceProgramActions.
     */
    fun createTvProgramActions(
        dataModel: DeviceManager,
        writer: ProgramListener,
        programDataProvider: DeviceStore
    ): PairingCallback {
        return DevicePairer(dataModel, writer, programDataProvider)
    }

}
