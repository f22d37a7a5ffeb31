/*
 * Turns the answer, a JSON array of banner objects, into BannerData and hands over all or nothing.
 * An element that is not an object, or lacks displayType or html, throws and sends the whole
 * answer to reset. An empty array still reaches onBannersLoaded.
 */
package com.cyratro.sdk.core.banner

import android.content.Context
import com.cyratro.sdk.core.data.BannerData
import com.cyratro.sdk.core.types.AdDisplayType
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Reads the ad server's answer into banners; an answer that can't be read ends in reset() */
abstract class BannerConfigParser(protected val context: Context) {

    abstract fun reset()

    abstract fun onBannersLoaded(banners: Array<BannerData>)

    fun parse(answer: String) {
        val banners = try {
            val list = JSONArray(answer)
            Array(list.length()) { banner(list.getJSONObject(it)) }
        } catch (e: JSONException) {
            return reset()
        }
        onBannersLoaded(banners)
    }

    private fun banner(json: JSONObject) = BannerData(
        AdDisplayType.fromServerName(json.getString("displayType")),
        json.getString("html"),
        urls(json, "clickUrls"),
        urls(json, "closeUrls"),
        urls(json, "trackingPixelsUrls"),
    )

    private fun urls(json: JSONObject, key: String): List<String> {
        // A missing key, or one that holds no array, gives an empty list rather than failing the
        // banner.
        val list = json.optJSONArray(key) ?: return emptyList()
        return List(list.length()) { list.getString(it) }
    }
}
