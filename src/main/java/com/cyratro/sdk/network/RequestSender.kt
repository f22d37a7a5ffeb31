/*
 * One shared sender runs requests one at a time on a single background thread. It builds a query
 * from the request's parameters, reads the reply as text and posts the outcome to the main thread.
 * There the parser gets parse for an answer or reset for none.
 */
package com.cyratro.sdk.network

import android.os.Handler
import android.os.Looper
import com.cyratro.sdk.core.banner.BannerConfigParser
import com.cyratro.sdk.core.banner.BannerRequest
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/** Sends banner requests to the ad server and hands each answer to its parser on the main thread */
class RequestSender private constructor() {

    private val executor = Executors.newSingleThreadExecutor()

    /** Any failure, from no answer to an HTTP error, ends in parser.reset() */
    fun send(request: BannerRequest, parser: BannerConfigParser) {
        // Only values are URL-encoded, with a space becoming +, while keys go in as written.
        val query = request.parameters.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        executor.execute {
            val answer = try {
                URL("$serverUrl?$query").readText()
            } catch (e: Exception) {
                null
            }
            Handler(Looper.getMainLooper()).post {
                if (answer == null) parser.reset() else parser.parse(answer)
            }
        }
    }

    /** Same as send, for a caller that must not see a throw */
    fun trySend(request: BannerRequest, parser: BannerConfigParser) = try {
        send(request, parser)
    } catch (e: Exception) {
        // Catches only what send throws before the task runs, such as an executor that refuses it;
        // failures inside the task already end in reset.
        parser.reset()
    }

    companion object {
        /** Address of the ad server; an app or a test may point it elsewhere */
        @JvmStatic
        var serverUrl = "http://localhost:8085/banners"

        private val sender = RequestSender()

        @JvmStatic
        fun getInstance() = sender
    }
}
