// Stand-in for the StartApp SDK (an ad service, not rebuilt): what a load or show went through.
package com.startapp.android.publish.adsCommon

open class Ad {
    var errorMessage: String? = null
        internal set
    var notDisplayedReason: String? = null
        internal set
}
