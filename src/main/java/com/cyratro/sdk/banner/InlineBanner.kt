package com.cyratro.sdk.banner

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyratro.sdk.banner.listener.InlineBannerListener
import com.cyratro.sdk.core.Ads
import com.cyratro.sdk.core.broadcast.BroadcastIds
import com.cyratro.sdk.core.broadcast.BroadcastManagerHolder
import com.cyratro.sdk.core.broadcast.PresenterEvent
import com.cyratro.sdk.core.banner.BannerConfigParser
import com.cyratro.sdk.core.banner.RefreshBannerRequest
import com.cyratro.sdk.core.data.BannerData
import com.cyratro.sdk.core.presenter.FramePresenter
import com.cyratro.sdk.core.types.AdDisplayType
import com.cyratro.sdk.core.types.AdEventType
import com.cyratro.sdk.network.ImpressionCounter
import com.cyratro.sdk.network.RequestSender
import com.cyratro.sdk.store.AdIdCache
import com.cyratro.sdk.store.NetworkUtils
import com.cyratro.sdk.store.TrackingUtils

/**
 * Banner view class
 */
class InlineBanner : FrameLayout {
    /** Banner listener */
    internal var listener: InlineBannerListener? = null

    /** Banner's presenter */
    private var presenter: FramePresenter? = null

    /** Array of banner datas, for one main and maybe others */
    private var banners: Array<BannerData> = arrayOf()
    /** Banner current state */
    internal var state: BannerState = BannerState.CREATED

    /** Broadcast id of the banner */
    private var broadcastId: String? = null

    /** True when the banner is shown as soon as it is loaded */
    private var autoShow = false

    /** Message receiver to receive each presenter's messages */
    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extra = intent.getStringExtra("event") ?: return
            // PresenterEvent.valueOf throws IllegalArgumentException for a name that is not one of
            // its constants. A missing "event" extra is ignored by the return above.
            when (PresenterEvent.valueOf(extra)) {
                PresenterEvent.OnPresenterError -> {
                    listener?.onError("Inline Banner error")
                    destroy()
                }
                PresenterEvent.OnPresenterInterrupt -> interrupt()
                PresenterEvent.OnPresenterClick -> {
                    onClickTracking()
                    listener?.onClick()
                }
                PresenterEvent.OnPresenterTracking -> onReadyTrackingPixels()
                PresenterEvent.OnPresenterClose -> {
                    onCloseTracking()
                    listener?.onClose()
                    destroy()
                }
                PresenterEvent.OnPresenterReady -> {
                    // Ready only promotes a LOADED banner to SHOWN. Arriving in any other state
                    // tears the banner down instead.
                    if (state == BannerState.LOADED) {
                        state = BannerState.SHOWN
                        listener?.onShown()
                    } else destroy()
                }
            }
        }
    }

    /**
     * Constructor
     *
     * @param context
     */
    constructor(context: Context) : super(context)

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // When inflated from a layout, the banner loads and shows itself. The Context-only
        // constructor does neither, so the caller must call load() and show().
        automatedBanner()
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        automatedBanner()
    }

    /**
     * Constructor (API 21)
     *
     * @param context
     * @param attrs
     * @param defStyle
     * @param defStyleResource
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleResource: Int) : super(
        context,
        attrs,
        defStyle,
        defStyleResource
    ) {
        automatedBanner()
    }

    /** On automated banner */
    private fun automatedBanner() {
        autoShow = true
        load()
    }

    /** On internal destroy */
    internal fun destroy() {
        state = BannerState.DESTROYED
        // Unregistering first stops presenter events from reaching this banner while it is torn
        // down.
        BroadcastManagerHolder.sender.get(context).unregister(messageReceiver)
        // presenter
        presenter?.apply {
            // Frame views are removed before the presenter itself is destroyed.
            bannerFrame.removeAllViews()
            destroy()
        }
    }

    /** On interrupt */
    internal fun interrupt() {
        // Interruption
        destroy()
    }

    /** On click tracking */
    internal fun onClickTracking() {
        // Check if we have any click to track
        if (banners.isNotEmpty()) {
            // Send click tracking
            TrackingUtils.sendUrls(banners[0].clickUrls, "clickUrls")
        }
    }

    /** on close tracking */
    internal fun onCloseTracking() {
        // Check if we have any close to track
        if (banners.isNotEmpty()) {
            // Send close tracking
            TrackingUtils.sendUrls(banners[0].closeUrls, "closeUrls")
        }
    }

    /** On ready tracking pixel */
    internal fun onReadyTrackingPixels() {
        // Check if we have any pixel to track
        if (banners.isNotEmpty()) {
            // One impression is counted per tracking event, and only while banner data is held.
            ImpressionCounter.setCount(context, ImpressionCounter.getCount(context) + 1)
            // Share pixels
            TrackingUtils.sendUrls(banners[0].trackingPixelsUrls, "trackingPixelsUrls")
        }
    }

    /**
     * Attach to manually
     *
     * @param parent
     */
    fun attachTo(parent: ViewGroup?) {
        // A null parent is ignored.
        parent?.addView(this)
    }

    /**
     * Load the banner
     */
    fun load() {
        // Check if we have the advertising id as we need it
        if (AdIdCache.getAdvertisingId() == null) {
            // Without an advertising id, nothing is requested and the state is left unchanged.
            return Ads.onAdIdMissing(this)
        }
        // Check state
        if (state != BannerState.CREATED && state != BannerState.DESTROYED) {
            // Only LOADING, LOADED or SHOWN reach this, and each returns without reloading.
            // CREATED and DESTROYED fall through, so a destroyed banner can be loaded again.
            return
        }
        // Set the state
        broadcastId = BroadcastIds.create()
        // Each load gets a fresh broadcast id, and the receiver is registered only for that id.
        state = BannerState.LOADING
        // Create receiver to receive msg from screen
        BroadcastManagerHolder.sender.get(context).register(messageReceiver, IntentFilter(broadcastId))
        // Check connectivity before requesting
        if (!NetworkUtils.isConnected(context)) {
            // When offline, onNoAd is reported, no request is sent and the banner is torn down.
            this@InlineBanner.listener?.onNoAd()
            destroy()
        } else {
            // Create a parser to get back the request's result
            val parser = object : BannerConfigParser(context) {
                override fun reset() {
                    this@InlineBanner.listener?.onError("Banner request error")
                    destroy()
                }
                override fun onBannersLoaded(banners: Array<BannerData>) {
                    // Results are used only while LOADING. A result arriving after destroy() is
                    // dropped.
                    if (state == BannerState.LOADING) {
                        if (banners.isNotEmpty()) {
                            // Remember banner datas
                            state = BannerState.LOADED
                            this@InlineBanner.banners = banners
                            // Immediately show if we want it to be automatic
                            if (autoShow) {
                                // show() runs before onLoaded. With autoShow, the presenter
                                // already exists when the listener hears onLoaded.
                                show()
                            }
                            // Forward the loaded message
                            this@InlineBanner.listener?.onLoaded()
                        } else {
                            this@InlineBanner.listener?.onNoAd()
                            destroy()
                        }
                    }
                }
            }
            RequestSender.getInstance().send(
                RefreshBannerRequest(
                    context,
                    AdEventType.REFRESH
                ), parser
            )
        }
    }

    /**
     * On detached from window
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window destroys the banner. It needs a new load() to display again.
        destroy()
    }

    /**
     * Set banner listener
     *
     * @param listener
     */
    fun setListener(listener: InlineBannerListener) {
        this.listener = listener
    }

    /**
     * Show the banner
     */
    fun show() {
        // Check state
        if (state != BannerState.LOADED) {
            return
        }
        // Check display type
        if (banners[0].displayType == AdDisplayType.ANDROID_MRAID) {
            listener?.onError("MRAID is not currently supported")
            destroy()
            return
        }
        // And trigger presenter creation
        broadcastId?.let {
            // The state stays LOADED until the presenter reports Ready.
            presenter = FramePresenter(this, banners[0], it)
        }
    }
}
