package com.dornevia.android.pa.sharing

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in for the maker's consent and data-sharing server, which cannot be had: a small HTTP
 * server on this machine (127.0.0.1, a free port unless one is given) that serves the endpoints the
 * app calls (ConsentService, SslContract). It keeps, for each hearing-aid user, the client state
 * and the answers it is sent, and the uploaded bundles, and answers from what it keeps: an answer
 * never given reads "Pending", and an upload with personal files without an "Agreed" answer is
 * refused with the 400 the app handles.
 * [baseUrl] is what the app's setting `server_base_url` is pointed at.
 */
class ConsentServerStandIn(port: Int = 0) : AutoCloseable {

    /** One hearing-aid user as the server keeps it. */
    class Client {
        var clientEnabled = true
        var sharingAllowed = true
        var hcpAvailable = false
        var countryCode = "DK"
        /** data-sharing type -> (status, text version) */
        val consents = mutableMapOf<String, Pair<String, String>>()
    }

    /** The consent text the server asks for. */
    var info = mapOf(
        "title" to "Share data", "description" to "Help us improve the hearing aids.",
        "version" to "1.0", "hcpVersion" to "1.0", "privacyPolicyVersion" to "1.0"
    )

    private val gson = Gson()
    private val clients = mutableMapOf<String, Client>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    /** A bundle the server took: under which client, for which sharing type, and its JSON. */
    class Upload(val clientId: String, val type: String, val bundle: JsonObject)

    /** The bundles taken, oldest first. */
    val uploads = mutableListOf<Upload>()

    @Synchronized
    fun client(userId: String): Client = clients.getOrPut(userId) { Client() }

    /** The answer stored for the user and type, or null if none was given. */
    @Synchronized
    fun consent(userId: String, type: String): String? = clients[userId]?.consents?.get(type)?.first

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val method = exchange.requestMethod
        when {
            path == listOf("consent", "v1", "info") -> reply(exchange, 200, info)
            path.size >= 4 && path.take(3) == listOf("consent", "v1", "clients") -> {
                val client = client(path[3])
                when {
                    path.size == 4 -> reply(exchange, 200, mapOf("countryCode" to client.countryCode, "hcpAvailable" to client.hcpAvailable))
                    path.size == 5 && path[4] == "status" ->
                        reply(exchange, 200, mapOf("clientEnabled" to client.clientEnabled, "sharingAllowed" to client.sharingAllowed))
                    path.size == 6 && path[4] == "consents" && method == "PUT" -> {
                        val status = query["status"]
                        if (status == null || status !in listOf("Agreed", "Declined", "Pending")) {
                            return error(exchange, "InvalidStatus", "Unknown status $status")
                        }
                        client.consents[path[5]] = status to query["version"].orEmpty()
                        replyConsent(exchange, path[5], client)
                    }
                    path.size == 6 && path[4] == "consents" -> replyConsent(exchange, path[5], client)
                    else -> reply(exchange, 404, mapOf("message" to "Not found"))
                }
            }
            path == listOf("datasharing", "v1", "clients") && method == "POST" -> {
                val request = gson.fromJson(body(exchange), JsonObject::class.java)
                // A request naming no client (sharing not accepted) gets an anonymous one.
                val clientId = request.get("clientId")?.takeUnless { it.isJsonNull }?.asString ?: "anonymous-${uploads.size + 1}"
                reply(exchange, 200, clientId)
            }
            path.size == 5 && path[0] == "datasharing" && path[4] == "uploads" && method == "POST" ->
                upload(exchange, path[3], "manufacturer")
            path.size == 5 && path[0] == "tracking" && path[4] == "uploads" && method == "POST" ->
                upload(exchange, path[3], "hcp")
            else -> reply(exchange, 404, mapOf("message" to "Not found"))
        }
    }

    /**
     * Takes a bundle for [clientId]: one with personal files only while the client's answer for
     * [type] is "Agreed" (else 400 MissingConsent), and nothing from a client not enabled
     * (400 ClientNotEnabled). A client id the consent service does not know is anonymous.
     */
    private fun upload(exchange: HttpExchange, clientId: String, type: String) {
        val bundle = gson.fromJson(body(exchange), JsonObject::class.java)
        val client = clients[clientId]
        val personal = bundle.get("file_personal.json")?.takeUnless { it.isJsonNull } != null
        if (client != null && !client.clientEnabled) return error(exchange, "ClientNotEnabled", "Client $clientId is not enabled")
        if (personal && client?.consents?.get(type)?.first != "Agreed") {
            return error(exchange, "MissingConsent", "No consent of $clientId for $type")
        }
        uploads += Upload(clientId, type, bundle)
        reply(exchange, 200, mapOf("uploadId" to "upload-${uploads.size}"))
    }

    private fun body(exchange: HttpExchange) = exchange.requestBody.readBytes().toString(Charsets.UTF_8)

    private fun replyConsent(exchange: HttpExchange, type: String, client: Client) {
        val (status, version) = client.consents[type] ?: ("Pending" to "")
        reply(exchange, 200, mapOf("type" to type, "status" to status, "version" to version))
    }

    /** A 400 with the error body the app reads (ErrorMessage). */
    private fun error(exchange: HttpExchange, errorType: String, message: String) =
        reply(exchange, 400, mapOf("statusCode" to "400", "errorType" to errorType, "message" to message))

    private fun reply(exchange: HttpExchange, code: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
