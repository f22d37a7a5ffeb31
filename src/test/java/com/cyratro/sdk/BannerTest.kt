/*
 * End-to-end tests of both banner kinds against a local AdServer under Robolectric. Network and
 * tracking threads run for real, so waits idle the main looper and sleep until the expected events
 * or server hits appear. Failures come from an unreachable server, a non-JSON answer, unsupported
 * display types and a lost network.
 */
package com.cyratro.sdk

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import com.cyratro.sdk.banner.BannerState
import com.cyratro.sdk.banner.InlineBanner
import com.cyratro.sdk.banner.InterstitialBanner
import com.cyratro.sdk.banner.listener.InlineBannerListener
import com.cyratro.sdk.banner.listener.InterstitialBannerListener
import com.cyratro.sdk.core.Ads
import com.cyratro.sdk.core.data.ObjectParcelable
import com.cyratro.sdk.core.presenters.ActivityPresenter
import com.cyratro.sdk.network.ImpressionCounter
import com.cyratro.sdk.network.RequestSender
import com.cyratro.sdk.store.AdIdCache
import com.cyratro.sdk.view.AdActivity
import com.cyratro.stubs.AdServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BannerTest {

    /** Records what a banner reports */
    class Events : InlineBannerListener, InterstitialBannerListener {
        val list = mutableListOf<String>()
        override fun onLoaded() { list += "loaded" }
        override fun onNoAd() { list += "noAd" }
        override fun onError(message: String) { list += "error: $message" }
        override fun onShown() { list += "shown" }
        override fun onClick() { list += "click" }
        override fun onClose() { list += "close" }
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = Events()
    /**
     * JUnit builds a new instance per test, so each test gets its own server; tests swap it by
     * stopping it and calling serve again.
     */
    private var server = serve(File("stubs/banners.json").readText())

    /**
     * Port 0 lets the system pick a free port, and the sender is pointed at it.
     */
    private fun serve(data: String) = AdServer(0, data).also { RequestSender.serverUrl = "${it.address}/banners" }

    /** Runs the main thread until the condition holds, while the network and tracking threads work */
    private fun waitUntil(condition: () -> Boolean) {
        // 200 rounds of about 20 ms give each wait roughly four seconds before it fails, showing
        // what arrived.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out; events: ${events.list}, hits: ${server.hits}")
    }

    /**
     * The whole list must match, so an extra or reordered event keeps the wait going.
     */
    private fun waitFor(vararg expected: String) = waitUntil { events.list == expected.toList() }

    /**
     * Sets AdIdCache's static advertisingId field by reflection, so a test can start with an id or
     * with none.
     */
    private fun setAdId(id: String?) =
        AdIdCache::class.java.getDeclaredField("advertisingId").apply { isAccessible = true }.set(null, id)

    private fun goOffline() = shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    /**
     * Each test starts with a known id; the two id tests clear it again.
     */
    @Before
    fun knownAdId() = setAdId("test-ad-id")

    @After
    fun stopServer() = server.stop()

    @Test
    fun inlineBannerShowsTracksClicksAndCloses() {
        val banner = InlineBanner(activity)
        banner.setListener(events)
        banner.attachTo(activity.findViewById(android.R.id.content))
        banner.load()
        waitFor("loaded")
        banner.show()
        // The tracking pixel fires on a background thread, so the test waits for the server to log
        // it before checking the impression count.
        waitUntil { "trackingPixelsUrls/0" in server.hits }
        assertEquals(listOf("loaded", "shown"), events.list)
        assertEquals(1, ImpressionCounter.getCount(activity))
        val creative = banner.getChildAt(0) as WebView
        assertTrue(shadowOf(creative).lastLoadDataWithBaseURL.data.contains("Inline ad"))

        // Calling the client as a navigation would must fire click url 0 and start a view activity
        // for the address.
        shadowOf(creative).webViewClient.shouldOverrideUrlLoading(creative, "https://www.example.com/inline")
        waitUntil { "clickUrls/0" in server.hits }
        assertEquals("https://www.example.com/inline", shadowOf(activity.application).nextStartedActivity.dataString)

        (banner.getChildAt(1) as Button).performClick()
        waitUntil { "closeUrls/0" in server.hits }
        assertEquals(listOf("loaded", "shown", "click", "close"), events.list)
        // Close must empty the banner of both the creative and the button.
        assertEquals(0, banner.childCount)
    }

    @Test
    fun inlineBannerFromALayoutShowsItselfUntilItLeavesTheWindow() {
        // Loaded from a layout, the banner loads and shows itself with no load or show call.
        activity.setContentView(activity.resources.getIdentifier("banner", "layout", activity.packageName))
        val banner = content(activity) as InlineBanner
        banner.setListener(events)
        waitFor("loaded", "shown")
        assertTrue(banner.getChildAt(0) is WebView)
        // Replacing the content detaches the banner, which must leave it DESTROYED and empty.
        activity.setContentView(View(activity))
        assertEquals(BannerState.DESTROYED, banner.state)
        assertEquals(0, banner.childCount)
    }

    /** Loads the banner, shows it once it has reported, and waits for what it reports */
    private fun reports(load: () -> Unit, show: () -> Unit, expected: Array<out String>) {
        events.list.clear()
        load()
        // show waits for the first report, which may be an error, noAd or loaded.
        waitUntil { events.list.isNotEmpty() }
        show()
        waitFor(*expected)
    }

    private fun inlineReports(vararg expected: String) =
        InlineBanner(activity).run { setListener(events); reports(::load, ::show, expected) }

    private fun interstitialReports(vararg expected: String) =
        InterstitialBanner(activity).run { setListener(events); reports(::load, ::show, expected) }

    @Test
    fun inlineBannerFailures() {
        // Starting a server and stopping it at once leaves the sender pointed at a port with
        // nothing listening.
        serve("[]").stop()
        inlineReports("error: Banner request error")
        // The hit path answers with an empty body, which is not JSON, so parsing fails with the
        // same error.
        RequestSender.serverUrl = "${server.address}/hit/not-json"
        inlineReports("error: Banner request error")
        server.stop()
        server = serve("[]")
        inlineReports("noAd")
        server.stop()
        // An unsupported display type still loads; the error comes only on show.
        server = serve("""[{"format": "inline", "displayType": "android_mraid", "html": ""}]""")
        inlineReports("loaded", "error: MRAID is not currently supported")
        val online = activity.getSystemService(ConnectivityManager::class.java)!!.activeNetworkInfo
        goOffline()
        val banner = InlineBanner(activity).apply { setListener(events) }
        // Offline, an inline banner reports noAd, where an interstitial reports a network error.
        reports(banner::load, banner::show, arrayOf("noAd"))
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(online)
        reports(banner::load, banner::show, arrayOf("loaded", "error: MRAID is not currently supported"))
    }

    private fun shownInterstitial(): ActivityController<AdActivity> {
        val banner = InterstitialBanner(activity)
        banner.setListener(events)
        banner.load()
        waitFor("loaded")
        banner.show()
        waitFor("loaded", "shown")
        // Robolectric records started activities without launching them, so the test builds
        // AdActivity from the captured intent.
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(AdActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(AdActivity::class.java, started).setup()
    }

    private fun content(activity: Activity) = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup

    @Test
    fun interstitialShowsInAdActivityAndCloses() {
        val adActivity = shownInterstitial().get()
        // The server numbers urls by a banner's position in all its data, not in the filtered
        // answer, so the full screen banner's urls end in 1.
        waitUntil { "trackingPixelsUrls/1" in server.hits }
        assertEquals(1, ImpressionCounter.getCount(activity))
        val creative = content(adActivity).getChildAt(0) as WebView
        assertTrue(shadowOf(creative).lastLoadDataWithBaseURL.data.contains("Full screen ad"))
        (content(adActivity).getChildAt(1) as Button).performClick()
        waitUntil { "closeUrls/1" in server.hits }
        assertEquals(listOf("loaded", "shown", "close"), events.list)
        assertTrue(adActivity.isFinishing)
    }

    @Test
    fun interstitialEndsOnBackAndOnClick() {
        val controller = shownInterstitial()
        // Back alone must end with close: the activity finishes and is taken through destroy, and
        // close url 1 must then arrive.
        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
        waitUntil { "closeUrls/1" in server.hits }
        assertEquals(listOf("loaded", "shown", "close"), events.list)

        events.list.clear()
        val adActivity = shownInterstitial().get()
        val creative = content(adActivity).getChildAt(0) as WebView
        // A click ends the interstitial too: the activity finishes and the events end with click.
        shadowOf(creative).webViewClient.shouldOverrideUrlLoading(creative, "https://www.example.com/fullscreen")
        waitUntil { "clickUrls/1" in server.hits }
        assertEquals(listOf("loaded", "shown", "click"), events.list)
        assertTrue(adActivity.isFinishing)
    }

    @Test
    fun interstitialFailures() {
        serve("[]").stop()
        interstitialReports("error: Banner request error")
        server.stop()
        server = serve("""[{"format": "fullscreen", "displayType": "ANDROID_VIDEO_STANDARD", "html": ""}]""")
        interstitialReports("loaded", "error: MRAID and ANDROID_VIDEO_STANDARD are not currently supported")
        server.stop()
        server = serve("[]")
        interstitialReports("noAd")
        goOffline()
        interstitialReports("error: Network is not available")
    }

    @Test
    fun adActivityFinishesWithNothingToShow() {
        assertTrue(Robolectric.buildActivity(AdActivity::class.java).setup().get().isFinishing)
        val noView = object : ActivityPresenter {
            override fun createView(activity: Activity): View? = null
            // start throws if it is called, so a null view must also skip start.
            override fun start() = throw AssertionError("started without a view")
            override fun destroy() {}
        }
        // The presenter travels in a Bundle, wrapped in ObjectParcelable, which gives back the
        // same object.
        val bundle = Bundle().apply { putParcelable("binder_object", ObjectParcelable(noView)) }
        val intent = Intent(activity, AdActivity::class.java).putExtra("bundle_object", bundle)
        assertTrue(Robolectric.buildActivity(AdActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun bannerLoadsOnceTheAdvertisingIdArrives() {
        // Starting with no id, the load still ends in loaded and leaves a non-empty id behind.
        setAdId(null)
        InterstitialBanner(activity).apply { setListener(events); load() }
        waitFor("loaded")
        assertTrue(AdIdCache.getAdvertisingId()!!.isNotEmpty())
    }

    @Test
    fun failedAdvertisingIdLookupLeavesItEmpty() {
        setAdId(null)
        var failed = false
        // A wrapper around a null context makes the lookup fail, which must leave an empty id
        // rather than null.
        AdIdCache.requestAdvertisingId(ContextWrapper(null), object : Ads.AdListener {
            override fun onSuccess() {}
            override fun onFailure() { failed = true }
        })
        waitUntil { failed }
        assertEquals("", AdIdCache.getAdvertisingId())
    }
}
