/*
 * Clips a view to a rounded rectangle over its full current width and height, with the radius
 * passed through DensityUtil.dpToPx on each outline request.
 */
package ui.shape

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.lorsalin.video.common.DensityUtil

class RoundOutlineProvider(
    private val radius: Float
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, DensityUtil.dpToPx(radius))
    }
}
