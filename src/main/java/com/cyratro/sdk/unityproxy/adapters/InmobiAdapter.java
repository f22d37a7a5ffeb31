/*
 * Wraps the InMobi SDK so that a caller can initialise it once with consent data and then request
 * an interstitial, which is shown as soon as it loads. The ad's lifecycle events are forwarded to
 * a MediatorAdapterCallback. init must run first, otherwise a request reports onError and returns.
 * Only one request is tracked at a time, because the callback and the ad are static fields and one
 * static listener reads them. Rewarded requests take exactly the same path as interstitials.
 */
package com.cyratro.sdk.unityproxy.adapters;

import android.content.Context;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InmobiAdapter {

  /**
   * Set only by init; requestInterstitial checks it before creating any ad.
   */
  private static boolean initialized = false;

  public static void init(Context context, String accountId, boolean consents, String currentConsent) {
    // Consent goes to the SDK as a JSON object with two keys; if a put throws, the stack trace is
    // printed and init still proceeds.
    JSONObject consentObject = new JSONObject();
    try {
      consentObject.put("gdpr_consent_available", consents);
      consentObject.put("gdpr", currentConsent);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    InMobiSdk.init(context, accountId, consentObject);
    initialized = true;
  }

  /**
   * Every listener event is routed to whichever callback the latest request stored, so a newer
   * request takes over events from an older ad still in flight.
   */
  private static MediatorAdapterCallback callback;
  /**
   * Keeps the latest ad referenced while it loads and shows; it is cleared on dismissal.
   */
  private static InMobiInterstitial interstitialAd;

  public static void requestInterstitial(Context context, long placementID, MediatorAdapterCallback cb) {
    if (!initialized) {
      if (cb != null) {
        cb.onError("Mediator is not initialised");
      }
      return;
    }

    // Stored before load so that the listener finds it when load events arrive.
    callback = cb;

    interstitialAd = new InMobiInterstitial(context, placementID, listener);

    interstitialAd.load();
  }

  public static void requestRewarded(Context context, long placementID, MediatorAdapterCallback cb) {
    requestInterstitial(context, placementID, cb);
  }

  private static InterstitialAdEventListener listener = new InterstitialAdEventListener() {
    @Override
    public final void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
      super.onAdLoadSucceeded(inMobiInterstitial);

      // The ad is shown immediately on load, so callers get no separate show step.
      inMobiInterstitial.show();
    }

    @Override
    public final void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
      if (callback != null) callback.onError(inMobiAdRequestStatus.getMessage());
    }

    @Override
    public final void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
      if (callback != null) callback.onShown();
    }

    @Override
    public final void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
      if (callback != null) callback.onClose();

      // After onClose, the null checks drop any later events for this ad.
      callback = null;
      interstitialAd = null;
    }

    @Override
    public final void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
      if (callback != null) callback.onError("on ad display failed");
    }

    @Override
    public final void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
      if (callback != null) callback.onClick();
    }
  };
}
