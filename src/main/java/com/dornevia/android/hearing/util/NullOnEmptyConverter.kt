/*
 * Response body converter that gives null when the body's length is zero and otherwise hands the
 * body to its delegate.
 */
package com.dornevia.android.hearing.util

import okhttp3.ResponseBody
import retrofit2.Converter

internal class NullOnEmptyConverter<F, T>(private val delegate: Converter<ResponseBody, Any>) : Converter<ResponseBody, Any> {
    override fun convert(value: ResponseBody): Any? {
        // An unknown length is reported as -1, not 0, so such bodies still go to the delegate.
        return if (value.contentLength() == 0L) null else this.delegate.convert(value)
    }
}
