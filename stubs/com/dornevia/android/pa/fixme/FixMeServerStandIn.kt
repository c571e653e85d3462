package com.dornevia.android.pa.fixme

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Stand-in for the maker's FixMe server, which cannot be had: a small HTTP server on this machine
 * (127.0.0.1, a free port unless one is given) serving the two endpoints the app calls
 * (FixMeService), and keeping every request it is sent ([requests], their JSON).
 *
 * - `POST fixme/v1/tags`: the environments a user can choose, each with its activities, the
 *   activities most often chosen there (in the recommendation requests taken so far) first.
 * - `POST fixme/v1/recommendations`: two fine-tunings (bass, middle, treble) for the request's
 *   selection: the first adds up what the environment and each activity call for ([EFFECTS]), the
 *   second is a milder form of it; a program that streams (`streaming.stream`) keeps its bass.
 *   `tag_user_count` is how many requests chose that selection. With `mock` set (developer
 *   options' mock data) the answer is one setting per page of the range instead, made from the
 *   page number.
 *
 * [baseUrl] is what the app's setting `server_base_url` is pointed at.
 */
class FixMeServerStandIn(port: Int = 0) : AutoCloseable {

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The requests taken (their JSON), oldest first. */
    val requests = mutableListOf<JsonObject>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val request = runCatching {
            gson.fromJson(exchange.requestBody.readBytes().toString(Charsets.UTF_8), JsonObject::class.java)
        }.getOrNull()
        if (exchange.requestMethod != "POST" || request?.get("metadata")?.isJsonObject != true) {
            return reply(exchange, 400, mapOf("message" to "Bad request"))
        }
        when (path) {
            "fixme/v1/tags" -> reply(exchange, 200, mapOf("tags" to tags()))
            "fixme/v1/recommendations" -> {
                val selection = request.getAsJsonObject("selection")
                    ?: return reply(exchange, 400, mapOf("message" to "No selection"))
                requests += request
                reply(exchange, 200, recommendations(request, selection))
            }
            else -> reply(exchange, 404, mapOf("message" to "Not found"))
        }
    }

    private fun JsonObject.environment() = get("environment").asString

    private fun JsonObject.activities() = getAsJsonArray("activities").map { it.asString }.sorted()

    private fun selections() = requests.map { it.getAsJsonObject("selection") }

    private fun tags() = ENVIRONMENTS.map { environment ->
        val chosen = selections().filter { it.environment() == environment }.flatMap { it.activities() }
        mapOf(
            "environment" to environment,
            "activities" to ACTIVITIES.sortedByDescending { activity -> chosen.count { it == activity } }
        )
    }

    private fun recommendations(request: JsonObject, selection: JsonObject): Map<String, Any?> {
        val mock = request.get("mock")?.takeIf { it.isJsonObject }?.asJsonObject
        val settings = if (mock != null) {
            (mock.get("min").asInt..mock.get("max").asInt).map { page ->
                setting("mock-$page", intArrayOf(page % 7 - 3, 3 - page % 7, page % 3), 1.0 / (page + 2))
            }
        } else {
            val tags = listOf(selection.environment()) + selection.activities()
            val sum = IntArray(3) { band -> tags.sumOf { EFFECTS[it]?.get(band) ?: 0 } }
            if (request.getAsJsonObject("streaming")?.get("stream")?.asBoolean == true) sum[0] = 0
            val full = IntArray(3) { sum[it].coerceIn(-6, 6) }
            val mild = IntArray(3) { full[it] / 2 }
            listOf(setting("${tags.joinToString("+")}-1", full, 0.6), setting("${tags.joinToString("+")}-2", mild, 0.4))
        }
        val sameChoice = selections().count {
            it.environment() == selection.environment() && it.activities() == selection.activities()
        }
        return mapOf("settings" to settings, "selection" to null, "tag_user_count" to sameChoice)
    }

    private fun setting(id: String, finetuning: IntArray, probability: Double) = mapOf(
        "id" to id, "finetuning" to finetuning, "user_probability" to probability, "previewTime" to 0.0
    )

    private fun reply(exchange: HttpExchange, code: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)

    companion object {
        val ENVIRONMENTS = listOf("home", "restaurant", "car", "outdoors", "other")
        val ACTIVITIES = listOf("conversation", "music", "tv", "phone", "other")

        /** What each tag calls for on the bands bass, middle and treble. */
        val EFFECTS = mapOf(
            "restaurant" to intArrayOf(-2, 1, 2),
            "car" to intArrayOf(-3, 1, 0),
            "outdoors" to intArrayOf(-1, 0, 1),
            "conversation" to intArrayOf(-1, 2, 1),
            "music" to intArrayOf(2, 0, 1),
            "tv" to intArrayOf(0, 1, 1),
            "phone" to intArrayOf(-1, 2, 0)
        )
    }
}
