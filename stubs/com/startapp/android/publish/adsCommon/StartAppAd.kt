// Stand-in for the StartApp SDK (an ad service, not rebuilt): an ad loads once the SDK has an app
// id; showing it reports displayed, then hidden.
package com.startapp.android.publish.adsCommon

import android.content.Context
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener

class StartAppAd(context: Context) : Ad() {

    private var loaded = false

    fun loadAd(listener: AdEventListener) {
        if (StartAppSDK.appId.isNullOrEmpty()) {
            errorMessage = "StartApp SDK is not initialised with an app id"
            listener.onFailedToReceiveAd(this)
        } else {
            loaded = true
            listener.onReceiveAd(this)
        }
    }

    fun showAd(listener: AdDisplayListener) {
        if (!loaded) {
            notDisplayedReason = "Ad is not loaded"
            return listener.adNotDisplayed(this)
        }
        loaded = false
        listener.adDisplayed(this)
        // Hidden follows at once in this stub, while in StartApp it comes when the user closes the
        // ad.
        listener.adHidden(this)
    }

    companion object {
        @JvmStatic
        fun disableSplash() = Unit
    }
}
