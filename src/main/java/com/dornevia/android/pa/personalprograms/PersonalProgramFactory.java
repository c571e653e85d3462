package com.dornevia.android.pa.personalprograms;

import android.content.Context;

import com.dornevia.android.sdk.DorneviaSdk;
import com.dornevia.android.sdk.coroutines.ScopeProvider;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDaoProvider;

import d.c.c_2;

/**
 * Builds a new ProgramResourceFactory on every get(), and nothing is cached between calls.
 */
public final class PersonalProgramFactory implements c_2<ProgramResourceFactory> {
    private final e.a.a<Context> context;
    private final e.a.a<DorneviaSdk> sdk;
    /**
     * The field names do not match what the fields hold. settings holds the ScopeProvider,
     * programs holds the ConnectionMonitor and database holds the ProgramPreferencesDaoProvider.
     */
    private final e.a.a<ScopeProvider> settings;
    private final e.a.a<ConnectionMonitor> programs;
    private final e.a.a<ProgramPreferencesDaoProvider> database;

    public PersonalProgramFactory(e.a.a<Context> context, e.a.a<DorneviaSdk> sdk,
                                  e.a.a<ScopeProvider> scopeProvider, e.a.a<ConnectionMonitor> monitor,
                                  e.a.a<ProgramPreferencesDaoProvider> provider) {
        this.context = context;
        this.sdk = sdk;
        this.settings = scopeProvider;
        this.programs = monitor;
        this.database = provider;
    }

    public static PersonalProgramFactory create(e.a.a<Context> context, e.a.a<DorneviaSdk> sdk,
                                                e.a.a<ScopeProvider> scopeProvider, e.a.a<ConnectionMonitor> monitor,
                                                e.a.a<ProgramPreferencesDaoProvider> provider) {
        return new PersonalProgramFactory(context, sdk, scopeProvider, monitor, provider);
    }

    public static ProgramResourceFactory create(Context context, DorneviaSdk dorneviaSdk,
                                                ScopeProvider scopeProvider, ConnectionMonitor monitor, ProgramPreferencesDaoProvider provider) {
        return new ProgramResourceFactory(context, dorneviaSdk, scopeProvider, monitor, provider);
    }

    @Override
    public ProgramResourceFactory get() {
        // The argument order must match the ProgramResourceFactory constructor: context, SDK,
        // scope provider, monitor, then DAO provider.
        return create(
                context.get(),
                sdk.get(),
                settings.get(),
                programs.get(),
                database.get());
    }
}
