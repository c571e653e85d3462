/*
 * Wires the hearing-aid stack twice, once per mode, and hands the results to a DemoModeSwitcher by
 * assigning its fields. inject makes one scope provider and passes it first to the mission graph
 * and then to the demo graph. Each graph is a chain of factory calls in which each object is built
 * from ones made above it: storage and device store, data model, firmware updater and writer,
 * actions, initializer, device listener, establisher, subscriber and callbacks, and last the
 * hearing-aid controller. No object made in one graph is passed into the other.
 */
package com.dornevia.android.sdk.app.di

import com.dornevia.android.sdk.DemoModeSwitcher
import com.dornevia.android.sdk.app.module.SdkProviders
import com.dornevia.android.sdk.app.module.network.NetworkModule
import com.dornevia.android.sdk.app.module.network.SdkProvidersModule
import com.dornevia.android.sdk.ble.gatt2.DeviceModeFactory
import com.dornevia.android.sdk.ble2.BleSocketFactoryImpl
import com.dornevia.android.sdk.bluetooth.bond.BondReceiverFactory
import com.dornevia.android.sdk.connection.BleConnectionManager
import com.dornevia.android.sdk.connection.BleScanCallback
import com.dornevia.android.sdk.connection.ConnectionManager
import com.dornevia.android.sdk.di.ServiceFactory
import com.dornevia.android.sdk.engine.mixer.CalculatorPoolProvider
import com.dornevia.android.sdk.fitting.store.PreferencesSettingsStore
import com.dornevia.android.sdk.notify.BroadcastNotifier
import com.dornevia.android.sdk.pairing.device.bonding.DevicePairingScanner
import com.dornevia.android.sdk.pairing.device.bonding.PairingController
import com.dornevia.android.sdk.pairing.device.bonding.PairingStoreFactory
import com.dornevia.android.sdk.prefs.EmulatorDetector
import com.dornevia.android.sdk.scan.parser.AdvertisementParser
import com.dornevia.android.sdk.scan.parser.ModelAdvertisementParser
import com.dornevia.android.sdk.stack.StackSelector
import com.dornevia.android.sdk.volume.VolumeController
import kotlinx.coroutines.InternalCoroutinesApi
import com.dornevia.android.sdk.di.SdkModule as DemoModule
import com.dornevia.android.sdk.di.module.SdkModule as BleModule

/**
 * Builds the services of both modes into a [DemoModeSwitcher], a new graph on every call over the
 * databases the [SdkComponent] keeps: the user's hearing aids through [serviceFactory], the demo
 * hearing aids through the demo [DemoModule]. Builds without real hearing aids
 * ([EmulatorDetector.isRealDevice] false) go through the emulated Bluetooth, the others through the
 * phone's.
 */
class BrandConfigurationComponent(
    private val sdkComponent: SdkComponent,
    private val serviceFactory: ServiceFactory
) : SdkInjectorComponent {

    /**
     * These four getters read sdkComponent again on every access, not once at construction.
     */
    private val context get() = sdkComponent.getContext()
    private val demoModeOptions get() = sdkComponent.getDemoMode()
    private val demoSpecification get() = sdkComponent.getDemoModeSpecification()
    private val firmwareConfiguration get() = sdkComponent.getFirmwareConfiguration()
    /**
     * Created once per component, so repeated inject calls share this SdkProviders instance, while
     * createStateLogger is called again on each inject.
     */
    private val providers = SdkProviders()

    /**
     * Mission mode is wired first. injectMissionMode is the only one of the two that sets the
     * receiver's active TV streamer and pairing controller; injectDemoMode fills only the
     * demo-mode fields.
     */
    @OptIn(InternalCoroutinesApi::class)
    override fun inject(receiver: DemoModeSwitcher) {
        val coroutineProvider = providers.createStateLogger()
        injectMissionMode(receiver, coroutineProvider)
        injectDemoMode(receiver, coroutineProvider)
    }

    private fun injectMissionMode(receiver: DemoModeSwitcher, coroutineProvider: com.dornevia.android.sdk.coroutines.ScopeProvider) {
        val f = serviceFactory
        val bleAdapter: ConnectionManager
        val bleManager: BleConnectionManager
        val scanResultTransformer: BleScanCallback.ScanResultTransformer
        // Each arm must assign all three vals, because the network, the pairing scanner and the
        // TV-streamer finder below need them. On real hardware, BleModule supplies the scanner,
        // the GATT transformer and the manager over the phone's adapter.
        if (EmulatorDetector.isRealDevice()) {
            val ble = BleModule()
            scanResultTransformer = ble.createScanResultTransformer()
            bleAdapter = ble.createBleAdapter(context, ble.createBleScanner(scanResultTransformer), ble.createBleGattTransformer())
            bleManager = ble.createBleManager(context, bleAdapter)
        } else {
            // Emulated path: one socket factory goes both to the scanner factory and to the
            // adapter, so scanning and connecting use the same instance, and the demo options
            // drive the emulated scanner.
            val socketFactory = BleSocketFactoryImpl(context)
            scanResultTransformer = DemoModule().createBleScannerTransformer(socketFactory)
            val scannerFactory = DemoModule().createBleScannerFactory(context, coroutineProvider, demoModeOptions, socketFactory, scanResultTransformer)
            // This adapter comes from the service factory, not the demo module. It also takes a
            // DeviceModeFactory and a BondReceiverFactory on the shared scope provider, which the
            // real-hardware arm does not pass.
            bleAdapter = f.createBleAdapter(context, demoModeOptions, scannerFactory, f.createGattTransformer(),
                DeviceModeFactory(coroutineProvider, demoModeOptions), socketFactory, BondReceiverFactory(context, coroutineProvider))
            bleManager = f.createBleManager(context, bleAdapter)
        }
        // The network wraps the adapter with response and request buffer factories built from the
        // providers' supported codes and required versions. The demo network gets only a response
        // buffer factory.
        val bleNetwork = f.createBleNetwork(bleAdapter,
            f.createResponseBufferFactory(providers.provideSupportedCodes(), coroutineProvider),
            f.createRequestBufferFactory(providers.provideRequiredVersions(), coroutineProvider))
        // This graph's settings storage reads preferences selected with false. The demo graph's
        // service storage takes no preferences argument.
        val serviceStorage = f.createServiceStorage(PreferencesSettingsStore.getDemoOrMissionPreferences(context, false))
        // Program storage uses sdkComponent's mission databases for personal programs, program
        // preferences and IP data; the demo graph passes the demo databases in the same order.
        val storage = f.createPersonalProgramStorage(sdkComponent.personalProgramDatabase.personalProgramDao(),
            sdkComponent.getProgramPreferencesDatabase().programPreferencesDao(), sdkComponent.getIpDataDatabase().ipDataDao(), serviceStorage)
        val store = f.createDeviceStore(storage)
        val dataModel = f.createDataModel(store)
        // NetworkModule builds the firmware update manager over this graph's network and data
        // model. It later goes into the connector adapter, the device listener, the mode detection
        // listener and the controller.
        val firmwareUpdateManager = NetworkModule().provideDorneviaNetwork(context, bleNetwork, dataModel, firmwareConfiguration)
        val notificationCenter = f.createNotificationCenter(context, BroadcastNotifier(context), store)
        val writer = f.createDeviceActionWriter(bleNetwork)
        val proximityHandler = f.createProximityHandler(writer, dataModel, providers.provideMainHandler(context))
        val tvProgramActions = f.createTvProgramActions(dataModel, writer, store)
        // Each graph gets one StackSelector, and both its program actions and its device listener
        // receive that same instance.
        val stackSelector = StackSelector()
        val programActions = f.createDeviceProgramActions(writer, dataModel, storage, store, notificationCenter, tvProgramActions, demoSpecification, stackSelector)
        // The mission factory takes the data model first and the volume controller third. The demo
        // module's method of the same name expects a different order, so each call must match its
        // own factory.
        val deviceActionService = f.createDeviceActionService(dataModel, writer, VolumeController(), notificationCenter, store)
        val connectorAdapter = f.createConnectorAdapter(bleNetwork, firmwareUpdateManager)
        val deviceInitializer = f.createDeviceInitializer(dataModel, writer, deviceActionService, programActions, connectorAdapter, store,
            notificationCenter, tvProgramActions, coroutineProvider, firmwareConfiguration)
        val modeDetectionManager = f.createModeDetectionManager(firmwareConfiguration)
        // The device listener gets a connection timeout built on the data model and the
        // notification center, plus the accepted models and brands and the demo specification.
        val deviceListener = f.createDeviceListener(deviceInitializer, connectorAdapter, f.createConnectionTimeout(dataModel, notificationCenter),
            programActions, dataModel, firmwareUpdateManager, storage, store, serviceStorage, notificationCenter, modeDetectionManager,
            coroutineProvider, sdkComponent.getAcceptedModels(), sdkComponent.getAcceptedBrands(), demoSpecification, firmwareConfiguration, stackSelector)
        val characteristicReadFactory = f.createCharacteristicReadFactory(dataModel, deviceListener, firmwareConfiguration)
        // The establisher and the mode detection listener are built before the subscriber because
        // the subscriber takes both.
        val connectionEstablisher = f.createConnectionEstablisher(bleNetwork, deviceListener, characteristicReadFactory, dataModel)
        val modeDetectionListener = f.createModeDetectionListener(dataModel, sdkComponent.getAcceptedBrands(), firmwareUpdateManager,
            deviceListener, notificationCenter, connectionEstablisher)
        val networkSubscriber = f.createNetworkSubscriber(bleNetwork, connectionEstablisher, modeDetectionManager, modeDetectionListener,
            deviceListener, proximityHandler, dataModel, demoSpecification, store, characteristicReadFactory)
        // Only the mission callbacks get a pairing store, built over the SDK's pairing database;
        // the demo callbacks are built from the subscriber and the listener alone.
        val networkCallbacks = f.createNetworkCallbacks(networkSubscriber, deviceListener,
            PairingStoreFactory.newInstance(coroutineProvider, sdkComponent.getPairingDatabase()))
        // Assembles the mission controller from the objects above; its argument order differs from
        // the demo module's createDeviceController.
        val deviceService = f.createHearingAidController(context, networkCallbacks, programActions, deviceActionService, connectorAdapter,
            proximityHandler, bleNetwork, firmwareUpdateManager, dataModel, store, modeDetectionManager, serviceStorage,
            f.createBluetoothConnectionListener(context, bleNetwork), f.createBluetoothSwitcher(dataModel, bleNetwork, providers.createFeatureFlags()),
            notificationCenter, modeDetectionListener, connectionEstablisher, CalculatorPoolProvider.getInstance().get(), demoSpecification)

        // The switcher receives the mission controller and a TV-streamer finder on bleManager, and
        // the active TV streamer starts as the mission one.
        receiver.missionModeDeviceService = deviceService
        receiver.missionModeTs3BoxDeviceService = f.createBleDeviceFinder(context, bleManager)
        receiver.activeTs3DeviceService = receiver.missionModeTs3BoxDeviceService
        // The pairing controller is built over the mission controller and adapter. Its scanner
        // reads advertisements with two parsers and converts results with the same transformer the
        // adapter's scanner was built with.
        receiver.activeInAppPairingManager = PairingController(context, coroutineProvider, deviceService,
            DevicePairingScanner(coroutineProvider, listOf(AdvertisementParser(), ModelAdvertisementParser()), scanResultTransformer), bleAdapter)
    }

    private fun injectDemoMode(receiver: DemoModeSwitcher, coroutineProvider: com.dornevia.android.sdk.coroutines.ScopeProvider) {
        // The demo graph is the same chain as the mission one, built through DemoModule and
        // sdkComponent's demo databases, with no ServiceFactory.
        val m = DemoModule()
        val serviceStorage = m.createServiceStorage()
        val storage = m.createPersonalProgramStorage(sdkComponent.demoPersonalProgramDatabase.personalProgramDao(),
            sdkComponent.getDemoProgramPreferencesDatabase().programPreferencesDao(), sdkComponent.getDemoIpDataDatabase().ipDataDao(), serviceStorage)
        val store = m.createDeviceStore(storage)
        // The demo network is built from the demo options and the device store, with a response
        // buffer factory and no adapter argument.
        val bleNetwork = m.createBleNetwork(demoModeOptions, store, m.createResponseBufferFactory(providers.provideSupportedCodes(), coroutineProvider))
        val dataModel = m.createDataModel(store)
        val firmwareUpdateManager = NetworkModule().provideDorneviaNetwork(context, bleNetwork, dataModel, firmwareConfiguration)
        val notificationCenter = m.createNotificationCenter(context, BroadcastNotifier(context), store)
        val writer = m.createDeviceActionWriter(bleNetwork)
        val proximityHandler = m.createProximityHandler(writer, dataModel, providers.provideMainHandler(context))
        val tvProgramActions = m.createTvProgramActions(dataModel, writer, store)
        val stackSelector = StackSelector()
        val programActions = m.createDeviceProgramActions(writer, dataModel, storage, store, notificationCenter, tvProgramActions, demoSpecification, stackSelector)
        val deviceActionService = m.createDeviceActionService(writer, dataModel, store, notificationCenter, VolumeController())
        val connectorAdapter = m.createConnectorAdapter(bleNetwork, firmwareUpdateManager)
        val deviceInitializer = m.createDeviceInitializer(dataModel, writer, coroutineProvider, deviceActionService, programActions, connectorAdapter,
            store, notificationCenter, tvProgramActions, firmwareConfiguration)
        val modeDetectionManager = m.createModeDetectionManager(firmwareConfiguration)
        // Takes the same inputs as the mission listener in a different order, except that the
        // timeout comes from the demo module with no arguments.
        val deviceListener = m.createDeviceListener(deviceInitializer, modeDetectionManager, connectorAdapter, m.createConnectionTimeout(),
            programActions, dataModel, sdkComponent.getAcceptedModels(), firmwareUpdateManager, sdkComponent.getAcceptedBrands(), storage, store,
            serviceStorage, notificationCenter, coroutineProvider, demoSpecification, firmwareConfiguration, stackSelector)
        val characteristicReadFactory = m.createCharacteristicReadFactory(dataModel, deviceListener, firmwareConfiguration)
        val connectionEstablisher = m.createConnectionEstablisher(bleNetwork, deviceListener, characteristicReadFactory, dataModel)
        val modeDetectionListener = m.createModeDetectionListener(dataModel, sdkComponent.getAcceptedBrands(), firmwareUpdateManager,
            deviceListener, notificationCenter, connectionEstablisher)
        val networkSubscriber = m.createNetworkSubscriber(bleNetwork, connectionEstablisher, modeDetectionManager, modeDetectionListener,
            deviceListener, proximityHandler, dataModel, demoSpecification, store, characteristicReadFactory)
        // Only the demo controller field is set here; this method assigns no active field.
        receiver.demoModeDeviceService = m.createDeviceController(context, m.createNetworkCallbacks(networkSubscriber, deviceListener),
            programActions, deviceActionService, connectorAdapter, proximityHandler, bleNetwork, firmwareUpdateManager, dataModel, store,
            modeDetectionManager, CalculatorPoolProvider.getInstance().get(), serviceStorage, m.createBluetoothConnectionListener(context, bleNetwork),
            notificationCenter, modeDetectionListener, m.createBluetoothSwitcher(dataModel, bleNetwork, providers.createFeatureFlags()),
            connectionEstablisher, demoSpecification)

        // The TV streamer of demo mode is found over Bluetooth of its own.
        receiver.demoModeTs3BoxDeviceService = if (EmulatorDetector.isRealDevice()) {
            // On real hardware, the demo TV streamer goes through SdkProvidersModule's own
            // scanner, adapter and manager, which are separate from the mission graph's BLE
            // objects.
            val p = SdkProvidersModule()
            p.provideBleService(context, p.provideBleManager(context,
                p.provideBleAdapter(context, p.provideBleScanner(p.provideBleScanResultTransformer()), p.provideBleGattTransformer())))
        } else {
            // On the emulated path, a new socket factory and scanner factory serve the streamer.
            // The demo module's adapter takes the socket factory before the scanner factory,
            // unlike the service factory's adapter in the mission arm.
            val socketFactory = BleSocketFactoryImpl(context)
            val scannerFactory = m.createBleScannerFactory(context, coroutineProvider, demoModeOptions, socketFactory,
                m.createBleScannerTransformer(socketFactory))
            m.createBleService(context, m.createBleManager(context, m.createBleAdapter(context, demoModeOptions, socketFactory, scannerFactory,
                m.createBleGattTransformer(), DeviceModeFactory(coroutineProvider, demoModeOptions), BondReceiverFactory(context, coroutineProvider))))
        }
    }
}
