// Stand-in for the float-window library's FloatWindowManager (core package): keeps the float
// windows by tag and creates, shows and removes them.
package core

import android.content.Context
import com.lzf.easyfloat.data.FloatConfig
import com.lzf.easyfloat.utils.Logger

object FloatWindowManager {

    private const val DEFAULT_TAG = "default"

    private val helpers = mutableMapOf<String, FloatWindowHelper>()

    private fun key(tag: String?) = tag ?: DEFAULT_TAG

    /**
     * Adds the window described by [config]. A tag that already has a window is refused: its
     * callbacks get a failed result and the existing window stays.
     */
    fun create(context: Context, config: FloatConfig) {
        val tag = key(config.floatTag)
        if (helpers.containsKey(tag)) {
            val message = "Tag exception. You need to set different tags."
            FloatWindowHelper.notifyCreated(config, false, message, null)
            Logger.e(message)
            return
        }
        helpers[tag] = FloatWindowHelper(context, config).apply { create() }
    }

    fun getHelper(tag: String?): FloatWindowHelper? = helpers[key(tag)]

    /** Makes the window visible again; null when the tag has no window. */
    fun show(tag: String?, dragEnable: Boolean): Unit? = getHelper(tag)?.show(dragEnable)

    /**
     * Removes the window and forgets its tag; null when the tag has no window. [force] takes the
     * view out of the window manager at once, otherwise its removal completes on the next
     * main-loop pass.
     */
    fun dismiss(tag: String?, force: Boolean): Unit? = helpers.remove(key(tag))?.remove(force)
}
