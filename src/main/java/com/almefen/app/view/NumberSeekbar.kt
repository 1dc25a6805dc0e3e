/*
 * Paints the current progress number as white 15 dp text on top of the seek bar. The text moves
 * horizontally with the progress and is centred vertically in the view.
 */
package com.almefen.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import com.lorsalin.video.common.DensityUtil

class NumberSeekbar : AppCompatSeekBar {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val textPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = DensityUtil.dpToPx(15f)
        color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return
        val save = canvas.save()
        val text = this.progress.toString()
        val textWidth = this.textPaint.measureText(text)
        // progress/max gives the fraction of the width inside the padding, then half the text
        // width is subtracted to centre the label, e.g. progress 50 of max 100 with padding 20 on
        // a 240 px canvas gives x = 20 + 100 - textWidth/2.
        val startX = this.paddingStart + this.progress * 1f / max * (canvas.width - paddingStart - paddingEnd) - textWidth / 2f
        canvas.drawText(
            this.progress.toString(),
            startX,
            canvas.height / 2f - textPaint.descent() / 2 - textPaint.ascent() / 2,
            textPaint
        )
        canvas.restoreToCount(save)
    }
}
