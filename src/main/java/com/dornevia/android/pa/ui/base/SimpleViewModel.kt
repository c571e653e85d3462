/*
 * ViewModel base that gives subclasses a coroutine scope provider and an analytics tracker, and
 * can also observe a lifecycle.
 */
package com.dornevia.android.pa.ui.base

import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import com.dornevia.android.hearing.tracking.AnalyticsTracker
import com.dornevia.android.sdk.coroutines.ScopeProvider

open class SimpleViewModel(val coroutineProvider: ScopeProvider,
                           val trackerManager: AnalyticsTracker): ViewModel(),
    LifecycleObserver {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var extras: Bundle
}
