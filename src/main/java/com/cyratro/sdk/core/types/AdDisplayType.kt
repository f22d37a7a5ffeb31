/*
 * Lists the ad display kinds, each tied to the name the server uses for it.
 */
package com.cyratro.sdk.core.types

enum class AdDisplayType(val serverName: String) {

    ANDROID_VIDEO_FULLSCREEN("ANDROID_VIDEO_FULLSCREEN"),
    ANDROID_VIDEO_STANDARD("ANDROID_VIDEO_STANDARD"),

    ANDROID_FULLSCREEN("ANDROID_FULLSCREEN"),
    SQUARE("ANDROID_SQUARE"),
    ANDROID_STANDARD("ANDROID_STANDARD"),
    BOTTOM_SCREEN("BOTTOM_SCREEN"),
    LINK("ANDROID_LINK"),
    NOTIFICATION("ANDROID_NOTIFICATION"),
    OFFER("ANDROID_OFFER"),
    ANDROID_VIDEO("ANDROID_VIDEO"),
    ANDROID_MRAID("ANDROID_MRAID"),

    ANY("ANDROID_ANY"),

    NONE("NONE");

    companion object {

        /**
         * Uppercases the input and matches it against serverName, not the constant name, so
         * "android_square" gives SQUARE while "square" falls back to NONE.
         */
        @JvmStatic
        fun fromServerName(serverType: String): AdDisplayType = serverType.uppercase()
            .let { upperType ->
                values().find { it.serverName == upperType }
            } ?: NONE
    }

}
