/*
 * ScopeProvider that returns a new DispatcherContext on every call to its default, IO or main
 * context getter, and keeps the interface's default createJob.
 */
package com.dornevia.android.sdk.coroutines;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.InternalCoroutinesApi;
import kotlinx.coroutines.Job;

@InternalCoroutinesApi
public final class JobScopeProvider implements ScopeProvider {

    @Override
    public CoroutineContext getDefaultContext() {
        return new DispatcherContext();
    }

    @Override
    public Job createJob() {
        return ScopeProvider.super.createJob();
    }

    @Override
    public CoroutineContext getIoContext() {
        return new DispatcherContext();
    }

    @Override
    public CoroutineContext getMainContext() {
        return new DispatcherContext();
    }

    @Override
    public CoroutineScope getScope() {
        // Each call builds a separate scope whose context is the job from createJob combined with
        // a fresh main context.
        return CoroutineScopeKt.CoroutineScope(createJob().plus(getMainContext()));
    }
}
