/*
 * Builds the SDK's hearing-aid object graph: each method takes finished collaborators as
 * parameters and returns one new implementation behind an interface type. The class has no fields,
 * so whether two consumers share an instance is decided entirely by whoever calls these methods
 * and which object it passes in. Parameter types fix a build order: SideSettingsStore and the DAOs
 * feed the program repository, then DeviceStore, then DeviceManager, then the writers and action
 * services, then DeviceListener, and only after that the listeners, callbacks and controller that
 * depend on it. A separate chain builds scanning and the Ts3 connector from a scan transformer up
 * to a FirmwareStateListener.
 */
package com.dornevia.android.sdk.app.module.network

import android.content.Context
import android.os.Handler
import com.dornevia.android.sdk.BluetoothConnectionListener
import com.dornevia.android.sdk.BluetoothSwitcher
import com.dornevia.android.sdk.DemoSpecification
import com.dornevia.android.sdk.SideStateStore
import com.dornevia.android.sdk.ble.BleCallback
import com.dornevia.android.sdk.ble.GattController
import com.dornevia.android.sdk.ble.GattEvent
import com.dornevia.android.sdk.ble.ResponseQueue.ResponseQueueFactory
import com.dornevia.android.sdk.ble.gatt.BluetoothGattFactory
import com.dornevia.android.sdk.ble.gatt.GattCallbackAdapter.GattResolver as ResolverCallback
import com.dornevia.android.sdk.ble.gatt.ResponseQueueFactoryImpl
import com.dornevia.android.sdk.ble3.FirmwareStateListener
import com.dornevia.android.sdk.ble3.Ts3BoxConnector
import com.dornevia.android.sdk.connection.BleConnectionManager
import com.dornevia.android.sdk.connection.BleLeScanner
import com.dornevia.android.sdk.connection.BleManagerImpl
import com.dornevia.android.sdk.connection.BleScanCallback.ScanResultTransformer
import com.dornevia.android.sdk.connection.BleScanner
import com.dornevia.android.sdk.connection.ConnectionManager
import com.dornevia.android.sdk.connection.DefaultBleAdapter
import com.dornevia.android.sdk.connection.ScanResultMapper
import com.dornevia.android.sdk.control.CharacteristicResponseHandler
import com.dornevia.android.sdk.control.ConnectionFlowManager
import com.dornevia.android.sdk.control.ConnectionLogger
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
import com.dornevia.android.sdk.engine.DeviceManager as HearingAidControllerImpl
import com.dornevia.android.sdk.control.ItemListener
import com.dornevia.android.sdk.control.NetworkDeviceWriter
import com.dornevia.android.sdk.control.PairingCallback
import com.dornevia.android.sdk.control.ProgramListener
import com.dornevia.android.sdk.control.ProgramManager
import com.dornevia.android.sdk.control.ProgramProcessor
import com.dornevia.android.sdk.control.SelectionListener
import com.dornevia.android.sdk.control.SessionListener
import com.dornevia.android.sdk.hearingaid.connection.HearingAidConnectionManager
import com.dornevia.android.sdk.volume.VolumeController
import com.dornevia.android.sdk.control.device.characteristic.CharacteristicReadFactory
import com.dornevia.android.sdk.program.lookup.ProgramRepository
import com.dornevia.android.sdk.notify.EventSink
import com.dornevia.android.sdk.notify.FittingStatePresenter
import com.dornevia.android.sdk.notify.NotificationCenter
import com.dornevia.android.sdk.engine.mixer.SoundMixerCalculator.CalculatorPool
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.internal.devices.DeviceManagerImpl
import com.dornevia.android.sdk.stack.StackSelector
import com.dornevia.android.sdk.engine.observer.receiver.SideVolumeManager
import com.dornevia.android.sdk.prefs.BleComReadyNotifier
import com.dornevia.android.sdk.connection.timeout.ConnectionCallback
import com.dornevia.android.sdk.connection.timeout.NoOpConnectionTimeout
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.firmware.FirmwareUpdateManager
import com.dornevia.android.sdk.devicehandling.DeviceModeResolver
import com.dornevia.android.sdk.devicehandling.DeviceStateHandler
import com.dornevia.android.sdk.devicehandling.SubscriptionRegistry as ModeDetectionListener
import com.dornevia.android.sdk.devicehandling.SessionListener as ModeDetectionManager
import com.dornevia.android.sdk.hearigaids.data.models.DeviceStore
import com.dornevia.android.sdk.hearigaids.data.models.ProgramManager as DeviceStoreImpl
import com.dornevia.android.sdk.hearigaids.data.models.HaBrandConfiguration
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.IpDataDao
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramDao
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.PersonalProgramRepository
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDao
import com.dornevia.android.sdk.fitting.store.DeviceDataStore
import com.dornevia.android.sdk.fitting.store.SideSettingsStore

/**
 * Several imported names are aliases: HearingAidControllerImpl is engine.DeviceManager (not the
 * internal.devices.DeviceManager used as the dataModel type), ModeDetectionManager is
 * devicehandling.SessionListener (not control.SessionListener), ModeDetectionListener is
 * devicehandling.SubscriptionRegistry, DeviceStoreImpl is the hearigaids ProgramManager, and
 * ResolverCallback is GattCallbackAdapter.GattResolver.
 */
internal class SdkProvidersModule {

    /**
     * Top of the graph: nearly every other provider's product arrives here, including the callback
     * list from provideNetworkCallbacks. The argument order differs from the parameter order:
     * bleNetwork goes second, notificationCenter precedes bluetoothConnectionListener, and
     * bluetoothSwitcher precedes modeDetectionListener, so any edit must follow the constructor's
     * order, not this method's.
     */
    fun provideDeviceController(
            context: Context,
            networkCallbacks: ArrayList<BleCallback>,
            deviceProgramActions: ProgramProcessor,
            deviceActionService: SessionListener,
            connectorAdapter: ConnectionLogger,
            proximityHandler: SideVolumeManager,
            bleNetwork: GattController,
            firmwareUpdateManager: FirmwareUpdateManager,
            dataModelProvider: DeviceManager,
            programDataProvider: DeviceStore,
            modeDetectionManager: ModeDetectionManager,
            soundmixerCalculatorFactory: CalculatorPool,
            serviceStorage: DeviceDataStore,
            bluetoothConnectionListener: BluetoothConnectionListener,
            notificationCenter: NotificationCenter,
            modeDetectionListener: ModeDetectionListener,
            bluetoothSwitcher: BluetoothSwitcher,
            connectionEstablisher: DeviceListener2,
            demoSpecification: DemoSpecification): HearingAidController =
            HearingAidControllerImpl(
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
                    demoSpecification)

    /**
     * Takes no arguments, so each call yields an independent mapper; provideBleScanner is the
     * consumer within this module.
     */
    fun provideBleScanResultTransformer(): ScanResultTransformer = ScanResultMapper()

    /**
     * Needs no inputs; the result is handed to provideDeviceListener as its connectionTimeout.
     */
    fun provideConnectionTimeout(): ConnectionCallback = NoOpConnectionTimeout()

    /**
     * The same DeviceDataStore is meant to reach providePersonalProgramStorage,
     * provideDeviceListener and provideDeviceController, but it is shared only if the caller
     * passes one instance to each.
     */
    fun provideServiceStorage(): DeviceDataStore = SideSettingsStore()

    /**
     * Combines the GATT controller with firmware update state; the resulting ConnectionLogger is a
     * dependency of both provideDeviceInitializer and provideDeviceListener.
     */
    fun provideConnectorAdapter(
            bleNetwork: GattController,
            firmwareUpdateManager: FirmwareUpdateManager): ConnectionLogger =
            DeviceSessionController(bleNetwork, firmwareUpdateManager)

    /**
     * Needs both the DeviceListener and the DeviceListener2, so it can only run after
     * provideDeviceListener and provideConnectionEstablisher; arguments go to the constructor in
     * declaration order.
     */
    fun provideNetworkSubscriber(
            bleNetwork: GattController,
            connectionEstablisher: DeviceListener2,
            modeDetectionManager: ModeDetectionManager,
            modeDetectionListener: ModeDetectionListener,
            deviceListener: DeviceListener,
            proximityHandler: SideVolumeManager,
            dataModel: DeviceManager,
            demoSpecification: DemoSpecification,
            programDataProvider: DeviceStore,
            characteristicReadFactory: CharacteristicReadFactory): ItemListener =
            DeviceConnectionManager(
                    bleNetwork,
                    connectionEstablisher,
                    modeDetectionManager,
                    modeDetectionListener,
                    deviceListener,
                    proximityHandler,
                    dataModel,
                    demoSpecification,
                    programDataProvider,
                    characteristicReadFactory)

    /**
     * Returns a mutable list holding exactly one DeviceEventRouter that wraps the ItemListener and
     * DeviceListener; the list is what provideDeviceController receives as networkCallbacks.
     */
    fun provideNetworkCallbacks(networkSubscriber: ItemListener, deviceListener: DeviceListener): ArrayList<BleCallback> = arrayListOf(
            DeviceEventRouter(networkSubscriber, deviceListener))

    /**
     * Largest dependency set in the module; arguments are forwarded in exactly the declared order.
     * Its result is in turn required by provideConnectionEstablisher,
     * provideCharacteristicReadFactory, provideModeDetectionListener, provideNetworkSubscriber and
     * provideNetworkCallbacks, so it must be built before all of them.
     */
    fun provideDeviceListener(
            deviceInitializer: SelectionListener,
            modeDetectionManager: ModeDetectionManager,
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
            programStackMapper: StackSelector): DeviceListener = DeviceSessionManager(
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
            programStackMapper)

    /**
     * Arguments follow the parameter order except the last two: firmwareConfiguration is passed
     * before tvProgramActions, reversing their declared order.
     */
    fun provideDeviceInitializer(
            dataModel: DeviceManager,
            writer: ProgramListener,
            coroutineProvider: ScopeProvider,
            deviceActionService: SessionListener,
            programActions: ProgramProcessor,
            connectorAdapter: ConnectionLogger,
            programDataProvider: DeviceStore,
            notificationCenter: NotificationCenter,
            tvProgramActions: PairingCallback,
            firmwareConfiguration: FirmwareHeader): SelectionListener = ConnectionFlowManager(
            dataModel,
            writer,
            coroutineProvider,
            deviceActionService,
            programActions,
            connectorAdapter,
            programDataProvider,
            notificationCenter,
            firmwareConfiguration,
            tvProgramActions)

    /**
     * DeviceManagerImpl is built over the DeviceStore, so the store has to exist first; almost
     * every later provider takes this DeviceManager as dataModel.
     */
    fun provideDataModel(programDataProvider: DeviceStore): DeviceManager = DeviceManagerImpl(programDataProvider)

    /**
     * DeviceStoreImpl is the aliased hearigaids ProgramManager, wrapped around the repository from
     * providePersonalProgramStorage.
     */
    fun provideDeviceStore(personalProgramStorage: ProgramRepository): DeviceStore = DeviceStoreImpl(personalProgramStorage)

    /**
     * Parameters are declared as whiteList then coroutineProvider, but the constructor receives
     * them in the opposite order.
     */
    fun provideResponseBufferFactory(
            whiteList: List<Int>,
            coroutineProvider: ScopeProvider): ResponseQueueFactory<GattEvent> =
            ResponseQueueFactoryImpl(
                    coroutineProvider,
                    whiteList)

    /**
     * The only method here that produces a GattController, so every bleNetwork parameter elsewhere
     * must come from this result or from an outside source. The queue factory it takes is built by
     * provideResponseBufferFactory.
     */
    fun provideDemoBleNetwork(demoModeOptions: DeviceConfigSet,
                              programDataProvider: DeviceStore,
                              responseBufferFactory: ResponseQueueFactory<GattEvent>): GattController =
            HearingAidConnectionManager(
                    demoModeOptions,
                    programDataProvider,
                    responseBufferFactory)

    /**
     * Joins the three DAOs with the DeviceDataStore; it depends on nothing else in this module, so
     * it can be built first.
     */
    fun providePersonalProgramStorage(
            personalProgramDao: PersonalProgramDao,
            programPreferencesDao: ProgramPreferencesDao,
            ipDataDao: IpDataDao,
            serviceStorage: DeviceDataStore): ProgramRepository =
            PersonalProgramRepository(
                    personalProgramDao,
                    programPreferencesDao,
                    ipDataDao,
                    serviceStorage)

    /**
     * The ProgramListener built here is the write path to the GATT controller and becomes the
     * writer for proximity, action, program and pairing handling.
     */
    fun provideDeviceActionWriter(bleNetwork: GattController): ProgramListener = NetworkDeviceWriter(bleNetwork)

    /**
     * The constructor takes these three arguments in reverse: handler first, then dataModel, then
     * deviceActionWriter.
     */
    fun provideProximityHandler(
            deviceActionWriter: ProgramListener,
            dataModel: DeviceManager,
            handler: Handler): SideVolumeManager = SideVolumeManager(handler, dataModel, deviceActionWriter)

    /**
     * Reordered on the way in: the constructor gets dataModel, writer, haBeep, notificationCenter,
     * programDataProvider, unlike the parameter list.
     */
    fun provideDeviceActionService(
            deviceActionWriter: ProgramListener,
            dataModel: DeviceManager,
            programDataProvider: DeviceStore,
            notificationCenter: NotificationCenter,
            haBeep: VolumeController): SessionListener = DeviceController(
            dataModel,
            deviceActionWriter,
            haBeep,
            notificationCenter,
            programDataProvider)

    /**
     * Needs only the Context, the EventSink and the DeviceStore, so it can be built before any
     * listener that reports through it.
     */
    fun provideNotificationCenter(context: Context,
                                  notifier: EventSink,
                                  programDataProvider: DeviceStore): NotificationCenter =
            FittingStatePresenter(
                    context,
                    notifier,
                    programDataProvider)

    /**
     * The constructor receives dataModel before the writer and notificationCenter before the two
     * storage objects; the last three arguments keep their declared order.
     */
    fun provideProgramActions(
            deviceActionWriter: ProgramListener,
            dataModel: DeviceManager,
            personalProgramStorage: ProgramRepository,
            programDataProvider: DeviceStore,
            notificationCenter: NotificationCenter,
            tvProgramActions: PairingCallback,
            demoSpecification: DemoSpecification,
            programStackMapper: StackSelector): ProgramProcessor = ProgramManager(
            dataModel,
            deviceActionWriter,
            notificationCenter,
            personalProgramStorage,
            programDataProvider,
            tvProgramActions,
            demoSpecification,
            programStackMapper)

    /**
     * Wraps the GATT controller with a Context; provideDeviceController consumes the result.
     */
    fun provideBluetoothConnectionListener(context: Context, bleNetwork: GattController)
            : BluetoothConnectionListener = BleComReadyNotifier(context, bleNetwork)

    /**
     * Requires the DeviceListener and the CharacteristicReadFactory, which itself also needs that
     * DeviceListener, so both must be built beforehand.
     */
    fun provideConnectionEstablisher(
            bleNetwork: GattController,
            deviceListener: DeviceListener,
            characteristicReadFactory: CharacteristicReadFactory,
            dataModel: DeviceManager): DeviceListener2 = CharacteristicResponseHandler(
            bleNetwork,
            deviceListener,
            characteristicReadFactory,
            dataModel)

    /**
     * The map of String keys to Boolean flags is passed straight to the constructor together with
     * the data model and GATT controller.
     */
    fun provideBluetoothSwitcher(
            dataModel: DeviceManager,
            bleNetwork: GattController,
            bluetoothOffMap: HashMap<String, Boolean>): BluetoothSwitcher = SideStateStore(
            dataModel,
            bleNetwork,
            bluetoothOffMap)

    /**
     * Returned as its concrete type rather than an interface; consumed by
     * provideConnectionEstablisher and provideNetworkSubscriber.
     */
    fun provideCharacteristicReadFactory(
            dataModel: DeviceManager,
            handlerDeviceListener: DeviceListener,
            firmwareConfiguration: FirmwareHeader)
            : CharacteristicReadFactory = CharacteristicReadFactory(
            dataModel,
            handlerDeviceListener,
            firmwareConfiguration)

    /**
     * Depends only on the firmware header, so it can be built early; its alias
     * ModeDetectionManager is a devicehandling type.
     */
    fun provideModeDetectionManager(firmwareConfiguration: FirmwareHeader): ModeDetectionManager = DeviceModeResolver(firmwareConfiguration)

    /**
     * Needs both the DeviceListener and the DeviceListener2, so it comes after
     * provideConnectionEstablisher; arguments keep their declared order.
     */
    fun provideModeDetectionListener(
            dataModel: DeviceManager,
            brandConfiguration: ArrayList<HaBrandConfiguration>,
            firmwareUpdateManager: FirmwareUpdateManager,
            handlerDeviceListener: DeviceListener,
            notificationCenter: NotificationCenter,
            connectionEstablisher: DeviceListener2)
            : ModeDetectionListener = DeviceStateHandler(
            dataModel,
            brandConfiguration,
            firmwareUpdateManager,
            handlerDeviceListener,
            notificationCenter,
            connectionEstablisher)

    /**
     * Produces the PairingCallback that provideDeviceInitializer and provideProgramActions take as
     * tvProgramActions.
     */
    fun provideTvProgramActions(dataModel: DeviceManager, writer: ProgramListener, programDataProvider: DeviceStore)
            : PairingCallback = DevicePairer(dataModel, writer, programDataProvider)

    /**
     * Start of the scanning chain, which never touches the GattController from
     * provideDemoBleNetwork; the result feeds provideBleAdapter.
     */
    fun provideBleGattTransformer(): ResolverCallback = BluetoothGattFactory()

    /**
     * Wraps the transformer from provideBleScanResultTransformer.
     */
    fun provideBleScanner(bleScanResultTransformer: ScanResultTransformer): BleScanner
            = BleLeScanner(bleScanResultTransformer)

    /**
     * Combines Context, scanner and GATT resolver into the ConnectionManager that
     * provideBleManager requires.
     */
    fun provideBleAdapter(context: Context, scanner: BleScanner, bleGattTransformer: ResolverCallback): ConnectionManager
            = DefaultBleAdapter(context, scanner, bleGattTransformer)


    /**
     * Second-to-last step of the scanning chain; its output is the only input besides Context that
     * provideBleService needs.
     */
    fun provideBleManager(context: Context, bleAdapter: ConnectionManager): BleConnectionManager
            = BleManagerImpl(context, bleAdapter)

    /**
     * End of the scanning chain: the result is a Ts3BoxConnector exposed as a
     * FirmwareStateListener.
     */
    fun provideBleService(context: Context, bleManager: BleConnectionManager): FirmwareStateListener
            = Ts3BoxConnector(context, bleManager)
}
