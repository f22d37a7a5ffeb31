/*
 * Presents a banner through AdActivity. Ready goes out as soon as the presenter is built;
 * createView builds a black frame holding the creative; start reports Tracking; destroy reports
 * Close and frees the WebView. The destroyed flag makes any later destroy do nothing, so destroy
 * sends Close at most once.
 */
package com.cyratro.sdk.core.presenter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.cyratro.sdk.core.broadcast.PresenterEvent
import com.cyratro.sdk.core.data.BannerData
import com.cyratro.sdk.core.presenters.ActivityPresenter
import java.lang.ref.WeakReference

/** Shows a banner full screen in AdActivity */
class FullscreenPresenter(
    private val context: Context,
    private val data: BannerData,
    private val broadcastId: String,
) : ActivityPresenter {

    /** The activity that shows the banner */
    var activityReference: WeakReference<Activity>? = null

    /** The full screen layout */
    var layout: View? = null

    private var creative: WebView? = null

    private var destroyed = false

    init {
        sendEvent(context, broadcastId, PresenterEvent.OnPresenterReady)
    }

    override fun createView(activity: Activity): View {
        // Held weakly, so this reference alone does not keep a finished activity from being
        // collected.
        activityReference = WeakReference(activity)
        val frame = FrameLayout(activity)
        frame.setBackgroundColor(Color.BLACK)
        creative = showCreative(frame, data, broadcastId)
        layout = frame
        return frame
    }

    override fun start() = sendEvent(context, broadcastId, PresenterEvent.OnPresenterTracking)

    override fun destroy() {
        if (destroyed) return
        destroyed = true
        // When the activity goes away by itself (Back), the banner hears Close; after its own
        // close, click or error it has stopped listening.
        sendEvent(context, broadcastId, PresenterEvent.OnPresenterClose)
        creative?.destroy()
        creative = null
    }
}
