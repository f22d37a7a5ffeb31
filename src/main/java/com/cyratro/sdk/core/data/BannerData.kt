package com.cyratro.sdk.core.data

import com.cyratro.sdk.core.types.AdDisplayType

/** One banner from the ad server: its creative (HTML markup) and the urls to fire on its events */
class BannerData(
    val displayType: AdDisplayType,
    val html: String,
    val clickUrls: List<String>,
    val closeUrls: List<String>,
    val trackingPixelsUrls: List<String>,
)
