package com.dornevia.android.pa.ui.inapppairing

import androidx.lifecycle.Observer
import com.dornevia.android.hearing.util.ConnectionAction

class NonNullObserver<T> : Observer<T> {
    // Keeps the event observed; non-null values are only cast, not handled.
    override fun onChanged(value: T) {
        // Nulls are skipped. A non-null value that isn't a ConnectionAction throws
        // ClassCastException.
        value?.run { this as ConnectionAction }
    }
}
