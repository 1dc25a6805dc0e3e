/*
 * Wraps FloatWindowManager for floating windows keyed by an optional tag. The companion's static
 * calls look up the manager's helper for a tag and act on it or on its FloatConfig, returning null
 * when no helper exists. with() opens a FloatWindowBuilder whose setters fill a fresh FloatConfig
 * and return the builder for chaining. Nothing reaches the manager until show() passes its layout
 * and permission checks and showWindow hands the config to FloatWindowManager.create. When overlay
 * permission is missing, the builder itself receives the permission result and either finishes
 * showing or reports the failure.
 */
package ui.floatwindow

import android.app.Activity
import android.content.Context
import android.view.View
import com.lzf.easyfloat.data.FloatConfig
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.utils.LifecycleUtils
import com.lzf.easyfloat.utils.Logger
import core.FloatWindowManager
import callback.FloatAnimator
import callback.FloatCallbacks
import callback.InvokeView
import callback.PermissionListener
import permission.PermissionHelper

class FloatWindow {

    companion object {
        fun show(tag: String? = null, dragEnable: Boolean = false): Unit? {
            return FloatWindowManager.show(tag, dragEnable)
        }

        /**
         * Removes the window; force takes its view out at once. Returns null when no window helper
         * exists for the tag.
         */
        fun dismiss(tag: String? = null, force: Boolean = false): Unit? {
            return FloatWindowManager.dismiss(tag, force)
        }

        private fun findConfig(tag: String?): FloatConfig? {
            return FloatWindowManager.getHelper(tag)?.config
        }

        /**
         * Writes the flag on the tag's existing config. It returns null and changes nothing when
         * no helper is registered.
         */
        fun setDragEnable(dragEnable: Boolean, tag: String?): Unit? {
            return findConfig(tag)?.run {
                this.dragEnable = dragEnable
            }
        }

        /**
         * False both when no window exists for the tag and when its config reports it is not
         * shown.
         */
        fun isShowing(tag: String?): Boolean {
            return findConfig(tag)?.isShow ?: false
        }

        /**
         * All four values, -1 by default, go unchanged to the helper's update. The result is null
         * when no helper exists for the tag.
         */
        fun setOffset(
            tag: String? = null,
            x: Int = -1,
            y: Int = -1,
            xOffset: Int = -1,
            yOffset: Int = -1
        ): Unit? {
            return FloatWindowManager.getHelper(tag)?.run {
                update(x, y, xOffset, yOffset)
            }
        }

        fun with(context: Context): FloatWindowBuilder {
            // A non-Activity context is replaced by LifecycleUtils.getTopActivity() when that result
            // is non-null, otherwise kept as given.
            val relContext = if (context !is Activity) {
                LifecycleUtils.getTopActivity() ?: context
            } else {
                context
            }
            return FloatWindowBuilder(relContext)
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class FloatWindowBuilder(private val context: Context) : PermissionListener {

        // 配置类
        private val config: FloatConfig = FloatConfig()

        // 权限申请结果回调处理
        override fun onPermissionResult(granted: Boolean) {
            if (granted) {
                showWindow()
            } else {
                reportError("No permission exception. You need to turn on overlay permissions.")
            }
        }

        // 报告错误信息
        private fun reportError(message: String) {
            // Both callback styles are notified, then Logger.e receives the message.
            config.callbacks?.createdResult(false, message, null)
            config.floatCallbacks?.run { builder?.createdResult?.invoke(false, message, null) }
            Logger.e(message)
            // Only these three messages escalate to an exception after the callbacks and the log.
            // Any other message, such as the permission or request-context ones, returns normally.
            when (message) {
                "Uninitialized exception. You need to initialize in the application.",
                "No layout exception. You need to set up the layout file.",
                "Context exception. Activity float need to pass in a activity context." ->
                    throw Exception(message)
            }
        }

        // 显示悬浮窗
        private fun showWindow() {
            FloatWindowManager.create(context, config)
        }

        // 请求权限
        private fun requestPermission() {
            // Requesting overlay permission needs an Activity. With any other context the error is
            // only reported, so show() returns without a window.
            if (context is Activity)
                PermissionHelper.requestPermission(context, this)
            else
                reportError("Context exception. Request Permission need to pass in a activity context.")
        }

        // 设置回调
        fun setCallbacks(builder: (FloatCallbacks.FloatCallbacksBuilder.() -> Unit)): FloatWindowBuilder {
            // Each call builds a new FloatCallbacks and replaces the previous one, so only the
            // last builder block is kept.
            FloatCallbacks().run {
                registerListener(builder)
                config.floatCallbacks = this
            }
            return this
        }

        // 设置动画
        fun setAnimator(animator: FloatAnimator?): FloatWindowBuilder {
            config.floatAnimator = animator
            return this
        }

        // 设置是否可拖动
        fun setDragEnabled(enabled: Boolean): FloatWindowBuilder {
            config.dragEnable = enabled
            return this
        }

        // 设置重心和偏移
        fun setGravityAndOffset(gravity: Int, offsetX: Int = 0, offsetY: Int = 0): FloatWindowBuilder {
            config.gravity = gravity
            config.offsetPair = Pair(offsetX, offsetY)
            return this
        }

        // 设置是否强制全屏
        fun setImmersionStatusBar(enabled: Boolean): FloatWindowBuilder {
            config.immersionStatusBar = enabled
            return this
        }

        // 设置布局id
        fun setLayoutId(layoutId: Int, invokeView: InvokeView?): FloatWindowBuilder {
            // Either this or setLayoutView satisfies the layout check in show(). Both also
            // overwrite invokeView.
            config.layoutId = layoutId
            config.invokeView = invokeView
            return this
        }

        // 设置布局
        fun setLayoutView(layoutView: View, invokeView: InvokeView?): FloatWindowBuilder {
            config.layoutView = layoutView
            config.invokeView = invokeView
            return this
        }

        // 设置坐标位置
        fun setLocation(x: Int, y: Int): FloatWindowBuilder {
            config.locationPair = Pair(x, y)
            return this
        }

        // 设置宽或高充满父布局
        fun setSizeMatch(widthMatch: Boolean = false, heightMatch: Boolean = false): FloatWindowBuilder {
            config.widthMatch = widthMatch
            config.heightMatch = heightMatch
            return this
        }

        // 设置显示模式
        fun setShowPattern(showPattern: ShowPattern): FloatWindowBuilder {
            config.showPattern = showPattern
            return this
        }

        // 设置吸边模式
        fun setSidePattern(sidePattern: SidePattern): FloatWindowBuilder {
            config.sidePattern = sidePattern
            return this
        }

        // 设置标签名
        fun setTag(tag: String?): FloatWindowBuilder {
            config.floatTag = tag
            return this
        }

        // 显示
        fun show() {
            // Branch order matters. A missing layout is rejected first and throws.
            // CURRENT_ACTIVITY windows skip the overlay permission check. Every other pattern
            // shows at once if permission is held; otherwise it asks for permission and continues
            // in onPermissionResult.
            when {
                config.layoutId == null && config.layoutView == null -> {
                    reportError("No layout exception. You need to set up the layout file.")
                }
                config.showPattern == ShowPattern.CURRENT_ACTIVITY -> {
                    showWindow()
                }
                else -> {
                    if (PermissionHelper.checkPermission(context))
                        showWindow()
                    else
                        requestPermission()
                }
            }
        }
    }
}
