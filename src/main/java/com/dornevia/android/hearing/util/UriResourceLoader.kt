package com.dornevia.android.hearing.util

import android.content.Context
import android.net.Uri

open class UriResourceLoader(private val context: Context) : SuspendConsumer<String?> {
    override suspend fun accept(resource: String?) {
        // Any failure, including a null resource, is caught and dropped, so accept never throws.
        kotlin.runCatching {
            val uri = Uri.parse(resource)
            val normalizedUri = uri.normalizeUri()
            val resourceLoader = b.a.a(context)
            val request = b.p.h_2.a(context)
                .apply { a(normalizedUri) }
                .a()
            resourceLoader.a(request)
        }
    }
}
