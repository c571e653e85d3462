package com.dornevia.android.pa.ui.base;

import dagger.internal.Factory;

/**
 * The type No args factory.
 */
public final class NoArgsFactory implements Factory<BluetoothEnableContract> {
    /**
     * Get instance no args factory.
     *
     * @return the no args factory
     */
    public static NoArgsFactory getInstance() {
        // The holder class is loaded on the first call, which gives lazy, thread-safe creation of
        // the single factory.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Create bluetooth enable contract.
     *
     * @return the bluetooth enable contract
     */
    public static BluetoothEnableContract create() {
        return new BluetoothEnableContract();
    }

    @Override
    public BluetoothEnableContract get() {
        // Only the factory is shared; every get() returns a new contract.
        return create();
    }

    private static final class InstanceHolder {
        private static final NoArgsFactory INSTANCE = new NoArgsFactory();
    }
}
