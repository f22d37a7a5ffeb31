/*
 * Caches the advertising ID and the limit-ad-tracking flag in process-wide fields guarded by this
 * object's lock. requestAdvertisingId answers the listener at once when the client class is absent
 * or a value is already held. Otherwise a background task fetches the info, stores it under the
 * same lock and notifies the listener on the main thread.
 */
package com.cyratro.sdk.store

import android.content.Context
import android.os.AsyncTask
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.cyratro.sdk.core.Ads

object AdIdCache {

    private var advertisingId: String? = null
    private var limitAdTracking: Boolean = false
    /**
     * Evaluated once when the object is first used; when true, every request fails without
     * fetching.
     */
    private val adIdClientMissing = !classExists("com.google.android.gms.ads.identifier.AdvertisingIdClient")

    @Synchronized
    fun getAdvertisingId() = advertisingId

    @Synchronized
    fun requestAdvertisingId(context: Context, listener: Ads.AdListener) {
        if (adIdClientMissing) {
            advertisingId = ""
            limitAdTracking = false
            listener.onFailure()
        } else {
            // Any non-null value counts as cached, including the empty string stored after a
            // failed fetch.
            if (advertisingId != null)
                listener.onSuccess()
            else
                AdIdFetchTask(context, listener).execute()
        }
    }

    @Synchronized
    fun getLimitAdTracking() = limitAdTracking

    class AdIdFetchTask(
            private val context: Context,
            private val listener: Ads.AdListener
    ) : AsyncTask<Void, Void, AdvertisingIdClient.Info?>() {

        /**
         * Any exception from the fetch becomes null, which onPostExecute handles as failure.
         */
        override fun doInBackground(vararg params: Void?) = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext)
        } catch (e: Exception) {
            null
        }

        override fun onPostExecute(result: AdvertisingIdClient.Info?) {
            if (result == null) {
                // Takes the object's lock explicitly, because this code runs outside the
                // @Synchronized methods that read these fields.
                synchronized(AdIdCache) {
                    advertisingId = ""
                    limitAdTracking = false
                }
                listener.onFailure()
            } else {
                synchronized(AdIdCache) {
                    advertisingId = result.id
                    limitAdTracking = result.isLimitAdTrackingEnabled
                }
                listener.onSuccess()
            }
        }
    }

}
