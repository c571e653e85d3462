package com.dornevia.android.pa.observable

import androidx.lifecycle.MutableLiveData

/**
 * Posts [Result.success] through [LiveData]
 */
internal fun <T> MutableLiveData<Result<T>>.postSuccess(value: T) {
    // postValue makes this callable from any thread; several quick posts may reach observers as
    // only the last.
    postValue(Result.success(value))
}

/**
 * Posts [Result.failure] through [LiveData]
 */
internal fun <T> MutableLiveData<Result<T>>.postFailure(value: Throwable) {
    postValue(Result.failure(value))
}
