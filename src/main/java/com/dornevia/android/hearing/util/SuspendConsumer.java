/*
 * A suspending one-value callback; the Continuation resumes the caller when accept finishes.
 */
package com.dornevia.android.hearing.util;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SuspendConsumer<T> {
    Object accept(T t, Continuation<? super Unit> continuation);
}
