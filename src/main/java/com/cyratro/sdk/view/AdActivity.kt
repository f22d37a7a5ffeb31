/*
 * Shows an ad screen built by an ActivityPresenter carried in the launching intent's bundle.
 * onCreate unwraps the presenter, asks it for a view, sets that view and starts the presenter.
 * onDestroy releases it. An exception or a null view finishes the activity.
 */
package com.cyratro.sdk.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.cyratro.sdk.core.data.ObjectParcelable
import com.cyratro.sdk.core.presenters.ActivityPresenter

class AdActivity : Activity() {

    private var presenter: ActivityPresenter? = null

    /**
     * Finishes directly without calling super.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = try {
            // A missing bundle or parcelable leaves null, and casting null or a wrong content type
            // throws; the catch below handles both.
            presenter = intent
                    .getBundleExtra("bundle_object")
                    ?.getParcelable<ObjectParcelable>("binder_object")
                    ?.content
                    as ActivityPresenter
            presenter?.createView(this)
        } catch (e: Exception) {
            finish()
            // Returning here keeps a failed presenter from being started.
            return
        }
        if (view != null) {
            setContentView(view)
            presenter?.start()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // The presenter is null when unwrapping failed, and then nothing is released.
        presenter?.destroy()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
    }
}
