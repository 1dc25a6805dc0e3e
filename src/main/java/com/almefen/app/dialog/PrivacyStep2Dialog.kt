/*
 * Shows a narrower, non-cancelable consent prompt. It dismisses first, then passes true to the
 * callback for accept and false for reject.
 */
package com.almefen.app.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import com.lorsalin.video.base.CommonDialog
import com.tao.ai.pdd.b.R

class PrivacyStep2Dialog(
    context: Context, callback: (Boolean) -> Unit
) : CommonDialog(context) {
    init {
        setContentView(R.layout.dialog_privacy_step2)
        window?.also {
            // The width is 75% of the screen width in pixels, so a 1080 px screen gives 810 px.
            it.setLayout((context.resources.displayMetrics.widthPixels * 0.75).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawable(ColorDrawable())
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val reject = findViewById<View>(R.id.reject)
        val accept = findViewById<View>(R.id.accept)
        val listener = View.OnClickListener {
            dismiss()
            if (it === accept) {
                callback(true)
            } else {
                callback(false)
            }
        }
        reject.setOnClickListener(listener)
        accept.setOnClickListener(listener)
    }
}
