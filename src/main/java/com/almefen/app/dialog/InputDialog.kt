/*
 * Centered text-entry dialog that can start with given text; confirm passes the trimmed, non-empty
 * input and the dialog itself to the ok callback.
 */
package com.almefen.app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import com.lorsalin.video.base.CommonDialog
import com.lorsalin.video.common.dp
import com.lorsalin.video.common.showToast
import app.binding.DialogInputBinding
import ui.shape.RoundOutlineProvider

class InputDialog(
    context: Context,
    private val hint: String? = null,
    ok: (Dialog, String) -> Unit
) : CommonDialog(context) {

    init {
        val binding = DialogInputBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.root.setOutlineProvider(RoundOutlineProvider(10f))
        binding.root.setClipToOutline(true)

        binding.cancel.setOnClickListener { dismiss() }

        binding.close.setOnClickListener { dismiss() }

        binding.confirm.setOnClickListener {
            val inputtext = binding.input.text.toString().trim()
            // Blank or whitespace-only input never reaches ok; the field's hint is shown as a
            // toast instead.
            if (inputtext.isEmpty()) {
                showToast(binding.input.hint)
                return@setOnClickListener
            }
            // Confirm does not dismiss here, so ok decides whether to close the dialog through the
            // Dialog it receives.
            ok(this, inputtext)
        }

        hint?.let {
            binding.input.setText(it)
            // Puts the cursor after the prefilled text, so a 5-character hint gives index 5.
            binding.input.setSelection(hint.length)
        }

        window?.run {
            setBackgroundDrawable(ColorDrawable())
            setGravity(Gravity.CENTER)
            setLayout(width, 220.dp.toInt())
        }
    }
}
