/*
 * Two-button confirmation dialog: cancel only closes it, while confirm closes it and then runs the
 * okClick callback supplied by the caller.
 */
package com.almefen.app.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import com.lorsalin.video.base.CommonDialog
import app.binding.DialogConfirmBinding
import ui.shape.RoundOutlineProvider

class ConfirmDialog(context: Context, private val okClick: () -> Unit) : CommonDialog(context) {

    init {
        val binding = DialogConfirmBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.root.setClipToOutline(true)
        binding.root.setOutlineProvider(RoundOutlineProvider(10f))

        binding.cancel.setOnClickListener { dismiss() }

        binding.confirm.setOnClickListener {
            dismiss()
            okClick()
        }

        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable())
            // Width is 70 percent of the screen width, so a 1080 px wide screen gives 756 px;
            // height wraps the content.
            window.setLayout((context.resources.displayMetrics.widthPixels * 0.7f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
