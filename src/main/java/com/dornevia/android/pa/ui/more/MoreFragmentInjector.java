package com.dornevia.android.pa.ui.more;

import com.dornevia.android.pa.router.consent.ConsentActivityContract;

/**
 * More fragment injector
 */
public final class MoreFragmentInjector {

    /**
     * Sets more fragment adapter.
     *
     * @param fragment    more fragment.
     * @param adapter     more fragment adapter.
     */
    public static void setAdapter(final MoreFragment fragment, final MoreAdapter adapter) {
        // Writes the field directly, so moreAdapter must stay non-private and MoreFragment must
        // stay in this package. Nothing checks the adapter; null is stored as given.
        fragment.moreAdapter = adapter;
    }

    /**
     * Sets consent activity router implementation
     *
     * @param fragment                  More fragment
     * @param consentActivityContract   Consent activity contract that is responsible for launching
     *                                  consent activity.
     */
    public static void setConsentActivityContract(final MoreFragment fragment,
            final ConsentActivityContract consentActivityContract) {
        fragment.consentResultContract = consentActivityContract;
    }
}
