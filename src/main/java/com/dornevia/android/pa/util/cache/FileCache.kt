/*
 * Declares only state on a Timber debug tree, with no methods: an atomically swappable file
 * reference, a thread-safe map from strings to strings, and a coroutine scope taken once from the
 * provider at construction.
 */
package com.dornevia.android.pa.util.cache

import android.content.Context
import com.dornevia.android.sdk.coroutines.ScopeProvider
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class FileCache constructor(private val context: Context, private val coroutineProvider: ScopeProvider) : Timber.DebugTree() {

    private val fileRef = AtomicReference<File>()
    private val entries = ConcurrentHashMap<String, String>()
    private val scope: CoroutineScope = coroutineProvider.scope
}
