// Stand-in for the StartApp SDK (an ad service, not rebuilt): initialised by a non-empty app id.
package com.startapp.android.publish.adsCommon

import android.content.Context

object StartAppSDK {

    internal var appId: String? = null

    @JvmStatic
    fun init(context: Context, appId: String?, returnAds: Boolean) {
        this.appId = appId
    }

    /** The stand-in serves no personalised ads, so consent changes nothing */
    @JvmStatic
    fun setUserConsent(context: Context, consentType: String, timestamp: Long, enabled: Boolean) = Unit
}
