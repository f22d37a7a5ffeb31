/*
 * Carries presenter events to banners inside the process, without the system. Receivers register
 * with a filter, and send delivers an intent to those whose filter holds its action. Holder hands
 * out one manager per application context.
 */
package com.cyratro.sdk.core.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper

/** Holds the in-process broadcast manager that presenters and banners talk through */
object BroadcastManagerHolder {

    @JvmField
    val sender = Holder()

    class Holder {
        private var manager: BroadcastManager? = null

        /** The one manager of the context's application */
        @Synchronized
        fun get(context: Context): BroadcastManager {
            val application = context.applicationContext
            // A different application context replaces the manager, so receivers on the old one
            // stop hearing sends.
            return manager?.takeIf { it.context === application }
                ?: BroadcastManager(application).also { manager = it }
        }
    }

    class BroadcastManager(internal val context: Context) {
        private val receivers = mutableListOf<Pair<BroadcastReceiver, IntentFilter>>()

        @Synchronized
        fun register(receiver: BroadcastReceiver, filter: IntentFilter) {
            receivers += receiver to filter
        }

        @Synchronized
        fun unregister(receiver: BroadcastReceiver) {
            receivers.removeAll { it.first === receiver }
        }

        /** Delivers the intent on the main thread, later, to each receiver whose filter has its action */
        fun send(intent: Intent) {
            // Posting means receivers never run inside send, even when it is called on the main
            // thread.
            Handler(Looper.getMainLooper()).post {
                val matching = synchronized(this) {
                    // The list is copied under the lock so onReceive may register or unregister.
                    // Only the action is matched, and distinct calls a receiver once even when two
                    // of its filters match.
                    receivers.filter { it.second.hasAction(intent.action) }.map { it.first }.distinct()
                }
                matching.forEach { it.onReceive(context, intent) }
            }
        }
    }
}
