// Stand-in for the InMobi SDK (an ad service, not rebuilt): an ad loads once the SDK has an
// account id and the placement id is valid; showing it reports displayed, then dismissed.
package com.inmobi.ads

import android.content.Context
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk

class InMobiInterstitial(context: Context, private val placementId: Long, private val listener: InterstitialAdEventListener) {

    private var loaded = false

    fun load() = when {
        InMobiSdk.accountId.isNullOrEmpty() -> listener.onAdLoadFailed(this, InMobiAdRequestStatus("InMobi SDK is not initialised with an account id"))
        placementId <= 0 -> listener.onAdLoadFailed(this, InMobiAdRequestStatus("Invalid placement id $placementId"))
        else -> {
            loaded = true
            listener.onAdLoadSucceeded(this)
        }
    }

    fun show() {
        if (!loaded) return listener.onAdDisplayFailed(this)
        loaded = false
        listener.onAdDisplayed(this)
        // Dismissed follows at once in this stub, while in InMobi it comes when the user closes
        // the ad.
        listener.onAdDismissed(this)
    }
}
