package com.dornevia.android.pa.sharing.model

/** The state of a request whose result a [Resource] carries. */
enum class RequestStatus {
    SUCCESS,
    ERROR,
    LOADING
}
