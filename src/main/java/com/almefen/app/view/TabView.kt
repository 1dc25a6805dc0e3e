/*
 * A tab built in code as a FrameLayout stacking a 24 dp icon at the top, a bold 10 dp label at the
 * bottom and a small TextView near the top that shows either a dot or a badge. setDot turns that
 * view into a 12 dp circle, with a number only when the count is above 1. setBadge reshapes the
 * same view into a 28x7 dp drawable. badgeState records which of the two was set last, and
 * select() clears only a badge. tabSelected is kept so that setFullScreenTheme can dim the labels
 * of unselected tabs.
 */
package com.almefen.app.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.lorsalin.video.common.DensityUtil
import com.tao.ai.pdd.b.R

class TabView(context: Context) : FrameLayout(context) {

    private lateinit var nameView: TextView
    private lateinit var iconView: ImageView
    private lateinit var dotView: TextView
    private var tabSelected = false
    /**
     * null until setDot or setBadge is first called, true after setBadge and false after setDot.
     */
    private var badgeState: Boolean? = null

    init {
        initViews(context)
    }

    fun setTitleAndIcon(@StringRes title: Int, @DrawableRes icon: Int) {
        nameView.setText(title)
        iconView.setImageResource(icon)
    }

    private fun initViews(context: Context) {
        setBackgroundColor(Color.TRANSPARENT)

        dotView = TextView(context).apply {
            setTextColor(Color.WHITE)
            gravity = android.view.Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
            visibility = GONE
            setBackgroundResource(R.drawable.bg_circle_dot)
        }

        val dotLayoutParams = LayoutParams(
            DensityUtil.dpToPx(12f).toInt(), DensityUtil.dpToPx(12f).toInt()
        ).apply {
            gravity = android.view.Gravity.TOP or android.view.Gravity.CENTER_HORIZONTAL
            leftMargin = DensityUtil.dpToPx(20f).toInt()
            topMargin = DensityUtil.dpToPx(5f).toInt()
        }

        addView(dotView, dotLayoutParams)

        iconView = ImageView(context)

        val imageLayoutParams = LayoutParams(
            DensityUtil.dpToPx(24f).toInt(), DensityUtil.dpToPx(24f).toInt()
        ).apply {
            gravity = android.view.Gravity.TOP or android.view.Gravity.CENTER_HORIZONTAL
            topMargin = DensityUtil.dpToPx(5f).toInt()
        }

        addView(iconView, imageLayoutParams)

        nameView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            paintFlags = paintFlags or android.graphics.Paint.FAKE_BOLD_TEXT_FLAG
            setTextColor(ContextCompat.getColor(getContext(), R.color.tab_color))
        }

        val nameLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL
            bottomMargin = DensityUtil.dpToPx(3f).toInt()
        }

        addView(nameView, nameLayoutParams)
    }

    fun select() {
        isSelected = true
        tabSelected = true
        // A number dot set by setDot stays visible when the tab is selected. The badge background
        // is also removed here, but setBadge and setDot both set a background again before showing
        // the view.
        if (badgeState == true) {
            dotView.text = ""
            dotView.setBackgroundResource(0)
            dotView.visibility = View.GONE
        }
    }

    fun deselect() {
        isSelected = false
        tabSelected = false
    }

    fun setBadge(@DrawableRes badge: Int) {
        val layoutParams = dotView.layoutParams
        // These sizes replace the 12x12 dp circle, and setDot puts the circle size back.
        layoutParams.width = DensityUtil.dpToPx(28f).toInt()
        layoutParams.height = DensityUtil.dpToPx(7f).toInt()

        dotView.text = ""
        dotView.setBackgroundResource(badge)
        dotView.visibility = View.VISIBLE
        badgeState = true
    }

    fun setDot(number: Int) {
        val layoutParams = dotView.layoutParams
        layoutParams.width = DensityUtil.dpToPx(12f).toInt()
        layoutParams.height = DensityUtil.dpToPx(12f).toInt()
        dotView.setBackgroundResource(R.drawable.bg_circle_dot)

        // For example, 5 shows "5" in the circle, 1 shows an empty dot, and 0 or a negative count
        // hides the view.
        when {
            number > 1 -> {
                dotView.text = number.toString()
                dotView.visibility = View.VISIBLE
            }
            number == 1 -> {
                dotView.text = ""
                dotView.visibility = View.VISIBLE
            }
            else -> {
                dotView.text = ""
                dotView.visibility = View.GONE
            }
        }

        badgeState = false
    }

    /**
     * fullscreenTheme is true if the tab is in full screen mode
     */
    fun setFullScreenTheme(fullScreenTheme: Boolean) {
        // The alpha comes from tabSelected at the moment of this call, so it must be called again
        // after select or deselect to update the label.
        if (fullScreenTheme) {
            nameView.setTextColor(Color.WHITE)

            if (tabSelected) {
                nameView.alpha = 1.0f
            } else {
                nameView.alpha = 0.5f
            }
        } else {
            // Leaving full screen restores the theme text colour and full opacity, whatever the
            // selection state.
            nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_color))
            nameView.alpha = 1.0f
            setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
