/*
 * Reloads a banner once an advertising id lookup has run. Both overloads pass the banner's context
 * and its load to loadWithAdId, which asks AdIdCache for the id. It runs the load from either
 * callback, so the banner loads again whether the lookup succeeds or fails.
 */
package com.cyratro.sdk.core

import android.content.Context
import com.cyratro.sdk.banner.InlineBanner
import com.cyratro.sdk.banner.InterstitialBanner
import com.cyratro.sdk.store.AdIdCache

object Ads {

    /** Result of an advertising id lookup */
    interface AdListener {
        fun onSuccess()
        fun onFailure()
    }

    /** Fetches the advertising id, then loads the banner again */
    @JvmStatic
    fun onAdIdMissing(banner: InlineBanner) = loadWithAdId(banner.context) { banner.load() }

    /** Fetches the advertising id, then loads the interstitial again */
    @JvmStatic
    fun onAdIdMissing(banner: InterstitialBanner) = loadWithAdId(banner.context) { banner.load() }

    private fun loadWithAdId(context: Context, load: () -> Unit) =
        AdIdCache.requestAdvertisingId(context, object : AdListener {
            override fun onSuccess() = load()

            // A failed lookup leaves the id empty, which load() accepts.
            override fun onFailure() = load()
        })
}
