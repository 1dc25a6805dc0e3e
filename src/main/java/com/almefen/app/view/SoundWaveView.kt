/*
 * Animates a sound wave while the view is attached, redrawing every 150 ms with new random bar
 * heights. Each frame draws 15 pairs of vertical bars mirrored about the centre, each up to 40 px
 * tall. Attaching sets running and posts the ticker. Detaching or calling stop() clears running,
 * so the loop ends after the ticker's next run.
 */
package com.almefen.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.lorsalin.video.common.DensityUtil
import kotlin.random.Random

class SoundWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val step = DensityUtil.dpToPx(3)
    private val count = 30
    private val paint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#CD000000")
        strokeWidth = DensityUtil.dpToPx(1.5f)
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private var running = false

    fun stop() {
        running = false
    }

    /**
     * Starts the redraw loop, one frame every 150 ms while the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        running = true
        post(ticker)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.translate(width / 2f, height / 2f)
        var x = paint.strokeWidth
        // count/2 gives 15 iterations, each drawing one bar on each side, so 30 bars in total. x
        // starts one stroke width from the centre and grows by 3 dp each step.
        for (i in 0..<count / 2) {
            val value = Random.nextFloat() * 40f
            canvas.drawLine(x, -value / 2, x, value / 2, paint)
            canvas.drawLine(-x, -value / 2, -x, value / 2, paint)
            x += step
        }
    }

    private val ticker = object : Runnable {
        override fun run() {
            invalidate()
            if (running) {
                // Removing before reposting leaves at most one pending ticker, so a second attach
                // does not start a second loop.
                removeCallbacks(this)
                postDelayed(this, 150)
            }
        }
    }

}
