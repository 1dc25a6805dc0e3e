/*
 * Bottom sheet with a four-column grid for choosing which background music items (type 1) or sound
 * effects (any other type) are enabled; it preselects the stored choice and writes the selection
 * back to preferences when dismissed.
 */
package com.almefen.app.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.lorsalin.video.base.CommonDialog
import com.lorsalin.video.common.dp
import com.tao.ai.pdd.b.R
import com.almefen.app.common.AppPreferences
import com.almefen.app.voice.VoiceItemAdapter
import app.binding.DialogVoiceSelectBinding
import app.entity.Bgm
import app.entity.Effect
import ui.shape.RoundOutlineProvider

class VoiceSelectDialog(context: Context, private val type: Int) : CommonDialog(context) {

    init {
        val binding = DialogVoiceSelectBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        val params = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = 15.dp.toInt()
        params.rightMargin = 15.dp.toInt()
        params.bottomMargin = 5f.dp.toInt()
        binding.root.setClipToOutline(true)
        binding.root.setOutlineProvider(RoundOutlineProvider(10f))


        binding.close.setOnClickListener { dismiss() }

        // Type 1 lists background music, any other type lists sound effects
        binding.title.setText(if (type == 1) R.string.float_bgm_select else R.string.float_effect_select)

        // Four columns, so nine items fill three rows.
        binding.list.layoutManager = GridLayoutManager(context, 4)
        val adapter = VoiceItemAdapter(true)
        if (type == 1) {
            adapter.setItems(Bgm.getAll())
            // Marks the items already saved in preferences, so the grid opens with the stored
            // choice.
            adapter.selectAll(AppPreferences.getBgmItems())

            // Because saving happens on dismiss, the close button or any other way of closing
            // keeps the current selection; there is no discard path.
            setOnDismissListener {
                // The cast holds because this adapter only ever holds Bgm.getAll().
                AppPreferences.setBgmItems(adapter.getSelected().map { it as Bgm }.toMutableList())
            }
        } else {
            // Male effects come first, then female ones, so the grid shows them in that order.
            adapter.setItems((Effect.maleEffects + Effect.femaleEffects).toList())
            adapter.selectAll(AppPreferences.getEffectItems())

            setOnDismissListener {
                // The cast holds for the same reason: this adapter's list holds only the two
                // Effect groups set above.
                AppPreferences.setEffectItems(adapter.getSelected().map { it as Effect }.toMutableList())
            }
        }
        binding.list.adapter = adapter

        window?.run {
            setBackgroundDrawable(ColorDrawable())
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.BottomInAndOutStyle)
        }
    }
}
