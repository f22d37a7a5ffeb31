/*
 * Fires url lists in the background. Each call starts its own thread, which requests the urls in
 * order and logs each status or failure, skipping a failing url without stopping the rest.
 */
package com.cyratro.sdk.store

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

object TrackingUtils {

    /** Fires each url with a GET, off the main thread; label names them in the log */
    @JvmStatic
    fun sendUrls(urls: List<String>, label: String) {
        thread {
            for (url in urls) {
                try {
                    // Reading responseCode is what sends the request; the body is never read.
                    val connection = URL(url).openConnection() as HttpURLConnection
                    Log.d("TrackingUtils", "$label: $url -> ${connection.responseCode}")
                    connection.disconnect()
                } catch (e: Exception) {
                    Log.w("TrackingUtils", "$label: $url failed", e)
                }
            }
        }
    }
}
