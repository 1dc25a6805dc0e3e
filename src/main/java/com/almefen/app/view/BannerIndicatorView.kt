/*
 * Draws a centred row of page indicators, one per item in size, with the item at position in
 * opaque white and the rest half transparent. Each setter stores its value and calls invalidate,
 * so changing size, position or mode repaints the row. Mode 1 draws each item as a short
 * round-capped line; any other mode draws a filled circle.
 */
package com.almefen.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class BannerIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint()
    private val inactiveColor = Color.parseColor("#80FFFFFF")
    private val activeColor = Color.parseColor("#FFFFFF")
    private val dotSpacing = 20f // Space between dots
    private val dotRadius = 10f // Radius of each dot

    init {
        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = dotRadius
    }

    var size = 0
        set(value) {
            field = value
            invalidate()
        }

    var position = 0
        set(value) {
            field = value
            invalidate()
        }

    var mode = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Total row width is size diameters plus the gaps between them, e.g. size 3 gives 2*20 +
        // 3*20 = 100. With size 0 the value is negative, but the loop then draws nothing.
        val dotsWidth = (size - 1) * dotSpacing + size * dotRadius * 2

        for (i in 0 until size) {
            if (i == position) {
                paint.color = activeColor
            } else {
                paint.color = inactiveColor
            }

            // Dots are spaced 40 px apart, e.g. width 300 and dotsWidth 100 start them at x = 100,
            // 140 and 180, so circles are centred at 110, 150 and 190.
            val startX = (width - dotsWidth) / 2f + i * (dotRadius * 2 + dotSpacing)
            if (mode == 1) {
                // The line is only dotRadius long, but the round caps with a stroke width of 10
                // extend it 5 px at each end.
                canvas.drawLine(startX, height / 2f, startX + dotRadius, height / 2f, paint)
            } else {
                canvas.drawCircle(startX + dotRadius, height / 2f, dotRadius, paint)
            }
        }
    }
}
