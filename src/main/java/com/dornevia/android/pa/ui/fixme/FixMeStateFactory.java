/*
 * Supplies SaveProgramContract objects for injection. Every get call returns a newly constructed
 * instance, and the factory itself is one shared object, created on the first getInstance call
 * through the holder class.
 */
package com.dornevia.android.pa.ui.fixme;

import dagger.internal.Factory;

public final class FixMeStateFactory implements Factory<SaveProgramContract> {
    @Override

    public SaveProgramContract get() {
        return newInstance();
    }

    public static FixMeStateFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static SaveProgramContract newInstance() {
        return new SaveProgramContract();
    }

    private static final class InstanceHolder {
        private static final FixMeStateFactory INSTANCE = new FixMeStateFactory();
    }

}
