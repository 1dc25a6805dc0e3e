/*
 * A dialog that shows an inflated loading layout, clipped to rounded corners, whose optional
 * message line hides itself when there is nothing to show.
 */
package dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import app.binding.BaseDialogLoadingBinding
import com.lorsalin.video.base.CommonDialog
import ui.shape.RoundOutlineProvider

/**
 * 加载中弹窗：进度圈和可选的提示文字
 */
class LoadingDialog(context: Context) : CommonDialog(context) {

    private val binding = BaseDialogLoadingBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        // clipToOutline makes the round outline (radius 10f as passed) clip the content, not just
        // shape its shadow.
        binding.root.clipToOutline = true
        binding.root.outlineProvider = RoundOutlineProvider(10f)
        // A ColorDrawable created without a color is transparent, so only the rounded content is
        // visible.
        window?.setBackgroundDrawable(ColorDrawable())
    }

    /** 没有提示文字时只显示进度圈 */
    fun setMessage(msg: String?) {
        binding.message.text = msg
        // Both null and "" count as empty here.
        binding.message.visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
