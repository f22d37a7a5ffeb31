package com.cyratro.sdk.banner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.cyratro.sdk.banner.listener.InterstitialBannerListener
import com.cyratro.sdk.core.Ads
import com.cyratro.sdk.core.broadcast.BroadcastIds
import com.cyratro.sdk.core.broadcast.BroadcastManagerHolder
import com.cyratro.sdk.core.broadcast.PresenterEvent
import com.cyratro.sdk.core.banner.AppOpenBannerRequest
import com.cyratro.sdk.core.banner.BannerConfigParser
import com.cyratro.sdk.core.data.BannerData
import com.cyratro.sdk.core.data.ObjectParcelable
import com.cyratro.sdk.core.presenter.FullscreenPresenter
import com.cyratro.sdk.core.types.AdDisplayType
import com.cyratro.sdk.core.types.AdEventType
import com.cyratro.sdk.network.ImpressionCounter
import com.cyratro.sdk.network.RequestSender
import com.cyratro.sdk.store.AdIdCache
import com.cyratro.sdk.store.NetworkUtils
import com.cyratro.sdk.store.TrackingUtils
import com.cyratro.sdk.view.AdActivity

/**
 * Splash of interstitial class
 */
class InterstitialBanner(context: Context) {
    /** Application context */
    internal var context: Context = context.applicationContext
    /** Presenter instance */
    private var presenter: FullscreenPresenter? = null
    /** Listener for result */
    private var listener: InterstitialBannerListener? = null
    /** Banner's state */
    private var state = BannerState.CREATED
    /** Array of banner datas, for one main and maybe others */
    private var banners: Array<BannerData> = arrayOf()
    /** Broadcast id of the banner */
    private var broadcastId: String? = null
    /** Message receiver to receive each presenter's messages */
    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extra = intent.getStringExtra("event") ?: return
            // PresenterEvent.valueOf throws IllegalArgumentException for a name that is not one of
            // its constants. A missing "event" extra is ignored by the return above.
            when (PresenterEvent.valueOf(extra)) {
                PresenterEvent.OnPresenterError -> {
                    listener?.onError("Interstitial banner error")
                    destroy()
                }
                PresenterEvent.OnPresenterInterrupt -> interrupt()
                PresenterEvent.OnPresenterClick -> {
                    onClickTracking()
                    listener?.onClick()
                    // Unlike the inline banner, a click also ends the interstitial.
                    destroy()
                }
                PresenterEvent.OnPresenterTracking -> onReadyTrackingPixels()
                PresenterEvent.OnPresenterClose -> {
                    onCloseTracking()
                    listener?.onClose()
                    destroy()
                }
                PresenterEvent.OnPresenterReady -> {
                    // Ready arrives only after show() has built the presenter. The activity is
                    // started at that point, with SHOWN set first.
                    if (state == BannerState.LOADED) {
                        state = BannerState.SHOWN
                        display()
                        listener?.onShown()
                    } else {
                        destroy()
                    }
                }
            }
        }
    }

    /** Destroy core instance */
    private fun destroy() {
        // Because banners is cleared below, tracking calls made after destroy() send nothing.
        state = BannerState.DESTROYED
        // Clear receiver
        BroadcastManagerHolder.sender.get(context).unregister(messageReceiver)
        // Release datas
        banners = arrayOf()
        // The ad activity is finished only if the presenter still holds a reference to it.
        presenter?.let {
            // Destroy
            it.destroy()
            // Finish the activity
            it.activityReference?.get()?.finish()
            it.layout = null
        }
        // Release
        broadcastId = null
    }

    /** Display the interstitial */
    private fun display() {
        if (presenter == null) {
            destroy()
        } else {
            // FLAG_ACTIVITY_NEW_TASK is required because the stored context is the application
            // context, not an activity.
            val intent = Intent(context, AdActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            }
            // The presenter itself is handed to AdActivity, wrapped in a parcelable inside a
            // nested bundle.
            val parcelable = ObjectParcelable(presenter!!)
            val bundle = Bundle()
            bundle.putParcelable("binder_object", parcelable)
            intent.putExtra("bundle_object", bundle)
            context.startActivity(intent)
        }
    }

    /** on interruption */
    private fun interrupt() {
        // Once shown, interruptions are ignored. The interstitial then ends through close, click
        // or error.
        if (state != BannerState.SHOWN) {
            destroy()
        }
    }

    /** Send click tracking */
    private fun onClickTracking() {
        // Check if we have any click to track
        if (banners.isNotEmpty()) {
            // Send click tracking
            TrackingUtils.sendUrls(banners[0].clickUrls, "clickUrls")
        }
    }

    /** Close tracking */
    private fun onCloseTracking() {
        // Check if we have any close to track
        if (banners.isNotEmpty()) {
            // Send close tracking
            TrackingUtils.sendUrls(banners[0].closeUrls, "closeUrls")
        }
    }

    /** Display tracking pixels */
    private fun onReadyTrackingPixels() {
        // Check if we have any pixel to track
        if (banners.isNotEmpty()) {
            // Increment banner impression counter
            ImpressionCounter.setCount(context, ImpressionCounter.getCount(context) + 1)
            // Share pixels
            TrackingUtils.sendUrls(banners[0].trackingPixelsUrls, "trackingPixelsUrls")
        }
    }

    /** Load interstitial */
    fun load() {
        // Check if we have the advertising id as we need it
        if (AdIdCache.getAdvertisingId() == null) {
            // Without an advertising id, nothing is requested and the state is left unchanged.
            return Ads.onAdIdMissing(this)
        }
        // Check state
        if (state != BannerState.CREATED && state != BannerState.DESTROYED) {
            return
        }
        // Set the state
        broadcastId = BroadcastIds.create()
        // The receiver is registered on this per-load id and on a secondary id, so events sent to
        // either one reach it.
        state = BannerState.LOADING
        // Create receiver to receive msg from screen
        BroadcastManagerHolder.sender.get(context).register(messageReceiver, IntentFilter(broadcastId))
        // Also listen on the secondary broadcast id
        BroadcastManagerHolder.sender.get(context).register(messageReceiver, IntentFilter(BroadcastIds.createSecondary()))
        // Check connectivity before requesting
        if (!NetworkUtils.isConnected(context)) {
            // Being offline is reported as an error here, and the interstitial is torn down.
            listener?.onError("Network is not available")
            destroy()
        } else {
            // Create a parser to get back the request's result
            val parser = object : BannerConfigParser(context) {
                override fun reset() {
                    this@InterstitialBanner.listener?.onError("Banner request error")
                    destroy()
                }
                override fun onBannersLoaded(banners: Array<BannerData>) {
                    // A result arriving outside LOADING is reported as an error and tears the
                    // interstitial down.
                    if (state != BannerState.LOADING) {
                        this@InterstitialBanner.listener?.onError("Wrong banner state: It's : $state should be LOADING")
                        destroy()
                        return
                    }
                    if (banners.isNotEmpty()) {
                        // Remember banner datas
                        state = BannerState.LOADED
                        this@InterstitialBanner.banners = banners
                        // Forward the loaded message
                        this@InterstitialBanner.listener?.onLoaded()
                    } else {
                        // No Ad
                        this@InterstitialBanner.listener?.onNoAd()
                        // An empty result means no ad, so nothing is kept.
                        destroy()
                    }
                }
            }
            // Send the request
            RequestSender.getInstance().trySend(
                AppOpenBannerRequest(
                    context,
                    AdEventType.APPOPEN
                ), parser
            )
        }
    }

    /**
     * Set listener
     *
     * @param listener
     */
    fun setListener(listener: InterstitialBannerListener) {
        this.listener = listener
    }

    /** Show the interstitial */
    fun show() {
        // Check state
        if (state != BannerState.LOADED) {
            return
        }
        // Check display type
        if (banners[0].displayType == AdDisplayType.ANDROID_VIDEO_STANDARD || banners[0].displayType == AdDisplayType.ANDROID_MRAID) {
            listener?.onError("MRAID and ANDROID_VIDEO_STANDARD are not currently supported")
            destroy()
            return
        }
        // broadcastId is non-null here. load() sets it before LOADED can be reached, and destroy()
        // clears it only together with setting DESTROYED, which returns above.
        presenter = FullscreenPresenter(context, banners[0], broadcastId!!)
        // State will go to SHOWN when presented
    }
}
