/*
 * Outcomes an inline banner reports as it loads, shows and ends.
 */
package com.cyratro.sdk.banner.listener

/** What an inline banner reports to the app */
interface InlineBannerListener {
    fun onLoaded()
    fun onNoAd()
    fun onError(message: String)
    fun onShown()
    fun onClick()
    fun onClose()
}
