// Stand-in for the StartApp SDK (an ad service, not rebuilt).
package com.startapp.android.publish.adsCommon.adListeners

import com.startapp.android.publish.adsCommon.Ad

interface AdEventListener {
    fun onReceiveAd(ad: Ad)
    fun onFailedToReceiveAd(ad: Ad)
}
