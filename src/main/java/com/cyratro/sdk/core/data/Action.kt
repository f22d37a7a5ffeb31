/*
 * Defines one operation that runs with an Android Context when executed.
 */
package com.cyratro.sdk.core.data

import android.content.Context

interface Action {
    fun execute(context: Context)
}
