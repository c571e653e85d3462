/*
 * Parses a string into a Uri, normalizes it and runs it as a Coil image request with the
 * application-wide image loader, suspending until the request finishes. All failures are silently
 * swallowed.
 */
package com.dornevia.android.hearing.util

import android.content.Context
import android.net.Uri
import coil.Coil
import coil.request.ImageRequest

open class UriResourceLoader(private val context: Context) : SuspendConsumer<String?> {
    override suspend fun accept(resource: String?) {
        // The request has no target, so the result of execute is dropped, and runCatching also
        // swallows any exception from parsing, normalizing or loading.
        kotlin.runCatching {
            val uri = Uri.parse(resource)
            val normalizedUri = uri.normalizeUri()
            val resourceLoader = Coil.imageLoader(context)
            val request = ImageRequest.Builder(context)
                .apply { data(normalizedUri) }
                .build()
            resourceLoader.execute(request)
        }
    }
}
