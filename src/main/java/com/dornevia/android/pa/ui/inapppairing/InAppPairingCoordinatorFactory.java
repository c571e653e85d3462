/*
 * Supplies DeviceListGrouper objects through one shared factory instance; get() and create() both
 * build a new grouper on each call.
 */
package com.dornevia.android.pa.ui.inapppairing;

public final class InAppPairingCoordinatorFactory implements dagger.internal.Factory<DeviceListGrouper> {
    @Override
    public DeviceListGrouper get() {
        return create();
    }

    public static InAppPairingCoordinatorFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static DeviceListGrouper create() {
        return new DeviceListGrouper();
    }

    /**
     * The holder class delays creating INSTANCE until getInstance first runs, and JVM class
     * initialization runs that creation once.
     */
    private static final class SingletonHolder {
        private static final InAppPairingCoordinatorFactory INSTANCE = new InAppPairingCoordinatorFactory();
    }
}
