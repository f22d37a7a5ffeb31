/*
 * Implemented by FullscreenPresenter; the tests also pass one to AdActivity through a parcel.
 */
package com.cyratro.sdk.core.presenters

import android.app.Activity
import android.view.View

/** A presenter that shows its banner in AdActivity */
interface ActivityPresenter {
    /** The view that the activity shows, or null when there is nothing to show */
    fun createView(activity: Activity): View?

    fun start()

    fun destroy()
}
