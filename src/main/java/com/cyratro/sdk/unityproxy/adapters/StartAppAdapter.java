/*
 * Wraps the StartApp SDK. init records consent, starts the SDK and disables its splash screen;
 * each interstitial request then loads an ad and shows it as soon as it arrives. Display events go
 * to that request's callback. Requests made before init report onError and return. Each request's
 * callback is captured by its own listeners, so only the ad instance is shared statically.
 */
package com.cyratro.sdk.unityproxy.adapters;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAdapter {

  /**
   * Set only by init; requestInterstitial checks it first.
   */
  private static boolean initialized = false;

  public static void init(Context context, String appId, boolean userConsent, long consentTimestamp) {

    // Consent is recorded before SDK init, so it is already in place when the SDK starts.
    StartAppSDK.setUserConsent(context, "pas", consentTimestamp, userConsent);

    StartAppSDK.init(context, appId, false);

    StartAppAd.disableSplash();

    initialized = true;
  }


  /**
   * Replaced on each request; onReceiveAd shows whichever instance is stored when the ad arrives.
   */
  private static StartAppAd startAppAd;
  public static void requestInterstitial(Context context, final MediatorAdapterCallback callback) {

    if (!initialized) {
      if (callback != null) callback.onError("Mediator is not initialised");

      return;
    }

    startAppAd = new StartAppAd(context);
    startAppAd.loadAd(new AdEventListener() {
      @Override
      public void onReceiveAd(Ad ad) {
        // Showing starts inside load success, so callers never trigger display themselves.
        startAppAd.showAd(new AdDisplayListener() {
          @Override
          public void adHidden(Ad ad) {
            callback.onClose();
          }

          @Override
          public void adDisplayed(Ad ad) {
            callback.onShown();
          }

          @Override
          public void adClicked(Ad ad) {
            callback.onClick();
          }

          @Override
          public void adNotDisplayed(Ad ad) {
            // A display failure is reported through onError with the reason text, just like a load
            // failure below.
            callback.onError(ad.getNotDisplayedReason().toString());
          }
        });
      }

      @Override
      public void onFailedToReceiveAd(Ad ad) {
        callback.onError(ad.getErrorMessage());
      }
    });
  }
}
