/*
 * Lists the ad event kinds with their string values; NONE holds an empty value.
 */
package com.cyratro.sdk.core.types

enum class AdEventType(val value: String) {
    APPOPEN("APPOPEN"),
    REFRESH("REFRESH"),
    ORIENTATION("ORIENTATION"),
    NONE("");
}
