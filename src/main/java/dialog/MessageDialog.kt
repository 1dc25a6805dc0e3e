/*
 * A message dialog set up through chained setters that each return the dialog. The positive
 * button's listener is bound once in init and reads positiveAction when clicked, so
 * setPositiveButton may be called before or after show.
 */
package dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.BaseDialogMessageBinding
import com.lorsalin.video.base.CommonDialog
import ui.shape.RoundOutlineProvider

/**
 * 消息弹窗：可选标题、消息和一个确认按钮
 */
class MessageDialog(context: Context) : CommonDialog(context) {

    private val binding = BaseDialogMessageBinding.inflate(LayoutInflater.from(context))

    /**
     * When null, a button click only dismisses the dialog.
     */
    private var positiveAction: ((View) -> Unit)? = null

    init {
        setContentView(binding.root)
        binding.root.clipToOutline = true
        binding.root.outlineProvider = RoundOutlineProvider(10f)
        // 先关闭弹窗再执行按钮的动作
        binding.positiveButton.setOnClickListener {
            // The dialog is already dismissed by the time the action runs.
            dismiss()
            positiveAction?.invoke(it)
        }
        window?.run {
            setBackgroundDrawable(ColorDrawable())
            // Only the height is changed here: it wraps the content.
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /** 没有标题时标题栏隐藏 */
    fun setTitle(title: String): MessageDialog {
        binding.title.text = title
        // Making the title visible only when it is set is what keeps the title bar hidden by
        // default.
        binding.title.visibility = View.VISIBLE
        return this
    }

    fun setMessage(message: String): MessageDialog {
        binding.message.text = message
        return this
    }

    /**
     * Calling it without an action clears any earlier one.
     */
    fun setPositiveButton(text: String, action: ((View) -> Unit)? = null): MessageDialog {
        binding.positiveButton.text = text
        positiveAction = action
        return this
    }
}
