// Stand-in for Play Services' advertising id client (an ad service, not rebuilt): an id made once
// for the app, kept in its preferences, and the same on each call.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.util.UUID

object AdvertisingIdClient {

    class Info(val id: String, val isLimitAdTrackingEnabled: Boolean)

    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info {
        val preferences = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE)
        val id = preferences.getString("id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("id", it).apply() }
        /**
         * Limit ad tracking is always false in this stub, while Play Services reports the user's
         * setting.
         */
        return Info(id, false)
    }
}
