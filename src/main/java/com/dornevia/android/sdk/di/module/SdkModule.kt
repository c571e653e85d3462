/*
 * Builds the SDK's object graph by hand. Each function constructs one concrete implementation,
 * takes every collaborator as a parameter, and returns the object under an interface type. The
 * class holds no fields, so each call creates a new object. Sharing one instance among several
 * consumers is up to whoever calls these functions. Dependencies must be built first, in this
 * order. Bluetooth side: scan result transformer, scanner, GATT resolver, adapter, queue
 * factories, then the GATT controller. Device side: program storage, device store, data model,
 * device listener, connection establisher, mode detection listener, connection manager, network
 * callbacks, and finally the hearing aid controller.
 */
package com.dornevia.android.sdk.di.module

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
import com.dornevia.android.sdk.ble.gatt.BluetoothGattFactory
import com.dornevia.android.sdk.ble.gatt.GattCallbackAdapter
import com.dornevia.android.sdk.ble.gatt.BleConnectionManager as GattControllerImpl
import com.dornevia.android.sdk.ble.gatt.RequestQueueFactoryImpl
import com.dornevia.android.sdk.ble.gatt.ResponseQueueFactoryImpl
import com.dornevia.android.sdk.ble3.FirmwareStateListener
import com.dornevia.android.sdk.ble3.Ts3BoxConnector
import com.dornevia.android.sdk.connection.BleConnectionManager
import com.dornevia.android.sdk.connection.BleLeScanner
import com.dornevia.android.sdk.connection.BleManagerImpl
import com.dornevia.android.sdk.connection.BleScanCallback
import com.dornevia.android.sdk.connection.BleScanner
import com.dornevia.android.sdk.connection.ConnectionManager
import com.dornevia.android.sdk.connection.DefaultBleAdapter
import com.dornevia.android.sdk.connection.ScanResultMapper
import com.dornevia.android.sdk.control.CharacteristicResponseHandler
import com.dornevia.android.sdk.control.ConnectionFlowManager
import com.dornevia.android.sdk.control.ConnectionLogger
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
import com.dornevia.android.sdk.control.ProgramProcessor
import com.dornevia.android.sdk.control.SelectionListener
import com.dornevia.android.sdk.control.SessionListener
import com.dornevia.android.sdk.volume.VolumeController
import com.dornevia.android.sdk.control.device.characteristic.CharacteristicReadFactory
import com.dornevia.android.sdk.notify.EventSink
import com.dornevia.android.sdk.notify.FittingStatePresenter
import com.dornevia.android.sdk.notify.NotificationCenter
import com.dornevia.android.sdk.program.lookup.ProgramRepository
import com.dornevia.android.sdk.engine.mixer.SoundMixerCalculator
import com.dornevia.android.sdk.internal.devices.DeviceManager
import com.dornevia.android.sdk.internal.devices.DeviceManagerImpl
import com.dornevia.android.sdk.stack.StackSelector
import com.dornevia.android.sdk.engine.observer.receiver.SideVolumeManager
import com.dornevia.android.sdk.pairing.device.bonding.InAppPairingManager
import com.dornevia.android.sdk.prefs.BleComReadyNotifier
import com.dornevia.android.sdk.connection.timeout.ConnectionCallback
import com.dornevia.android.sdk.connection.timeout.ConnectionTimeoutManager
import com.dornevia.android.sdk.coroutines.ScopeProvider
import com.dornevia.android.sdk.firmware.FirmwareHeader
import com.dornevia.android.sdk.firmware.FirmwareUpdateManager
import com.dornevia.android.sdk.devicehandling.DeviceModeResolver
import com.dornevia.android.sdk.devicehandling.DeviceStateHandler
import com.dornevia.android.sdk.devicehandling.SessionListener as ModeDetectionManager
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
 * Several imports are aliased, so names here can mislead. GattControllerImpl is
 * ble.gatt.BleConnectionManager, not the connection.BleConnectionManager returned by
 * createBleManager. HearingAidControllerImpl is engine.DeviceManager, while DeviceManager
 * parameters are internal.devices.DeviceManager. ModeDetectionManager is
 * devicehandling.SessionListener, while SessionListener parameters are control.SessionListener.
 * DeviceStoreImpl is the hearigaids ProgramManager.
 */
class SdkModule {

    /**
     * This is the last step of the device-side graph. It needs the callback list from
     * createNetworkCallbacks and nearly every other product of this module, so it can only be
     * called once those exist.
     */
    fun createHearingAidController(context: Context,
                                   networkCallbacks: ArrayList<BleCallback>,
                                   deviceProgramActions: ProgramProcessor,
                                   deviceActionService: SessionListener,
                                   connectorAdapter: ConnectionLogger,
                                   proximityHandler: SideVolumeManager,
                                   bleNetwork: GattController,
                                   firmwareUpdateManager: FirmwareUpdateManager,
                                   dataModel: DeviceManager,
                                   programDataProvider: DeviceStore,
                                   modeDetectionManager: ModeDetectionManager,
                                   serviceStorage: DeviceDataStore,
                                   bluetoothConnectionListener: BluetoothConnectionListener,
                                   bluetoothSwitcher: BluetoothSwitcher,
                                   notificationCenter: NotificationCenter,
                                   modeDetectionListener: SubscriptionRegistry,
                                   connectionEstablisher: DeviceListener2,
                                   soundmixerCalculatorFactory: SoundMixerCalculator.CalculatorPool,
                                   demoSpecification: DemoSpecification): HearingAidController {
        // The arguments are passed positionally, in a different order from the parameter list.
        // bleNetwork moves to second place, soundmixerCalculatorFactory moves ahead of
        // serviceStorage, and notificationCenter moves ahead of bluetoothConnectionListener. Keep
        // this order in step with the constructor when either side changes.
        return HearingAidControllerImpl(context, bleNetwork, networkCallbacks, deviceProgramActions,
                deviceActionService, connectorAdapter, proximityHandler, firmwareUpdateManager, dataModel,
                programDataProvider, modeDetectionManager, soundmixerCalculatorFactory, serviceStorage,
                notificationCenter, bluetoothConnectionListener, bluetoothSwitcher, modeDetectionListener,
                connectionEstablisher, demoSpecification)
    }

    /**
     * Has no inputs, so it can be built first. Its result feeds createBleScanner.
     */
    fun createScanResultTransformer(): BleScanCallback.ScanResultTransformer {
        return ScanResultMapper()
    }

    /**
     * Takes the connection-package BleConnectionManager from createBleManager, not the GATT
     * controller.
     */
    fun createBleSessionFactory(context: Context, bleManager: BleConnectionManager): FirmwareStateListener {
        return Ts3BoxConnector(context, bleManager)
    }

    /**
     * The parameter order is whiteList then scope, but the constructor receives them the other way
     * round. createRequestBufferFactory has the same shape.
     */
    fun createResponseBufferFactory(whiteList: List<Int>,
                                    coroutineProvider: ScopeProvider): ResponseQueue.ResponseQueueFactory<GattEvent> {
        return ResponseQueueFactoryImpl(coroutineProvider, whiteList)
    }


    /**
     * Returns a DeviceSessionController typed as ConnectionLogger. Both its inputs must already
     * exist: the GATT controller and the firmware update manager.
     */
    fun createConnectorAdapter(bleNetwork: GattController,
                               firmwareUpdateManager: FirmwareUpdateManager): ConnectionLogger {
        return DeviceSessionController(bleNetwork, firmwareUpdateManager)
    }


    /**
     * Returns DeviceController typed as the control-package SessionListener. This is the type
     * createProgramController and createHearingAidController expect as deviceActionService.
     */
    fun createDeviceActionService(
            dataModel: DeviceManager,
            writer: ProgramListener,
            haBeep: VolumeController,
            notificationCenter: NotificationCenter,
            programDataProvider: DeviceStore): SessionListener {
        return DeviceController(dataModel, writer, haBeep, notificationCenter, programDataProvider)
    }

    /**
     * Returns DeviceConnectionManager typed as ItemListener. It needs the connection establisher,
     * mode detection listener and device listener already built, so it comes after
     * createConnectionEstablisher and createModeDetectionListener.
     */
    fun createConnectionManager(bleNetwork: GattController,
                                connectionEstablisher: DeviceListener2,
                                modeDetectionManager: ModeDetectionManager,
                                modeDetectionListener: SubscriptionRegistry,
                                deviceListener: DeviceListener,
                                proximityHandler: SideVolumeManager,
                                dataModel: DeviceManager,
                                demoSpecification: DemoSpecification,
                                programDataProvider: DeviceStore,
                                characteristicReadFactory: CharacteristicReadFactory): ItemListener {
        // The arguments keep the same order as the parameters, so the constructor signature can be
        // read straight from this function's signature.
        return DeviceConnectionManager(bleNetwork, connectionEstablisher, modeDetectionManager,
                modeDetectionListener, deviceListener, proximityHandler, dataModel, demoSpecification,
                programDataProvider, characteristicReadFactory)
    }


    /**
     * The list order is fixed: the in-app pairing manager comes first, then a new
     * DeviceEventRouter wrapping the connection manager and device listener. Each call builds a
     * new router and a new mutable list, even when the inputs are the same.
     */
    fun createNetworkCallbacks(networkSubscriber: ItemListener, deviceListener: DeviceListener,
                               iapCallback: InAppPairingManager): ArrayList<BleCallback> {
        return arrayListOf(iapCallback, DeviceEventRouter(networkSubscriber, deviceListener))
    }

    /**
     * Builds the central device listener. Its deviceInitializer comes from createProgramController
     * and its connectionTimeout from createConnectionTimeout. So both of those, plus program
     * actions and the connector adapter, must be created before this.
     */
    fun createDeviceListener(deviceInitializer: SelectionListener,
                              connectorAdapter: ConnectionLogger,
                              connectionTimeout: ConnectionCallback,
                              programActions: ProgramProcessor,
                              dataModel: DeviceManager,
                              firmwareUpdateManager: FirmwareUpdateManager,
                              personalProgramStorage: ProgramRepository,
                              programDataProvider: DeviceStore,
                              serviceStorage: DeviceDataStore,
                              notificationCenter: NotificationCenter,
                              modeDetectionManager: ModeDetectionManager,
                              coroutineProvider: ScopeProvider,
                              acceptedModels: IntArray,
                              haBrandConfigurations: ArrayList<HaBrandConfiguration>,
                              demoSpecification: DemoSpecification,
                              firmwareConfiguration : FirmwareHeader,
                              programStackMapper: StackSelector): DeviceListener {
        // The constructor order differs from the parameter list. modeDetectionManager moves to
        // second place, acceptedModels follows dataModel, and haBrandConfigurations follows
        // firmwareUpdateManager. acceptedModels and haBrandConfigurations are passed through as
        // given.
        return DeviceSessionManager(
                deviceInitializer, modeDetectionManager,
                connectorAdapter, connectionTimeout, programActions, dataModel, acceptedModels,
                firmwareUpdateManager, haBrandConfigurations, personalProgramStorage,
                programDataProvider, serviceStorage, notificationCenter,
                coroutineProvider, demoSpecification, firmwareConfiguration, programStackMapper)
    }

    /**
     * Despite its name, this returns a DevicePairer typed as PairingCallback. The result is the
     * tvProgramActions argument for createProgramController and createProgramActions.
     */
    fun createTvProgramActions(
            dataModel: DeviceManager,
            writer: ProgramListener,
            programDataProvider: DeviceStore): PairingCallback {
        return DevicePairer(dataModel, writer, programDataProvider)
    }

    /**
     * Returns ConnectionFlowManager typed as SelectionListener. This is the deviceInitializer that
     * createDeviceListener requires, so it must be built before the device listener.
     */
    fun createProgramController(dataModel: DeviceManager,
                                writer: ProgramListener,
                                deviceActionService: SessionListener,
                                programActions: ProgramProcessor,
                                connectorAdapter: ConnectionLogger,
                                programDataProvider: DeviceStore,
                                notificationCenter: NotificationCenter,
                                tvProgramActions: PairingCallback,
                                coroutineProvider: ScopeProvider,
                                firmwareConfiguration : FirmwareHeader) : SelectionListener {
        // coroutineProvider is third here though it is ninth in the parameter list, and
        // tvProgramActions moves to the end.
        return ConnectionFlowManager(
                dataModel, writer,
                coroutineProvider, deviceActionService, programActions, connectorAdapter,
                programDataProvider, notificationCenter, firmwareConfiguration, tvProgramActions)
    }


    /**
     * The data model wraps the device store. This makes createDeviceStore, and through it
     * createPersonalProgramStorage, a prerequisite for almost every other device-side function.
     */
    fun createDataModel(programDataProvider: DeviceStore): DeviceManager {
        return DeviceManagerImpl(programDataProvider)
    }

    /**
     * The scanner receives the transformer from createScanResultTransformer.
     */
    fun createBleScanner(bleScanResultTransformer: BleScanCallback.ScanResultTransformer): BleScanner {
        return BleLeScanner(bleScanResultTransformer)
    }


    /**
     * Has no inputs. The resolver it returns is the third argument of createBleAdapter.
     */
    fun createBleGattTransformer(): GattCallbackAdapter.GattResolver {
        return BluetoothGattFactory()
    }


    /**
     * The adapter combines the platform context, the scanner and the GATT resolver. Both
     * createBleManager and createBleNetwork take it, so one adapter instance can back both.
     */
    fun createBleAdapter(context: Context,
                         scanner: BleScanner,
                         bleGattTransformer:
                         GattCallbackAdapter.GattResolver): ConnectionManager {
        return DefaultBleAdapter(context, scanner, bleGattTransformer)
    }


    /**
     * Returns the connection-package BleConnectionManager. This is the input for
     * createBleSessionFactory.
     */
    fun createBleManager(context: Context, bleAdapter: ConnectionManager): BleConnectionManager {
        return BleManagerImpl(context, bleAdapter)
    }



    /**
     * Builds the aliased GattControllerImpl. The constructor order reverses the parameters:
     * request factory first, then response factory, then adapter. Both queue factories must exist
     * before this call.
     */
    fun createBleNetwork(bleAdapter: ConnectionManager,
                         responseBufferFactory: ResponseQueue.ResponseQueueFactory<GattEvent>,
                         requestBufferFactory: RequestQueue.QueueFactory<GattRequest>): GattController {
        return GattControllerImpl(
                requestBufferFactory,
                responseBufferFactory,
                bleAdapter
        )
    }


    /**
     * Same shape as createResponseBufferFactory, but typed for GattRequest instead of GattEvent.
     * The scope is again moved ahead of the white list.
     */
    fun createRequestBufferFactory(whiteList: List<Int>, coroutineProvider: ScopeProvider): RequestQueue.QueueFactory<GattRequest> {
        return RequestQueueFactoryImpl(coroutineProvider, whiteList)
    }

    /**
     * Wraps the personal program repository in the aliased DeviceStoreImpl.
     */
    fun createDeviceStore(personalProgramStorage: ProgramRepository): DeviceStore {
        return DeviceStoreImpl(personalProgramStorage)
    }

    /**
     * Backs device data storage with the SharedPreferences instance the caller supplies.
     */
    fun createServiceStorage(sharedPreferences: SharedPreferences): DeviceDataStore {
        return PreferencesSettingsStore(sharedPreferences)
    }


    /**
     * Needs three DAOs and the preference-backed store from createServiceStorage, so
     * createServiceStorage comes first.
     */
    fun createPersonalProgramStorage(
            personalProgramDao: PersonalProgramDao,
            programPreferencesDao: ProgramPreferencesDao,
            ipDataDao: IpDataDao,
            serviceStorage: DeviceDataStore): ProgramRepository {
        return PersonalProgramRepository(personalProgramDao, programPreferencesDao, ipDataDao, serviceStorage)
    }


    /**
     * The program writer sends through the GATT controller. Several later functions take its
     * result as writer or deviceActionWriter.
     */
    fun createDeviceWriter(bleNetwork: GattController): ProgramListener {
        return NetworkDeviceWriter(bleNetwork)
    }

    /**
     * The Handler moves to the first constructor argument, and the writer goes last.
     */
    fun createProximityHandler(deviceActionWriter: ProgramListener, dataModel: DeviceManager,
                               handler: Handler): SideVolumeManager {
        return SideVolumeManager(handler, dataModel, deviceActionWriter)
    }

    /**
     * Fully qualified so that control.ProgramManager is not confused with the imported alias
     * DeviceStoreImpl, which is the hearigaids ProgramManager. dataModel moves ahead of the writer
     * in the call.
     */
    fun createProgramActions(deviceActionWriter: ProgramListener,
                             dataModel: DeviceManager,
                             personalProgramStorage: ProgramRepository,
                             programDataProvider: DeviceStore,
                             notificationCenter: NotificationCenter,
                             tvProgramActions: PairingCallback,
                             demoSpecification: DemoSpecification,
                             programStackMapper: StackSelector): ProgramProcessor {
        return com.dornevia.android.sdk.control.ProgramManager(dataModel, deviceActionWriter , notificationCenter,
                personalProgramStorage, programDataProvider, tvProgramActions, demoSpecification,
                programStackMapper)
    }


    /**
     * FittingStatePresenter receives the caller's EventSink and the device store and is returned
     * as NotificationCenter. Many other functions take this same type as a parameter.
     */
    fun createNotificationCenter(context: Context, notifier: EventSink,
                                 programDataProvider: DeviceStore): NotificationCenter {
        return FittingStatePresenter(context, notifier, programDataProvider)
    }

    /**
     * Returns BleComReadyNotifier, built from the context and the GATT controller, typed as
     * BluetoothConnectionListener.
     */
    fun createBluetoothConnectionListener(context: Context, bleNetwork: GattController): BluetoothConnectionListener {
        return BleComReadyNotifier(context, bleNetwork)
    }

    /**
     * The caller's HashMap is passed on as the same object. Kotlin passes references, so this
     * function makes no copy of it.
     */
    fun createBluetoothSwitcher(dataModel: DeviceManager, bleNetwork: GattController, bluetoothOffMap: HashMap<String, Boolean>): BluetoothSwitcher {
        return SideStateStore(dataModel, bleNetwork, bluetoothOffMap)
    }

    /**
     * The device listener from createDeviceListener and the read factory from
     * createCharacteristicReadFactory must both exist before the establisher can be built.
     */
    fun createConnectionEstablisher(bleNetwork: GattController,
                                    deviceListener: DeviceListener,
                                    characteristicReadFactory: CharacteristicReadFactory,
                                    dataModel: DeviceManager): DeviceListener2 {
        return CharacteristicResponseHandler(bleNetwork, deviceListener, characteristicReadFactory, dataModel)
    }

    /**
     * Constructs the class it returns directly, with no interface in between. Like the
     * establisher, it depends on the device listener.
     */
    fun createCharacteristicReadFactory(dataModel: DeviceManager,
                                        handlerDeviceListener: DeviceListener,
                                        firmwareConfiguration : FirmwareHeader): CharacteristicReadFactory {
        return CharacteristicReadFactory(dataModel, handlerDeviceListener, firmwareConfiguration)
    }

    /**
     * Has a single input, the firmware header. This lets it be built before the device listener,
     * which takes it as modeDetectionManager.
     */
    fun createModeDetectionManager(firmwareConfiguration: FirmwareHeader): ModeDetectionManager {
        return DeviceModeResolver(firmwareConfiguration)
    }

    /**
     * The arguments keep their parameter order. The result is typed SubscriptionRegistry and needs
     * the connection establisher, so it follows createConnectionEstablisher.
     */
    fun createModeDetectionListener(dataModel: DeviceManager,
                                    brandConfiguration: ArrayList<HaBrandConfiguration>,
                                    firmwareUpdateManager: FirmwareUpdateManager,
                                    handlerDeviceListener: DeviceListener,
                                    notificationCenter: NotificationCenter,
                                    connectionEstablisher: DeviceListener2): SubscriptionRegistry {
        return DeviceStateHandler(
                dataModel,
                brandConfiguration,
                firmwareUpdateManager,
                handlerDeviceListener,
                notificationCenter,
                connectionEstablisher)
    }

    /**
     * Returns ConnectionTimeoutManager typed as ConnectionCallback. It is the connectionTimeout
     * argument of createDeviceListener.
     */
    fun createConnectionTimeout(dataModel: DeviceManager,notificationCenter: NotificationCenter): ConnectionCallback {
        return ConnectionTimeoutManager(dataModel, notificationCenter)
    }
}
