package com.lorsalin.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.EmptyViewBinding
import com.lorsalin.video.base.R

/**
 * @description 空白页
 */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The two-argument inflate attaches the inflated views directly into this layout, so no extra
     * wrapper view is created.
     */
    private var binding = EmptyViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Stays null until setOnRetryListener is called; retry taps before that do nothing.
     */
    private var onRetryListener: (() -> Unit)? = null

    init {
        binding.retryButton.setOnClickListener { view: View ->
            handleRetryClick(view)
        }
    }

    private fun handleRetryClick(view: View) {
        onRetryListener?.invoke()
    }

    /**
     * The tips color is reset to black_60 on every attach, so a color from setTipsColor lasts only
     * until the view is next attached to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.tips.setTextColor(
            ContextCompat.getColor(
                this.context,
                R.color.black_60
            )
        )
    }

    fun setButtonText(text: String) {
        binding.retryButton.text = text
    }

    fun setButtonVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        binding.retryButton.visibility = if (visible) VISIBLE else GONE
    }

    fun setIcon(resId: Int) {
        binding.icon.setImageResource(resId)
    }

    fun setOnRetryListener(listener: () -> Unit) {
        this.onRetryListener = listener
    }

    fun setTips(text: String) {
        binding.tips.text = text
    }

    fun setTipsColor(color: Int) {
        binding.tips.setTextColor(color)
    }
}
