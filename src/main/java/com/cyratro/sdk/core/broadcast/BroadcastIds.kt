/*
 * Names for broadcast actions: create gives a new random name on each call, and createSecondary
 * one name made when the object is first used.
 */
package com.cyratro.sdk.core.broadcast

import java.util.UUID

object BroadcastIds {

    private val secondary = create()

    /** A fresh id, one for each banner load */
    @JvmStatic
    fun create() = "com.cyratro.sdk.broadcast." + UUID.randomUUID()

    /** The one SDK-wide id, the same on each call */
    @JvmStatic
    fun createSecondary() = secondary
}
