/*
 * Event names a presenter broadcasts; sendEvent puts each name in the intent.
 */
package com.cyratro.sdk.core.broadcast

/** What a presenter tells its banner, sent by name as the intent's "event" extra */
enum class PresenterEvent {
    OnPresenterError,
    OnPresenterInterrupt,
    OnPresenterClick,
    OnPresenterTracking,
    OnPresenterClose,
    OnPresenterReady
}
