package com.dornevia.android.pa.data.remote.interceptors

import java.io.IOException

/**
 * A request was not sent because the phone has no network connection.
 */
class ApiException : IOException("No network connection")
