/*
 * Shows a bottom-anchored sheet with two channel buttons and a cancel button, and reports the
 * choice through one Int callback: 0 or 1 for the channels, -1 for cancel. All listeners are wired
 * in the constructor, and each button reports before it closes the dialog.
 */
package com.almefen.app.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.lorsalin.video.base.CommonDialog
import com.lorsalin.video.common.dp
import com.tao.ai.pdd.b.R
import app.binding.PayChannelBinding
import ui.shape.RoundOutlineProvider

class PayChannelDialog(
    context: Context, payChannelCallback: (Int) -> Unit
) : CommonDialog(context) {

    init {
        val binding = PayChannelBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // The cast needs setContentView to have already attached the root with margin-capable
        // layout params, so it must stay after that call.
        val lp = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = 15.dp.toInt()
        lp.rightMargin = 15.dp.toInt()
        lp.bottomMargin = 5f.dp.toInt()
        binding.root.outlineProvider = RoundOutlineProvider(10f)
        binding.root.clipToOutline = true

        binding.cancelButton.setOnClickListener {
            payChannelCallback(-1)
            dismiss()
        }

        binding.channel0Button.setOnClickListener {
            payChannelCallback(0)
            dismiss()
        }

        binding.channel1Button.setOnClickListener {
            payChannelCallback(1)
            dismiss()
        }

        // Covers cancels that bypass the buttons, again as -1; dismiss() in the button handlers
        // does not fire this listener, so a button tap reports only once.
        setOnCancelListener {
            payChannelCallback(-1)
        }

        window?.run {
            // A ColorDrawable built with no color is transparent, so only the rounded, clipped
            // root is visible.
            setBackgroundDrawable(ColorDrawable())
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.BottomInAndOutStyle)
        }
    }
}
