// Stand-in for the InMobi SDK (an ad service, not rebuilt): why a load failed.
package com.inmobi.ads

/**
 * Holds only a message, unlike InMobi's class, which also gives a status code.
 */
class InMobiAdRequestStatus(val message: String)
