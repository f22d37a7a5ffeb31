// Stand-in for the InMobi SDK (an ad service, not rebuilt): each event does nothing until overridden.
package com.inmobi.ads.listeners

import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial

abstract class InterstitialAdEventListener {
    open fun onAdLoadSucceeded(ad: InMobiInterstitial) {}
    open fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {}
    open fun onAdDisplayed(ad: InMobiInterstitial) {}
    open fun onAdDismissed(ad: InMobiInterstitial) {}
    open fun onAdDisplayFailed(ad: InMobiInterstitial) {}
    open fun onAdClicked(ad: InMobiInterstitial, params: MutableMap<Any, Any>) {}
}
