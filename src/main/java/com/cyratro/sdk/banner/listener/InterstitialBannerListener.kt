/*
 * The same outcomes for full screen banners; BannerTest's Events implements both listeners at
 * once.
 */
package com.cyratro.sdk.banner.listener

/** What an interstitial banner reports to the app */
interface InterstitialBannerListener {
    fun onLoaded()
    fun onNoAd()
    fun onError(message: String)
    fun onShown()
    fun onClick()
    fun onClose()
}
