/*
 * Supplies SoundMenuContract objects for injection. get returns a fresh instance on each call,
 * while getInstance hands out one factory created lazily through the holder class.
 */
package com.dornevia.android.pa.ui.home;

import dagger.internal.Factory;

public final class HomeStateFactory implements Factory<SoundMenuContract> {
    @Override
    public SoundMenuContract get() {
        return newInstance();
    }

    public static HomeStateFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static SoundMenuContract newInstance() {
        return new SoundMenuContract();
    }

    private static final class InstanceHolder {
        private static final HomeStateFactory INSTANCE = new HomeStateFactory();
    }
}
