/*
 * Saves each object of a JSON array as a banner configuration.
 */
package com.cyratro.sdk.core.data

import android.content.Context
import com.cyratro.sdk.core.action.BannerHelper
import org.json.JSONArray
import org.json.JSONObject

class JsonArrayAction(
    val items: JSONArray?,
) : Action {

    override fun execute(context: Context) {
        // A null array means zero entries; slots that are not objects pass null along to
        // saveBannerConfig.
        Array<JSONObject?>(items?.length() ?: 0) { items?.optJSONObject(it) }
            .forEach { BannerHelper.saveBannerConfig(context, it) }
    }
}
