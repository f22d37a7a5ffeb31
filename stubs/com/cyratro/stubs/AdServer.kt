// Stand-in for the ad server (an ad service, not rebuilt): answers a banner request with the
// banners of a JSON data file whose "format" fits the request's, and hands out tracking, click and
// close urls that point back at itself, recording and printing each hit on them.
package com.cyratro.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.util.Collections

class AdServer(port: Int, data: String) {

    private val banners = JSONArray(data)

    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)

    /** Each hit, as "kind/banner index", in the order they arrived */
    val hits: MutableList<String> = Collections.synchronizedList(mutableListOf())

    val address get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/banners") { exchange ->
            val format = exchange.requestURI.query.orEmpty().split("&").find { it.startsWith("format=") }?.substringAfter("=")
            val answer = JSONArray()
            for (index in 0 until banners.length()) {
                val banner = banners.getJSONObject(index)
                if (banner.optString("format") != format) continue
                val copy = JSONObject(banner.toString())
                for (kind in listOf("trackingPixelsUrls", "clickUrls", "closeUrls")) {
                    copy.put(kind, JSONArray().put("$address/hit/$kind/$index"))
                }
                answer.put(copy)
            }
            reply(exchange, answer.toString())
        }
        server.createContext("/hit/") { exchange ->
            val hit = exchange.requestURI.path.removePrefix("/hit/")
            hits += hit
            println("hit: $hit")
            reply(exchange, "")
        }
        server.start()
    }

    private fun reply(exchange: HttpExchange, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    fun stop() = server.stop(0)

    companion object {
        /** Arguments: port (8085 by default), then the data file (stubs/banners.json by default) */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = AdServer(args.getOrElse(0) { "8085" }.toInt(), File(args.getOrElse(1) { "stubs/banners.json" }).readText())
            println("Stand-in ad server on ${server.address}/banners")
        }
    }
}
