/*
 * Empty-state view with an icon, a tips text and a retry button. Retry clicks go to the listener
 * set through setOnRetryListener, and the setters change each part after inflation.
 */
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
     * Inflates the layout with this view as parent, so its children are attached directly here.
     */
    private var binding = EmptyViewBinding.inflate(LayoutInflater.from(context), this)

    private var onRetryListener: (() -> Unit)? = null

    /**
     * The tips color starts as black_60, set once here, so a color from setTipsColor stays.
     */
    init {
        binding.tips.setTextColor(
            ContextCompat.getColor(
                this.context,
                R.color.black_60
            )
        )
        binding.retryButton.setOnClickListener { view: View ->
            handleRetryClick(view)
        }
    }

    /**
     * Does nothing until setOnRetryListener has been called.
     */
    private fun handleRetryClick(view: View) {
        onRetryListener?.invoke()
    }

    fun setButtonText(text: String) {
        binding.retryButton.text = text
    }

    fun setButtonVisible(visible: Boolean) {
        // GONE also removes the button's space from the layout, unlike INVISIBLE.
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
