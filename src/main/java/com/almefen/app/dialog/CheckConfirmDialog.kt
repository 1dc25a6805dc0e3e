/*
 * Shows a rounded notice dialog with a checkbox; the confirm button only closes it, and closing it
 * records the checkbox choice in preferences.
 */
package com.almefen.app.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.lorsalin.video.base.CommonDialog
import com.lorsalin.video.common.dp
import com.almefen.app.common.AppPreferences
import app.binding.DialogCheckConfirmBinding
import ui.shape.RoundOutlineProvider

class CheckConfirmDialog(context: Context) : CommonDialog(context) {

    init {
        val binding = DialogCheckConfirmBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // These are the params the root holds once setContentView above has attached it, so this
        // step must come after that call.
        val params = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = 15.dp.toInt()
        params.rightMargin = 15.dp.toInt()
        params.bottomMargin = 15f.dp.toInt()
        binding.root.setClipToOutline(true)
        binding.root.setOutlineProvider(RoundOutlineProvider(10f))

        binding.confirm.setOnClickListener { dismiss() }

        // The dismiss listener runs on every dismissal, not only after confirm, so a checked box
        // is saved whichever way the dialog is closed.
        setOnDismissListener {
            if (binding.checkBox.isChecked) {
                // Only a checked box writes the preference. An unchecked box never turns the guide
                // back on here.
                AppPreferences.disableVoicePkgGuide()
            }
        }

        // The empty ColorDrawable clears the default window background, so only the rounded,
        // clipped root shows.
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable())
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

}
