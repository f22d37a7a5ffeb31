/*
 * Collects the query parameters of one ad request. Subclasses fix only the format, inline or
 * fullscreen, and the rest comes from shared state when the request is built.
 */
package com.cyratro.sdk.core.banner

import android.content.Context
import com.cyratro.sdk.core.types.AdEventType
import com.cyratro.sdk.network.ImpressionCounter
import com.cyratro.sdk.store.AdIdCache

/** What one banner request carries to the ad server, with the kind of banner it asks for */
abstract class BannerRequest(context: Context, eventType: AdEventType, format: String) {
    /**
     * These values are read once, at construction, so an id found or an impression counted later
     * needs a new request; with no id cached, adId goes out empty.
     */
    val parameters = mapOf(
        "format" to format,
        "event" to eventType.value,
        "adId" to (AdIdCache.getAdvertisingId() ?: ""),
        "limitAdTracking" to AdIdCache.getLimitAdTracking().toString(),
        "impressions" to ImpressionCounter.getCount(context).toString(),
        "package" to context.packageName,
    )
}

/** Asks for an inline banner */
class RefreshBannerRequest(context: Context, eventType: AdEventType) : BannerRequest(context, eventType, "inline")

/** Asks for a full screen banner */
class AppOpenBannerRequest(context: Context, eventType: AdEventType) : BannerRequest(context, eventType, "fullscreen")
