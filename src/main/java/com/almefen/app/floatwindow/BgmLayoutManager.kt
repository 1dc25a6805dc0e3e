package com.almefen.app.floatwindow

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Four-column grid of the panel's background music. The panel's ScrollView scrolls the effect and
 * background lists together, so the grid itself does not scroll.
 */
class BgmLayoutManager(context: Context) : GridLayoutManager(context, 4) {
    override fun canScrollVertically() = false
}
