/*
 * Supplies IpStepsContract objects for injection. get and newInstance each construct a fresh one,
 * while getInstance returns one shared factory that is created lazily through the holder class.
 */
package com.dornevia.android.pa.ui.fixme;

import dagger.internal.Factory;

public final class FixMeDataFactory implements Factory<IpStepsContract> {
    @Override
    public IpStepsContract get() {
        return newInstance();
    }

    public static FixMeDataFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static IpStepsContract newInstance() {
        return new IpStepsContract();
    }

    private static final class InstanceHolder {
        private static final FixMeDataFactory INSTANCE = new FixMeDataFactory();
    }
}
