// Stand-in for the InMobi SDK (an ad service, not rebuilt): initialised by a non-empty account id.
package com.inmobi.sdk

import android.content.Context
import org.json.JSONObject

object InMobiSdk {

    @JvmStatic
    var accountId: String? = null
        private set

    @JvmStatic
    fun init(context: Context, accountId: String?, consent: JSONObject?) {
        this.accountId = accountId
    }
}
