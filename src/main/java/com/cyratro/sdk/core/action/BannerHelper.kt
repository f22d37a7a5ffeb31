/*
 * Saves a config as its JSON text under a key built from a fixed prefix and the config's id field.
 */
package com.cyratro.sdk.core.action

import android.content.Context
import com.cyratro.sdk.store.PreferenceStore
import org.json.JSONObject

object BannerHelper {

    /** Keeps a banner config in the app's preferences under its id; a null config is skipped */
    @JvmStatic
    fun saveBannerConfig(context: Context, config: JSONObject?) {
        config ?: return
        PreferenceStore.putPreference(context, "banner_config_" + config.optString("id"), config.toString())
    }
}
