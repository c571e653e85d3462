/*
 * Dagger factory for SupervisedCoroutineScope, itself kept as one lazily created instance in
 * InstanceHolder. get builds a new scope on every call, so no scope is shared through this
 * factory.
 */
package com.dornevia.android.hearing.util;

public final class StateProvider implements dagger.internal.Factory<SupervisedCoroutineScope> {
    public static StateProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static SupervisedCoroutineScope createState() {
        return new SupervisedCoroutineScope();
    }

    @Override
    public SupervisedCoroutineScope get() {
        return createState();
    }

    private static final class InstanceHolder {
        private static final StateProvider instance = new StateProvider();
    }
}
