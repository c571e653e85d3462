/*
 * Retrofit converter factory that finds the next response body converter for each type and wraps
 * it, so that empty bodies give null rather than reaching that converter.
 */
package com.dornevia.android.hearing.util

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class NullOnEmptyBodyConverterFactory : Converter.Factory() {
    companion object {
        fun create(): Converter.Factory = NullOnEmptyBodyConverterFactory()
    }

    override fun responseBodyConverter(type: Type,
                                       annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // nextResponseBodyConverter only searches factories registered after this one, so the real
        // body converter must be added to Retrofit later.
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        return NullOnEmptyConverter<Any, Any>(delegate)
    }
}
