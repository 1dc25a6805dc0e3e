/*
 * Dialog base that funnels every dismiss listener into one set and ties coroutine scopes to the
 * dialog's life. The constructor installs a single platform dismiss listener, and the overridden
 * setOnDismissListener only adds to the set. On dismiss, each registered listener is called in
 * insertion order, and then any scopes handed out by getLifecycleScope are cancelled.
 */
package com.lorsalin.video.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.job

@Suppress("unused")
open class CommonDialog(context: Context) : Dialog(context) {

    private val dismissListeners: MutableSet<DialogInterface.OnDismissListener> = mutableSetOf()
    /**
     * Eighty percent of the screen width in pixels, truncated, so a 1080 px display gives 864.
     */
    val width: Int = (context.resources.displayMetrics.widthPixels * 0.80f).toInt()
    private val lifecycleJobs: MutableSet<Job> = mutableSetOf()

    init {
        super.setOnDismissListener { notifyDismiss(it) }
    }

    fun addDismissListener(listener: DialogInterface.OnDismissListener): CommonDialog {
        dismissListeners.add(listener)
        return this
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        window?.setDimAmount(0.7F)
        window?.setWindowAnimations(R.style.CommonDialogAnimation)
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        // Null is ignored, so listeners already added cannot be cleared through this call.
        if (listener == null) {
            return
        }
        dismissListeners.add(listener)
    }

    private fun notifyDismiss(di: DialogInterface) {
        for (listener in dismissListeners) {
            listener.onDismiss(di)
        }
        for (job in lifecycleJobs) {
            job.cancel()
        }
    }

    /**
     * The owner activity's scope; without one, a scope that is cancelled when the dialog closes.
     */
    fun getLifecycleScope(): CoroutineScope {
        // context is a theme wrapper around the activity that the dialog was made with.
        val c = ownerActivity
        return if (c is FragmentActivity) {
            c.lifecycleScope
        } else {
            // Each call makes a new scope and keeps its job so that notifyDismiss cancels it; the
            // job stays in the set after it is cancelled.
            MainScope().also { lifecycleJobs.add(it.coroutineContext.job) }
        }
    }

    override fun show() {
        val context = context
        // Showing is skipped when the context is a finishing or destroyed activity.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return
        }
        try {
            super.show()
        } catch (e: WindowManager.BadTokenException) {
        }
    }
}
