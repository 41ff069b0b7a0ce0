// Stand-in for the app's server, which can't be had here: an HTTP server on 127.0.0.1 (port: the
// system property server.port, by default 8089) that answers ApiPlaceHolder's five calls, each
// computed from data.json beside this file and the request, and serves the banner images there.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class ServerStandIn(private val folder: File = File("stubs/server")) {
    /** The data file as loaded at start; deleteUserAccount removes its users. */
    val data: JsonObject = JsonParser.parseString(File(folder, "data.json").readText()).asJsonObject

    /** How many of the app's calls have been answered. */
    @Volatile
    var calls = 0
        private set

    private val port = System.getProperty("server.port", "8089").toInt()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val name = exchange.requestURI.path.substringAfterLast('/')
        if (exchange.requestMethod == "GET") {
            val file = File(folder, name)
            if (!name.endsWith(".png") || !file.isFile) return exchange.sendResponseHeaders(404, -1)
            return send(exchange, "image/png", file.readBytes())
        }
        val request = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
        send(exchange, "application/json", reply(name, request).toString().toByteArray())
        calls++
    }

    private fun send(exchange: HttpExchange, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    /** A user matches when every key of the request equals the data file's (apikey, mid) or the user's own. */
    private fun reply(call: String, request: JsonObject): JsonObject {
        val users = data.getAsJsonArray("users")
        val keys = if (call == "bannertext") listOf("apikey", "userid") else listOf("apikey", "appkey", "mid", "userid")
        val user = users.map { it.asJsonObject }.firstOrNull { user ->
            keys.all { request[it]?.asString == (data[it] ?: user[it]).asString }
        }
        val answer = JsonObject()
        answer.addProperty("status", if (user == null) "failure" else "success")
        if (user == null) {
            answer.addProperty("message", "User not found")
            return answer
        }
        when (call) {
            "GameList" -> answer.add("data", data["games"])
            "checkUserAccount" -> answer.add("data", JsonObject().apply {
                add("0", user)
                add("appsetting", JsonObject().apply { add("0", data["appsetting"]) })
            })
            "bannertext" -> {
                val title = data["notice"].asString
                answer.add("data", if (title == "") JsonPrimitive("") else JsonObject().apply {
                    add("0", JsonObject().apply { addProperty("title", title) })
                })
            }
            "marketBanners" -> {
                answer.add("display_time", data["display_time"])
                answer.add("data", JsonArray().apply {
                    for (banner in data.getAsJsonArray("banners").map { it.asJsonObject }) add(JsonObject().apply {
                        addProperty("banner", "http://127.0.0.1:$port/" + banner["banner"].asString)
                        add("redirect_link", banner["redirect_link"])
                    })
                })
            }
            "deleteUserAccount" -> {
                users.remove(user)
                answer.addProperty("message", "Your account has been deleted")
            }
        }
        return answer
    }
}
