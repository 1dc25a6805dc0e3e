/*
 * Title bar with a back icon, a title and a right text, styled from TitleBar XML attributes when
 * it is constructed. The back icon calls onBackPressed on the activity found for this view. The
 * setters change the texts and the right-text click handler afterwards.
 */
package com.lorsalin.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.TitleBarBinding
import com.lorsalin.video.base.R
import com.lorsalin.video.common.findActivity

/**
 * @description 标题栏
 */
class TitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {
    private var binding: TitleBarBinding = TitleBarBinding.inflate(
        LayoutInflater.from(context), this
    )

    /**
     * Runs after binding is assigned, since property initializers and init blocks run in
     * declaration order.
     */
    init {
        applyAttributes(context, attrs, defStyleAttr)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // defStyleAttr lets a theme attribute supply defaults. Attributes that are set nowhere
        // fall back to a white background, the ic_back icon and black text colors. A missing title
        // or right_text gives null text.
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.TitleBar, defStyleAttr, 0
        )
        setBackgroundColor(
            typedArray.getColor(
                R.styleable.TitleBar_bg_color,
                ContextCompat.getColor(context, R.color.white)
            )
        )
        binding.leftIcon.setImageResource(
            typedArray.getResourceId(
                R.styleable.TitleBar_left_icon,
                R.drawable.ic_back
            )
        )
        binding.title.text = typedArray.getString(R.styleable.TitleBar_title)
        binding.rightText.text = typedArray.getString(R.styleable.TitleBar_right_text)

        binding.rightText.setTextColor(
            typedArray.getColor(
                R.styleable.TitleBar_right_text_color,
                ContextCompat.getColor(context, R.color.black)
            )
        )
        binding.title.setTextColor(
            typedArray.getColor(
                R.styleable.TitleBar_title_text_color,
                ContextCompat.getColor(context, R.color.black)
            )
        )
        // The TypedArray must be recycled after the last read; nothing may use it after this line.
        typedArray.recycle()

        binding.leftIcon.setOnClickListener { view: View -> onBackClick(view) }
    }

    private fun onBackClick(view: View) {
        // If findActivity returns null, the click does nothing.
        findActivity(this)?.onBackPressed()
    }

    fun setRightText(text: String) {
        binding.rightText.text = text
    }

    fun setRightTextClick(listener: OnClickListener) {
        binding.rightText.setOnClickListener(listener)
    }

    /**
     * resId is a string resource; the overload taking a String sets the text directly.
     */
    fun setTitle(resId: Int) {
        binding.title.setText(resId)
    }

    fun setTitle(text: String) {
        binding.title.text = text
    }
}
