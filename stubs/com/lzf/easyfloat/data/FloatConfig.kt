// Stand-in for the float-window library's FloatConfig: the settings of one float window, filled by
// FloatWindow's builder and read by core.FloatWindowManager.
package com.lzf.easyfloat.data

import android.view.View
import callback.FloatAnimator
import callback.FloatCallbacks
import callback.InvokeView
import callback.OnFloatCallbacks
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern

data class FloatConfig(
    // Layout inflated as the window content when no layoutView is given.
    var layoutId: Int? = null,
    var layoutView: View? = null,
    // Key of the window in FloatWindowManager; null uses the default tag.
    var floatTag: String? = null,
    var dragEnable: Boolean = true,
    // True while the window is added and visible.
    var isShow: Boolean = false,
    var sidePattern: SidePattern = SidePattern.DEFAULT,
    var showPattern: ShowPattern = ShowPattern.CURRENT_ACTIVITY,
    var widthMatch: Boolean = false,
    var heightMatch: Boolean = false,
    // 0 means top start.
    var gravity: Int = 0,
    // The window is placed at location + offset, measured from the gravity's edges.
    var offsetPair: Pair<Int, Int> = Pair(0, 0),
    var locationPair: Pair<Int, Int> = Pair(0, 0),
    // Lets the window reach under the status bar.
    var immersionStatusBar: Boolean = false,
    var invokeView: InvokeView? = null,
    var callbacks: OnFloatCallbacks? = null,
    var floatCallbacks: FloatCallbacks? = null,
    var floatAnimator: FloatAnimator? = null
)
