/*
 * Shared by both presenters. sendEvent addresses an event to a banner by using its broadcast id as
 * the intent action. showCreative fills a frame with a WebView for the HTML and a close button,
 * both wired to sendEvent. Delivery goes through the broadcast manager, so the banner hears each
 * event on a later main-thread pass.
 */
package com.cyratro.sdk.core.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import com.cyratro.sdk.core.broadcast.BroadcastManagerHolder
import com.cyratro.sdk.core.broadcast.PresenterEvent
import com.cyratro.sdk.core.data.BannerData

/** Tells the banner listening on broadcastId what happened */
internal fun sendEvent(context: Context, broadcastId: String, event: PresenterEvent) =
    BroadcastManagerHolder.sender.get(context).send(Intent(broadcastId).putExtra("event", event.name))

/**
 * Puts the banner's creative and a close control in the frame. A click in the creative sends Click
 * and opens the address, the close control sends Close, and a creative that fails to load sends Error.
 */
internal fun showCreative(frame: FrameLayout, data: BannerData, broadcastId: String): WebView {
    val context = frame.context
    val creative = WebView(context)
    creative.webViewClient = object : WebViewClient() {
        // Any navigation counts as a click. Returning true keeps the page from loading in the
        // WebView, and NEW_TASK lets the address open even when the context is not an activity.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            sendEvent(context, broadcastId, PresenterEvent.OnPresenterClick)
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return true
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            sendEvent(context, broadcastId, PresenterEvent.OnPresenterError)
        }
    }
    creative.loadDataWithBaseURL(null, data.html, "text/html", "UTF-8", null)
    frame.addView(creative, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    val close = Button(context)
    close.text = "Close"
    close.setOnClickListener { sendEvent(context, broadcastId, PresenterEvent.OnPresenterClose) }
    // Added last, the button sits over the creative's top end corner; the tests take the WebView
    // as child 0 and the button as child 1.
    frame.addView(close, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END))
    return creative
}
