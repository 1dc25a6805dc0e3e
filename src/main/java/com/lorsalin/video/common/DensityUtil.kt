/*
 * Exposes the CommonExt helpers as plain object methods for callers that prefer a single holder.
 * Each method delegates straight to the matching extension or top-level function.
 */
package com.lorsalin.video.common

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.AppGlobal

/**
 * 常用方法的对象形式，实现见CommonExt
 */
object DensityUtil {

    fun dp(value: Float): Float = value.dp

    /**
     * Truncates toward zero. Example: density 1.5 × 3 = 4.5 becomes 4.
     */
    fun dpInt(value: Int): Int = value.dp.toInt()

    fun dpToPx(value: Number): Float = value.toFloat().dp

    fun getColor(resId: Int): Int = ContextCompat.getColor(AppGlobal.getContext(), resId)

    /**
     * The fully qualified name is needed because an unqualified showToast here would resolve to
     * this member and call itself.
     */
    fun showToast(resId: Int) = com.lorsalin.video.common.showToast(resId)

    fun showToast(text: CharSequence?) = com.lorsalin.video.common.showToast(text)

    fun loadImage(iv: ImageView, url: String?) = iv.loadImage(url)

    fun isEmpty(adapter: RecyclerView.Adapter<*>): Boolean = adapter.isEmpty()

    /**
     * Qualified for the same reason: an unqualified call would recurse into this method.
     */
    fun formatDuration(seconds: Long): String = com.lorsalin.video.common.formatDuration(seconds)

    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)
}
