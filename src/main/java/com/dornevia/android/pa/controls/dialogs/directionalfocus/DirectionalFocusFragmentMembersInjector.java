package com.dornevia.android.pa.controls.dialogs.directionalfocus;

import com.dornevia.android.pa.personalprograms.ProgramResourceFactory;

/**
 * Sets the DirectionalFocusFragment field its own class adds; the BaseFragment fields are set by
 * BaseFragmentMembersInjector.
 */
public final class DirectionalFocusFragmentMembersInjector {
    public static void injectProgramResourcesFactory(DirectionalFocusFragment instance,
            ProgramResourceFactory programResourcesFactory) {
        instance.programResourcesFactory = programResourcesFactory;
    }
}
