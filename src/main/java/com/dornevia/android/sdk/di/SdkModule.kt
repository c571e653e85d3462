/*
 * Builds the SDK's object graph by hand. Each create method takes its collaborators as parameters
 * and returns one implementation behind an interface or alias type, so callers wire the graph by
 * passing results of earlier calls into later ones. The module holds no fields, so a dependency is
 * shared only if the caller passes the same instance to every method that needs it. The parameter
 * types force an order. Storage comes first (createServiceStorage, createPersonalProgramStorage,
 * createDeviceStore, createDataModel), then the GATT layer (createResponseBufferFactory,
 * createBleNetwork), then writers and handlers, then createDeviceListener and what depends on it,
 * and createDeviceController last. The adapter chain runs separately, from the transformers
 * through createBleScannerFactory, createBleAdapter and createBleManager to createBleService.
 */
package com.dornevia.android.sdk.di

import android.content.Context
import android.os.Handler
import com.dornevia.android.sdk.BluetoothConnectionListener
import com.dornevia.android.sdk.BluetoothSwitcher
import com.dornevia.android.sdk.DemoSpecification
import com.dornevia.android.sdk.SideStateStore
import com.dornevia.android.sdk.connection.BleConnectionManager
import com.dornevia.android.sdk.connection.BleScanCallback
import com.dornevia.android.sdk.connection.ConnectionManager
import com.dornevia.android.sdk.ble2.BleSocketFactoryImpl
import com.dornevia.android.sdk.ble2.EmulatedBleAdapter
import com.dornevia.android.sdk.ble2.EmulatedBleService
import com.dornevia.android.sdk.ble2.ScanResultMapperImpl
import com.dornevia.android.sdk.bluetooth.bond.BondReceiverFactory
import com.dornevia.android.sdk.ble.gatt2.DeviceModeFactory
import com.dornevia.android.sdk.ble.gatt2.EmulatorGattCallbackFactory
import com.dornevia.android.sdk.bluetooth.scan.DefaultBleScannerFactory
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.control.CharacteristicResponseHandler
import com.dornevia.android.sdk.control.DeviceListener2 as ConnectionEstablisher
import com.dornevia.android.sdk.control.ConnectionFlowManager
import com.dornevia.android.sdk.control.ConnectionLogger
import com.dornevia.android.sdk.control.SessionListener as DeviceActionService
import com.dornevia.android.sdk.control.DeviceConfigSet
import com.dornevia.android.sdk.control.DeviceConnectionManager
import com.dornevia.android.sdk.control.DeviceController
import com.dornevia.android.sdk.control.DeviceEventRouter
import com.dornevia.android.sdk.control.DeviceListener
import com.dornevia.android.sdk.control.DevicePairer
import com.dornevia.android.sdk.control.DeviceSessionController
import com.dornevia.android.sdk.control.DeviceSessionManager
import com.dornevia.android.sdk.control.HearingAidController
import com.dornevia.android.sdk.engine.DeviceManager as HearingAidControllerImpl
import com.dornevia.android.sdk.control.ItemListener
import com.dornevia.android.sdk.control.NetworkDeviceWriter
import com.dornevia.android.sdk.control.PairingCallback
import com.dornevia.android.sdk.control.ProgramListener
import com.dornevia.android.sdk.control.ProgramManager
import com.dornevia.android.sdk.control.ProgramProcessor
import com.dornevia.android.sdk.control.SelectionListener
import com.dornevia.android.sdk.prefs.BleComReadyNotifier
import com.dornevia.android.sdk.volume.VolumeController
import com.dornevia.android.sdk.control.device.characteristic.CharacteristicReadFactory
import com.dornevia.android.sdk.notify.EventSink
import com.dornevia.android.sdk.notify.FittingStatePresenter
import com.dornevia.android.sdk.notify.NotificationCenter
import com.dornevia.android.sdk.program.lookup.ProgramRepository
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.internal.devices.DeviceManagerImpl
import com.dornevia.android.sdk.stack.StackSelector
import com.dornevia.android.sdk.hearingaid.connection.HearingAidConnectionManager
import com.dornevia.android.sdk.engine.mixer.SoundMixerCalculator as SoundmixerCalculator
import com.dornevia.android.sdk.connection.timeout.ConnectionCallback
import com.dornevia.android.sdk.connection.timeout.NoOpConnectionTimeout
import com.dornevia.android.sdk.engine.observer.receiver.SideVolumeManager
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.firmware.FirmwareUpdateManager
import com.dornevia.android.sdk.devicehandling.DeviceModeResolver
import com.dornevia.android.sdk.devicehandling.DeviceStateHandler
import com.dornevia.android.sdk.devicehandling.SessionListener
import com.dornevia.android.sdk.devicehandling.SubscriptionRegistry
import com.dornevia.android.sdk.hearigaids.data.models.ProgramManager as DefaultDeviceStore
import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.IpDataDao
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDao
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramRepository
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDao
import com.dornevia.android.sdk.ble.BleCallback
import com.dornevia.android.sdk.ble.GattController
import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.ble.ResponseQueue
import com.dornevia.android.sdk.ble.gatt.GattCallbackAdapter
import com.dornevia.android.sdk.ble.gatt.ResponseQueueFactoryImpl
import com.dornevia.android.sdk.ble3.FirmwareStateListener
import com.dornevia.android.sdk.ble3.Ts3BoxConnector
import com.dornevia.android.sdk.fitting.store.DeviceDataStore
import com.dornevia.android.sdk.fitting.store.SideSettingsStore

/**
 * Several imports are renamed. The control DeviceListener2 appears as ConnectionEstablisher, the
 * control SessionListener as DeviceActionService, the engine DeviceManager as
 * HearingAidControllerImpl, and the data-models ProgramManager as DefaultDeviceStore. The plain
 * names SessionListener, DeviceManager and ProgramManager refer to the devicehandling,
 * internal.devices and control types, so check the imports before changing a type in any
 * signature.
 */
class SdkModule {

    /**
     * Last step of the adapter chain: it takes the BleConnectionManager that createBleManager
     * returns and exposes Ts3BoxConnector only as a FirmwareStateListener.
     */
    fun createBleService(context: Context, bleManager: BleConnectionManager): FirmwareStateListener {
        return Ts3BoxConnector(context, bleManager)
    }

    fun createBleManager(
        context: Context,
        bleAdapter: ConnectionManager
    ): BleConnectionManager {
        // The ConnectionManager parameter has the type createBleAdapter returns, so this step sits
        // between createBleAdapter and createBleService.
        return EmulatedBleService(context, bleAdapter)
    }

    fun createBleAdapter(
        context: Context,
        demoModeOptions: DeviceConfigSet,
        socketFactory: BleSocketFactoryImpl,
        bleScannerFactory: DefaultBleScannerFactory,
        bleGattTransformer: GattCallbackAdapter.GattResolver,
        emulatedGattFactory: DeviceModeFactory,
        emulatedBondingReceiverFactory: BondReceiverFactory
    ): ConnectionManager {
        // Constructor arguments are positional and differ from this method's parameter order: the
        // socket and scanner factories follow context, and demoModeOptions and bleGattTransformer
        // go last.
        return EmulatedBleAdapter(
            context, socketFactory, bleScannerFactory,
            emulatedGattFactory, emulatedBondingReceiverFactory, demoModeOptions, bleGattTransformer
        )
    }

    fun createBleScannerFactory(
        context: Context, coroutineProvider: ScopeProvider,
        demoModeOptions: DeviceConfigSet, bleSocketFactory: BleSocketFactoryImpl,
        bleScannerTransformer: BleScanCallback.ScanResultTransformer
    ): DefaultBleScannerFactory {
        // DefaultBleScannerFactory takes the socket factory first and context second, unlike the
        // parameter list here; the transformer has the type that createBleScannerTransformer
        // returns.
        return DefaultBleScannerFactory(
            bleSocketFactory, context, coroutineProvider,
            demoModeOptions, bleScannerTransformer
        )
    }

    fun createBleScannerTransformer(bleSocketFactory: BleSocketFactoryImpl): BleScanCallback.ScanResultTransformer {
        // Needs only the BleSocketFactoryImpl, so it can be built before createBleScannerFactory,
        // which consumes the result.
        return ScanResultMapperImpl(
            bleSocketFactory
        )
    }

    fun createBleGattTransformer(): GattCallbackAdapter.GattResolver {
        // Takes no arguments, so it can be built first; its GattResolver is the bleGattTransformer
        // input of createBleAdapter.
        return EmulatorGattCallbackFactory()
    }

    fun createTvProgramActions(
        dataModel: DeviceManager,
        writer: ProgramListener,
        programDataProvider: DeviceStore
    ): PairingCallback {
        // Returns a PairingCallback, which createDeviceProgramActions and createDeviceInitializer
        // receive as their tvProgramActions parameter.
        return DevicePairer(dataModel, writer, programDataProvider)
    }

    fun createBluetoothSwitcher(
        dataModel: DeviceManager,
        bleNetwork: GattController,
        bluetoothOffMap: HashMap<String, Boolean>
    ): BluetoothSwitcher {
        // The caller supplies bluetoothOffMap; this method neither fills nor checks it before
        // passing it to SideStateStore with the data model and GattController.
        return SideStateStore(dataModel, bleNetwork, bluetoothOffMap)
    }

    fun createBluetoothConnectionListener(
        context: Context,
        bleNetwork: GattController
    ): BluetoothConnectionListener {
        // Needs only the context and a GattController, which createBleNetwork builds; the result
        // is one input of createDeviceController.
        return BleComReadyNotifier(context, bleNetwork)
    }

    fun createModeDetectionListener(
        dataModel: DeviceManager,
        brandConfiguration: ArrayList<HaBrandConfiguration>,
        firmwareUpdateManager: FirmwareUpdateManager,
        handlerDeviceListener: DeviceListener,
        notificationCenter: NotificationCenter,
        connectionEstablisher: ConnectionEstablisher
    ): SubscriptionRegistry {
        // Needs both a DeviceListener and a ConnectionEstablisher, so createDeviceListener and
        // createConnectionEstablisher must run first; arguments pass to DeviceStateHandler in the
        // declared order.
        return DeviceStateHandler(
            dataModel, brandConfiguration, firmwareUpdateManager,
            handlerDeviceListener, notificationCenter, connectionEstablisher
        )
    }

    fun createModeDetectionManager(firmwareConfiguration: FirmwareHeader): SessionListener {
        // Depends only on the FirmwareHeader, so it can be built early; createDeviceListener,
        // createNetworkSubscriber and createDeviceController all take the SessionListener it
        // returns.
        return DeviceModeResolver(firmwareConfiguration)
    }

    fun createCharacteristicReadFactory(
        dataModel: DeviceManager,
        handlerDeviceListener: DeviceListener,
        firmwareConfiguration: FirmwareHeader
    ): CharacteristicReadFactory {
        // Requires the DeviceListener, so createDeviceListener must run before this, and this must
        // run before createConnectionEstablisher and createNetworkSubscriber, which take the
        // result.
        return CharacteristicReadFactory(
            dataModel,
            handlerDeviceListener,
            firmwareConfiguration
        )
    }

    fun createConnectionEstablisher(
        bleNetwork: GattController,
        deviceListener: DeviceListener,
        characteristicReadFactory: CharacteristicReadFactory,
        dataModel: DeviceManager
    ): ConnectionEstablisher {
        // Backs the aliased ConnectionEstablisher type with CharacteristicResponseHandler, passing
        // the four arguments in declared order.
        return CharacteristicResponseHandler(
            bleNetwork,
            deviceListener,
            characteristicReadFactory,
            dataModel
        )
    }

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
        // This ProgramManager is the control-package class, not the DefaultDeviceStore alias. It
        // receives dataModel before the writer, and notificationCenter before the personal program
        // storage, so the positional order differs from the parameter list.
        return ProgramManager(
            dataModel, deviceActionWriter, notificationCenter, personalProgramStorage,
            programDataProvider, tvProgramActions, demoSpecification, programStackMapper
        )
    }

    fun createNotificationCenter(
        context: Context,
        notifier: EventSink,
        programDataProvider: DeviceStore
    ): NotificationCenter {
        // The DeviceStore passed here has the type createDeviceStore returns, so the storage chain
        // must exist before notifications can be built.
        return FittingStatePresenter(context, notifier, programDataProvider)
    }

    fun createDeviceActionService(
        deviceActionWriter: ProgramListener,
        dataModel: DeviceManager,
        programDataProvider: DeviceStore,
        notificationCenter: NotificationCenter,
        haBeep: VolumeController
    ): DeviceActionService {
        // DeviceController takes dataModel first, then the writer, then haBeep, which is this
        // method's last parameter; programDataProvider goes last.
        return DeviceController(
            dataModel,
            deviceActionWriter,
            haBeep,
            notificationCenter,
            programDataProvider
        )
    }

    fun createProximityHandler(
        deviceActionWriter: ProgramListener,
        dataModel: DeviceManager,
        handler: Handler
    ): SideVolumeManager {
        // The Android Handler goes first. createNetworkSubscriber and createDeviceController both
        // take a SideVolumeManager as proximityHandler.
        return SideVolumeManager(
            handler,
            dataModel,
            deviceActionWriter
        )
    }

    fun createDeviceActionWriter(bleNetwork: GattController): ProgramListener {
        // Its only input is the GattController, so any ProgramListener built here depends on
        // createBleNetwork having run first.
        return NetworkDeviceWriter(bleNetwork)
    }

    fun createPersonalProgramStorage(
        personalProgramDao: PersonalProgramDao,
        programPreferencesDao: ProgramPreferencesDao,
        ipDataDao: IpDataDao,
        serviceStorage: DeviceDataStore
    ): ProgramRepository {
        // Combines the three DAOs with the DeviceDataStore from createServiceStorage. The
        // ProgramRepository feeds createDeviceStore, which feeds createDataModel, so this starts
        // the storage chain.
        return PersonalProgramRepository(
            personalProgramDao,
            programPreferencesDao,
            ipDataDao,
            serviceStorage
        )
    }

    fun createDeviceStore(personalProgramStorage: ProgramRepository): DeviceStore {
        // DefaultDeviceStore is the alias for the data-models ProgramManager, not the control
        // ProgramManager used in createDeviceProgramActions.
        return DefaultDeviceStore(personalProgramStorage)
    }

    fun createBleNetwork(
        demoModeOptions: DeviceConfigSet,
        programDataProvider: DeviceStore,
        responseBufferFactory: ResponseQueue.ResponseQueueFactory<GattEvent>
    ): GattController {
        // Needs the DeviceStore and a response queue factory for GattEvent, so createDeviceStore
        // and createResponseBufferFactory come first; many later methods take the GattController
        // it returns.
        return HearingAidConnectionManager(
            demoModeOptions,
            programDataProvider,
            responseBufferFactory
        )
    }

    fun createResponseBufferFactory(
        whiteList: List<Int>,
        coroutineProvider: ScopeProvider
    ): ResponseQueue.ResponseQueueFactory<GattEvent> {
        // ResponseQueueFactoryImpl takes the ScopeProvider first and the whiteList second, the
        // reverse of this method's parameters; the two types differ, so a swap would not compile.
        return ResponseQueueFactoryImpl(
            coroutineProvider,
            whiteList
        )
    }

    fun createDataModel(programDataProvider: DeviceStore): DeviceManager {
        // Builds the DeviceManager from the DeviceStore alone; most handler factories below take
        // this result as dataModel.
        return DeviceManagerImpl(programDataProvider)
    }

    fun createDeviceInitializer(
        dataModel: DeviceManager,
        writer: ProgramListener,
        coroutineProvider: ScopeProvider,
        deviceActionService: DeviceActionService,
        programActions: ProgramProcessor,
        connectorAdapter: ConnectionLogger,
        programDataProvider: DeviceStore,
        notificationCenter: NotificationCenter,
        tvProgramActions: PairingCallback,
        firmwareConfiguration: FirmwareHeader
    ): SelectionListener {
        // ConnectionFlowManager receives firmwareConfiguration before tvProgramActions, the
        // reverse of the parameter list; the other arguments keep their order.
        return ConnectionFlowManager(
            dataModel, writer, coroutineProvider,
            deviceActionService, programActions, connectorAdapter,
            programDataProvider, notificationCenter, firmwareConfiguration, tvProgramActions
        )
    }

    fun createDeviceListener(
        deviceInitializer: SelectionListener,
        modeDetectionManager: SessionListener,
        connectorAdapter: ConnectionLogger,
        connectionTimeout: ConnectionCallback,
        programActions: ProgramProcessor,
        dataModel: DeviceManager,
        acceptedModels: IntArray,
        firmwareUpdateManager: FirmwareUpdateManager,
        haBrandConfigurations: ArrayList<HaBrandConfiguration>,
        personalProgramStorage: ProgramRepository,
        programDataProvider: DeviceStore,
        serviceStorage: DeviceDataStore,
        notificationCenter: NotificationCenter,
        coroutineProvider: ScopeProvider,
        demoSpecification: DemoSpecification,
        firmwareConfiguration: FirmwareHeader,
        programStackMapper: StackSelector
    ): DeviceListener {
        // All seventeen arguments reach DeviceSessionManager in declared order. It needs the
        // SelectionListener from createDeviceInitializer, so that comes first. Its result is
        // required by createCharacteristicReadFactory, createConnectionEstablisher,
        // createModeDetectionListener, createNetworkSubscriber and createNetworkCallbacks.
        return DeviceSessionManager(
            deviceInitializer, modeDetectionManager, connectorAdapter, connectionTimeout,
            programActions, dataModel, acceptedModels, firmwareUpdateManager,
            haBrandConfigurations, personalProgramStorage, programDataProvider, serviceStorage,
            notificationCenter, coroutineProvider, demoSpecification, firmwareConfiguration,
            programStackMapper
        )
    }

    fun createNetworkCallbacks(
        networkSubscriber: ItemListener,
        deviceListener: DeviceListener
    ): ArrayList<BleCallback> {
        // The list holds exactly one BleCallback, a DeviceEventRouter joining the ItemListener and
        // the DeviceListener. It is a mutable ArrayList, so a caller can append callbacks before
        // passing it to createDeviceController.
        val callbacks = arrayListOf<BleCallback>(DeviceEventRouter(networkSubscriber, deviceListener))
        return callbacks
    }

    fun createNetworkSubscriber(
        bleNetwork: GattController,
        connectionEstablisher: ConnectionEstablisher,
        modeDetectionManager: SessionListener,
        modeDetectionListener: SubscriptionRegistry,
        deviceListener: DeviceListener,
        proximityHandler: SideVolumeManager,
        dataModel: DeviceManager,
        demoSpecification: DemoSpecification,
        programDataProvider: DeviceStore,
        characteristicReadFactory: CharacteristicReadFactory
    ): ItemListener {
        // Takes nearly every handler built earlier, including the SubscriptionRegistry and
        // SideVolumeManager, so it is among the last things built, just before
        // createNetworkCallbacks.
        return DeviceConnectionManager(
            bleNetwork, connectionEstablisher, modeDetectionManager,
            modeDetectionListener, deviceListener, proximityHandler, dataModel, demoSpecification, programDataProvider,
            characteristicReadFactory
        )
    }

    fun createConnectorAdapter(
        bleNetwork: GattController,
        firmwareUpdateManager: FirmwareUpdateManager
    ): ConnectionLogger {
        // Needs the GattController and the FirmwareUpdateManager; createDeviceInitializer,
        // createDeviceListener and createDeviceController take the ConnectionLogger it returns.
        return DeviceSessionController(bleNetwork, firmwareUpdateManager)
    }

    fun createServiceStorage(): DeviceDataStore {
        // Takes no arguments, so it can be built first; createPersonalProgramStorage,
        // createDeviceListener and createDeviceController take the DeviceDataStore it returns.
        return SideSettingsStore()
    }

    fun createConnectionTimeout(): ConnectionCallback {
        // Takes no arguments; createDeviceListener takes the ConnectionCallback it returns as
        // connectionTimeout.
        return NoOpConnectionTimeout()
    }

    fun createDeviceController(
        context: Context,
        networkCallbacks: ArrayList<BleCallback>,
        deviceProgramActions: ProgramProcessor,
        deviceActionService: DeviceActionService,
        connectorAdapter: ConnectionLogger,
        proximityHandler: SideVolumeManager,
        bleNetwork: GattController,
        firmwareUpdateManager: FirmwareUpdateManager,
        dataModelProvider: DeviceManager,
        programDataProvider: DeviceStore,
        modeDetectionManager: SessionListener,
        soundmixerCalculatorFactory: SoundmixerCalculator.CalculatorPool,
        serviceStorage: DeviceDataStore,
        bluetoothConnectionListener: BluetoothConnectionListener,
        notificationCenter: NotificationCenter,
        modeDetectionListener: SubscriptionRegistry,
        bluetoothSwitcher: BluetoothSwitcher,
        connectionEstablisher: ConnectionEstablisher,
        demoSpecification: DemoSpecification
    ): HearingAidController {

        // HearingAidControllerImpl is the alias for the engine DeviceManager. Arguments are
        // positional and reordered: bleNetwork moves to second, notificationCenter comes before
        // bluetoothConnectionListener, and bluetoothSwitcher before modeDetectionListener. These
        // neighbours have different types, so a wrong order fails to compile rather than silently
        // swapping values.
        return HearingAidControllerImpl(
            context,
            bleNetwork,
            networkCallbacks,
            deviceProgramActions,
            deviceActionService,
            connectorAdapter,
            proximityHandler,
            firmwareUpdateManager,
            dataModelProvider,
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
}
