/*
 * A banner's states; the tests expect DESTROYED once an inline banner leaves its window.
 */
package com.cyratro.sdk.banner

/** Life cycle of a banner, from creation to its end */
enum class BannerState {
    CREATED,
    LOADING,
    LOADED,
    SHOWN,
    DESTROYED
}
