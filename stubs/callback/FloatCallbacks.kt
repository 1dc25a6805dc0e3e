// Stand-in for the float-window library's FloatCallbacks (callback package): the builder (lambda)
// form of the float window callbacks.
package callback

import android.view.MotionEvent
import android.view.View

class FloatCallbacks {

    var builder: FloatCallbacksBuilder? = null

    fun registerListener(builder: FloatCallbacksBuilder.() -> Unit) {
        this.builder = FloatCallbacksBuilder().also(builder)
    }

    class FloatCallbacksBuilder {
        // Told whether the window was created, with the error message or the created view.
        var createdResult: ((Boolean, String?, View?) -> Unit)? = null

        // Sees every touch event of the window before its views and the drag handling do.
        var touchEvent: ((View, MotionEvent) -> Unit)? = null

        fun setTouchListener(action: (View, MotionEvent) -> Unit) {
            touchEvent = action
        }
    }
}
