package com.dornevia.android.pa.feedback

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Stand-in for the maker's survey server (FDS), which cannot be had: a small HTTP server on this
 * machine (127.0.0.1, a free port unless one is given) serving the one endpoint the app calls,
 * `POST fds/v1/api/Update` (SurveyService). It keeps every request it is sent and the surveys
 * published to it for a target, and answers a request with the packages of the surveys published
 * for the request's id, newest first: the survey guid in CustomProperties and its address as the
 * first resource. [baseUrl] is what the app's setting `server_base_url` is pointed at.
 */
class SurveyServerStandIn(port: Int = 0) : AutoCloseable {

    /** A survey offered to the apps of one target. */
    class Survey(val target: String, val guid: String, val url: String)

    private val gson = Gson()
    private val surveys = mutableListOf<Survey>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The requests taken (their JSON), oldest first. */
    val requests = mutableListOf<JsonObject>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    /** Offers a survey to the apps that ask for [target]. */
    @Synchronized
    fun publish(target: String, guid: String, url: String) {
        surveys += Survey(target, guid, url)
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        if (path != "fds/v1/api/Update" || exchange.requestMethod != "POST") {
            return reply(exchange, 404, mapOf("message" to "Not found"))
        }
        val request = gson.fromJson(exchange.requestBody.readBytes().toString(Charsets.UTF_8), JsonObject::class.java)
        val target = request?.get("id")?.takeUnless { it.isJsonNull }?.asString
            ?: return reply(exchange, 400, mapOf("message" to "No target id"))
        requests += request
        val packages = surveys.filter { it.target == target }.asReversed().map {
            mapOf(
                "Resources" to listOf(mapOf("Name" to "survey", "Type" to "url", "Value" to it.url)),
                "CustomProperties" to mapOf("surveyGuid" to it.guid)
            )
        }
        reply(exchange, 200, mapOf("Packages" to packages))
    }

    private fun reply(exchange: HttpExchange, code: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
