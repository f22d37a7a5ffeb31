/*
 * Lists click kinds parsed from server strings, with UNDEFINED as the fallback.
 */
package com.cyratro.sdk.core.types

enum class ClickType(val serverName: String) {
    UNDEFINED("UNDEFINED"),
    TRACKING("TRACKING"),
    REDIRECT("REDIRECT"),
    AUTOCLICK("AUTOCLICK");

    companion object {

        /**
         * Matches the uppercased input on the constant name; "redirect" gives REDIRECT, and
         * anything unknown gives UNDEFINED.
         */
        @JvmStatic
        fun fromServerName(serverType: String): ClickType = serverType.uppercase()
            .let { upperType -> values().find { it.name == upperType } } ?: UNDEFINED
    }
}
