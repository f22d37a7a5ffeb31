/*
 * An int preference under one key, 0 until first set; BannerRequest reads it into the impressions
 * parameter of every request.
 */
package com.cyratro.sdk.network

import android.content.Context
import com.cyratro.sdk.store.PreferenceStore

/** Number of banner impressions, kept in the app's preferences */
object ImpressionCounter {

    private const val KEY = "impression_count"

    @JvmStatic
    fun getCount(context: Context): Int = PreferenceStore.getPreference(context, KEY, 0)

    @JvmStatic
    fun setCount(context: Context, count: Int) = PreferenceStore.putPreference(context, KEY, count)
}
