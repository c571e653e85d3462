/*
 * Wraps a suspend LiveData builder as a Lazy, so the liveData is built on the first read of value
 * and reused on every later read.
 */
package com.dornevia.android.hearing.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.liveData

class LiveDataLazy(
    private val builder: suspend LiveDataScope<Any?>.() -> Unit
) : Lazy<LiveData<Any?>> {

    /**
     * Set only by the value getter; reading it directly before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var liveDataCached: LiveData<Any?>

    override val value: LiveData<Any?>
        get() {
            if (!isInitialized()) {
                liveDataCached = liveData(block = builder)
            }
            return liveDataCached
        }

    override fun isInitialized() = this::liveDataCached.isInitialized
}
