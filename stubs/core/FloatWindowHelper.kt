// Stand-in for the float-window library's window helper (core package): one float window added to
// the WindowManager, with its placement, drag and touch handling.
package core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import com.lzf.easyfloat.data.FloatConfig
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.utils.Logger
import kotlin.math.abs

class FloatWindowHelper(private val context: Context, val config: FloatConfig) {

    private lateinit var windowManager: WindowManager
    private lateinit var params: WindowManager.LayoutParams
    private var frameLayout: FloatLayout? = null

    // Drag state of the current gesture.
    private var downX = 0f
    private var downY = 0f
    private var startX = 0
    private var startY = 0
    private var dragging = false

    /**
     * Adds the window. A window for the current activity needs an activity context: without one
     * the callbacks are told why and the call throws.
     */
    fun create() {
        val activityFloat = config.showPattern == ShowPattern.CURRENT_ACTIVITY
        if (activityFloat && context !is Activity) {
            val message = "Context exception. Activity float need to pass in a activity context."
            notifyCreated(config, false, message, null)
            Logger.e(message)
            throw Exception(message)
        }
        // A window over other apps may outlive the activity it was started from, so it holds the
        // application only.
        val windowContext = if (activityFloat) context else context.applicationContext
        windowManager = windowContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        params = WindowManager.LayoutParams().apply {
            type = when {
                activityFloat -> WindowManager.LayoutParams.TYPE_APPLICATION
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else -> @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
            }
            format = PixelFormat.RGBA_8888
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            if (config.immersionStatusBar) flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            width = if (config.widthMatch) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
            height = if (config.heightMatch) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
            gravity = if (config.gravity == 0) Gravity.TOP or Gravity.START else config.gravity
        }
        placeWindow()

        val layout = FloatLayout(windowContext)
        val content = config.layoutView
            ?: LayoutInflater.from(windowContext).inflate(config.layoutId!!, layout, false)
        layout.addView(content)
        frameLayout = layout
        windowManager.addView(layout, params)
        config.isShow = true
        config.invokeView?.invoke(content)
        notifyCreated(config, true, null, content)
    }

    /** Moves the window to location + offset; -1 leaves that value as it is. */
    fun update(x: Int, y: Int, xOffset: Int, yOffset: Int) {
        val location = config.locationPair
        val offset = config.offsetPair
        config.locationPair = Pair(if (x == -1) location.first else x, if (y == -1) location.second else y)
        config.offsetPair = Pair(if (xOffset == -1) offset.first else xOffset, if (yOffset == -1) offset.second else yOffset)
        placeWindow()
        frameLayout?.let { windowManager.updateViewLayout(it, params) }
    }

    fun show(dragEnable: Boolean) {
        config.dragEnable = dragEnable
        frameLayout?.visibility = View.VISIBLE
        config.isShow = true
    }

    fun remove(force: Boolean) {
        val layout = frameLayout ?: return
        frameLayout = null
        config.isShow = false
        if (force) windowManager.removeViewImmediate(layout) else windowManager.removeView(layout)
    }

    private fun placeWindow() {
        params.x = config.locationPair.first + config.offsetPair.first
        params.y = config.locationPair.second + config.offsetPair.second
    }

    /**
     * Sees every touch of the window: the callbacks' touch listener first, then dragging while
     * dragEnable is on. Returns true while the gesture is a drag.
     */
    private fun onTouch(view: View, event: MotionEvent): Boolean {
        config.floatCallbacks?.builder?.touchEvent?.invoke(view, event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                startX = params.x
                startY = params.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                val slop = ViewConfiguration.get(view.context).scaledTouchSlop
                if (config.dragEnable && (dragging || abs(dx) > slop || abs(dy) > slop)) {
                    dragging = true
                    // x and y count from the edges the gravity names, so they grow away from them.
                    val gravity = Gravity.getAbsoluteGravity(params.gravity, view.layoutDirection)
                    val signX = if (gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.RIGHT) -1 else 1
                    val signY = if (gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) -1 else 1
                    params.x = startX + signX * dx.toInt()
                    params.y = startY + signY * dy.toInt()
                    config.locationPair = Pair(params.x - config.offsetPair.first, params.y - config.offsetPair.second)
                    windowManager.updateViewLayout(view, params)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val wasDragging = dragging
                dragging = false
                return wasDragging
            }
        }
        return dragging
    }

    /** Root of the window: routes every touch through onTouch before the content gets it. */
    @SuppressLint("ViewConstructor")
    private inner class FloatLayout(context: Context) : FrameLayout(context) {
        private var dragged = false

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            dragged = onTouch(this, event)
            return super.dispatchTouchEvent(event)
        }

        // Once the gesture is a drag the content gets a cancel and the rest of it stays here.
        override fun onInterceptTouchEvent(event: MotionEvent) = dragged || super.onInterceptTouchEvent(event)

        // A touch the content leaves alone is kept while dragging is on, so the window can follow it.
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent) =
            config.dragEnable || dragged || super.onTouchEvent(event)
    }

    companion object {
        /** Tells both callback styles of [config] whether the window was created. */
        fun notifyCreated(config: FloatConfig, created: Boolean, message: String?, view: View?) {
            config.callbacks?.createdResult(created, message, view)
            config.floatCallbacks?.builder?.createdResult?.invoke(created, message, view)
        }
    }
}
