/*
 * Bottom sheet for choosing a floating-play delay from seven options; a tap stores the chosen
 * seconds in preferences and closes the sheet, and on open the option matching the stored delay is
 * marked selected.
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
import com.almefen.app.common.AppPreferences
import app.binding.DialogChoiceGridBinding
import ui.shape.RoundOutlineProvider

class ChoiceGridDialog(context: Context) : CommonDialog(context) {

    init {
        val binding = DialogChoiceGridBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        val params = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = 15.dp.toInt()
        params.rightMargin = 15.dp.toInt()
        params.bottomMargin = 5f.dp.toInt()
        binding.root.setClipToOutline(true)
        binding.root.setOutlineProvider(RoundOutlineProvider(10f))

        binding.close.setOnClickListener { dismiss() }

        // Array order fixes each option's value: delay1 means 1 second and delay7 means 7 seconds.
        val btns = arrayOf(
            binding.delay1,
            binding.delay2,
            binding.delay3,
            binding.delay4,
            binding.delay5,
            binding.delay6,
            binding.delay7
        )
        // Each option's tag holds its delay in seconds, starting at 1
        var index = 0
        btns.forEach {
            index++
            it.tag = index
            // Copied to a val so each click listener keeps its own number; capturing the var index
            // would give every button the final value, 7.
            val seconds = index
            it.setOnClickListener {
                AppPreferences.setFloatPlayDelay(seconds)
                dismiss()
            }
        }

        val delay = AppPreferences.getFloatPlayDelay()

        // The loop above set every tag to an Int, so the cast holds; a stored delay outside 1 to 7
        // leaves no option selected.
        btns.forEach { it.isSelected = (it.tag as Int) == delay }

        window?.run {
            setBackgroundDrawable(ColorDrawable())
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.BottomInAndOutStyle)
        }
    }
}
