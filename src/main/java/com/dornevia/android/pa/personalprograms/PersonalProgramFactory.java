/*
 * Builds ProgramResourceFactory instances for Dagger from five Provider fields captured at
 * construction. Each get() asks every provider for a value in the order context, sdk, settings,
 * programs, database. It hands those values to the static create overload, which calls the
 * ProgramResourceFactory constructor. Nothing is cached, so each get() returns a new object built
 * from whatever the providers return at that moment.
 */
package com.dornevia.android.pa.personalprograms;

import android.content.Context;

import com.dornevia.android.sdk.DorneviaSdk;
import com.dornevia.android.sdk.coroutines.ScopeProvider;
import com.dornevia.android.sdk.hearigaids.device.personalprograms.db.ProgramPreferencesDaoProvider;

import dagger.internal.Factory;

public final class PersonalProgramFactory implements Factory<ProgramResourceFactory> {
    private final javax.inject.Provider<Context> context;
    private final javax.inject.Provider<DorneviaSdk> sdk;
    /**
     * settings holds the ScopeProvider source, programs the ConnectionMonitor source and database
     * the ProgramPreferencesDaoProvider source. get() relies on this pairing to pass them third,
     * fourth and fifth.
     */
    private final javax.inject.Provider<ScopeProvider> settings;
    private final javax.inject.Provider<ConnectionMonitor> programs;
    private final javax.inject.Provider<ProgramPreferencesDaoProvider> database;

    public PersonalProgramFactory(javax.inject.Provider<Context> context, javax.inject.Provider<DorneviaSdk> sdk,
                                  javax.inject.Provider<ScopeProvider> scopeProvider, javax.inject.Provider<ConnectionMonitor> monitor,
                                  javax.inject.Provider<ProgramPreferencesDaoProvider> provider) {
        this.context = context;
        this.sdk = sdk;
        this.settings = scopeProvider;
        this.programs = monitor;
        this.database = provider;
    }

    /**
     * Wraps the providers without resolving them; no provider is called until get().
     */
    public static PersonalProgramFactory create(javax.inject.Provider<Context> context, javax.inject.Provider<DorneviaSdk> sdk,
                                                javax.inject.Provider<ScopeProvider> scopeProvider, javax.inject.Provider<ConnectionMonitor> monitor,
                                                javax.inject.Provider<ProgramPreferencesDaoProvider> provider) {
        return new PersonalProgramFactory(context, sdk, scopeProvider, monitor, provider);
    }

    /**
     * Builds the result from plain, already-resolved values without any Provider. get() also goes
     * through it, so both paths construct the object the same way.
     */
    public static ProgramResourceFactory create(Context context, DorneviaSdk dorneviaSdk,
                                                ScopeProvider scopeProvider, ConnectionMonitor monitor, ProgramPreferencesDaoProvider provider) {
        return new ProgramResourceFactory(context, dorneviaSdk, scopeProvider, monitor, provider);
    }

    @Override
    public ProgramResourceFactory get() {
        return create(
                context.get(),
                sdk.get(),
                settings.get(),
                programs.get(),
                database.get());
    }
}
