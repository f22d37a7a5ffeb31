// Stand-in for the StartApp SDK (an ad service, not rebuilt).
package com.startapp.android.publish.adsCommon.adListeners

import com.startapp.android.publish.adsCommon.Ad

interface AdDisplayListener {
    fun adHidden(ad: Ad)
    fun adDisplayed(ad: Ad)
    fun adClicked(ad: Ad)
    fun adNotDisplayed(ad: Ad)
}
