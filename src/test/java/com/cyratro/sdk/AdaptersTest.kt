/*
 * Checks the two mediation adapters under Robolectric with a callback that logs each report as
 * text. A request before init, after an init with no app id, or with a bad placement must report
 * an error. Each working interstitial or rewarded ad must report shown, then close.
 */
package com.cyratro.sdk

import com.cyratro.sdk.unityproxy.adapters.InmobiAdapter
import com.cyratro.sdk.unityproxy.adapters.MediatorAdapterCallback
import com.cyratro.sdk.unityproxy.adapters.StartAppAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {

    /** Records what a mediated ad reports, as the Unity caller would */
    class Callback : MediatorAdapterCallback {
        val list = mutableListOf<String>()
        override fun onError(message: String) { list += "error: $message" }
        override fun onShown() { list += "shown" }
        override fun onClose() { list += "close" }
        override fun onClick() { list += "click" }
    }

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun startAppAdapterShowsAnInterstitialOnceInitialised() {
        val callback = Callback()
        StartAppAdapter.requestInterstitial(context, callback)
        // Initialising without an app id is not enough: the next request reports the missing id
        // instead of the not-initialised error.
        StartAppAdapter.init(context, "", true, 0)
        StartAppAdapter.requestInterstitial(context, callback)
        StartAppAdapter.init(context, "app-id", true, 0)
        StartAppAdapter.requestInterstitial(context, callback)
        // A working request adds two entries, so three requests give four.
        assertEquals(listOf("error: Mediator is not initialised", "error: StartApp SDK is not initialised with an app id", "shown", "close"), callback.list)
    }

    @Test
    fun inmobiAdapterShowsInterstitialAndRewardedOnceInitialised() {
        val callback = Callback()
        InmobiAdapter.requestInterstitial(context, 42, callback)
        InmobiAdapter.init(context, "account", true, "1")
        // Placement 0 is refused after init, while 42 and 43 both play.
        InmobiAdapter.requestInterstitial(context, 0, callback)
        InmobiAdapter.requestInterstitial(context, 42, callback)
        InmobiAdapter.requestRewarded(context, 43, callback)
        assertEquals(listOf("error: Mediator is not initialised", "error: Invalid placement id 0", "shown", "close", "shown", "close"), callback.list)
    }
}
