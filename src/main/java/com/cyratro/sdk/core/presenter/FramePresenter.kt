/*
 * Shows the creative in the inline banner's own frame. Building it fills the frame and reports
 * Ready, then Tracking. destroy frees only the WebView and leaves the views in the frame.
 */
package com.cyratro.sdk.core.presenter

import android.widget.FrameLayout
import com.cyratro.sdk.banner.InlineBanner
import com.cyratro.sdk.core.broadcast.PresenterEvent
import com.cyratro.sdk.core.data.BannerData

/** Shows a banner's creative inside the inline banner itself */
class FramePresenter(banner: InlineBanner, data: BannerData, broadcastId: String) {

    /** The banner's frame, which holds the creative */
    val bannerFrame: FrameLayout = banner

    private val creative = showCreative(banner, data, broadcastId)

    /**
     * This block runs after creative is assigned, so both events follow the creative into the
     * frame.
     */
    init {
        sendEvent(banner.context, broadcastId, PresenterEvent.OnPresenterReady)
        sendEvent(banner.context, broadcastId, PresenterEvent.OnPresenterTracking)
    }

    fun destroy() = creative.destroy()
}
