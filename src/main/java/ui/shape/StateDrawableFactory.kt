/*
 * Builds StateListDrawables through a chained builder. Setters store a drawable per state and mark
 * that state as set, and build() adds an entry only for marked states, ending with a catch-all
 * default. Unmarked states therefore fall through to the default drawable.
 */
package ui.shape

import android.R.attr.state_enabled
import android.R.attr.state_focused
import android.R.attr.state_pressed
import android.R.attr.state_selected
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import androidx.core.content.ContextCompat

@Suppress("unused")
object StateDrawableFactory {

    fun newBuilder(): StateDrawableBuilder {
        return StateDrawableBuilder()
    }

    @Suppress("unused")
    class StateDrawableBuilder {
        /**
         * Transparent until changed, so a builder with nothing set yields a drawable that shows
         * nothing visible in any state.
         */
        private var defaultDrawable: Drawable? = ColorDrawable(Color.TRANSPARENT)
        private var disabledDrawable: Drawable? = null
        private var pressedDrawable: Drawable? = null
        private var selectedDrawable: Drawable? = null
        private var focusedDrawable: Drawable? = null

        private var disabledSet = false
        private var pressedSet = false
        private var selectedSet = false
        private var focusedSet = false

        /**
         * StateListDrawable uses the first matching entry, so order sets priority. When both are
         * set, a disabled and selected view shows disabledDrawable. The empty state array comes
         * last and matches anything left over.
         */
        fun build(): StateListDrawable {
            val stateListDrawable = StateListDrawable().apply {
                if (disabledSet)
                    addState(intArrayOf(-state_enabled), disabledDrawable)
                if (pressedSet)
                    addState(intArrayOf(state_pressed), pressedDrawable)
                if (selectedSet)
                    addState(intArrayOf(state_selected), selectedDrawable)
                if (focusedSet)
                    addState(intArrayOf(state_focused), focusedDrawable)
                addState(intArrayOf(), defaultDrawable)
            }
            return stateListDrawable
        }

        /**
         * Also copies the drawable into each state slot whose flag is still false. A later
         * explicit setter still overrides its own slot.
         */
        fun setDefaultDrawable(drawable: Drawable?): StateDrawableBuilder {
            defaultDrawable = drawable
            if (!disabledSet) disabledDrawable = drawable
            if (!pressedSet) pressedDrawable = drawable
            if (!selectedSet) selectedDrawable = drawable
            if (!focusedSet) focusedDrawable = drawable
            return this
        }

        /**
         * Loads the resource through ContextCompat and delegates, so the selected state is marked
         * set even if loading returns null.
         */
        fun setSelectedColor(context: Context, drawableRes: Int): StateDrawableBuilder {
            val drawable = ContextCompat.getDrawable(context, drawableRes)
            return setSelectedDrawable(drawable)
        }

        fun setSelectedDrawable(drawable: Drawable?): StateDrawableBuilder {
            selectedDrawable = drawable
            selectedSet = true
            return this
        }
    }

}
