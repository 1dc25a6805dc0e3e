/*
 * Looks up three internal InputMethodManager fields by reflection and sets each one to null when
 * it holds a view whose context is the given activity.
 */
package com.lorsalin.video.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 修复InputMethodManager持有已销毁Activity的View导致的内存泄漏
 */
object LeakFixer {

    fun fix(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            ?: return
        for (name in arrayOf("mCurRootView", "mServedView", "mNextServedView")) {
            try {
                val field = InputMethodManager::class.java.getDeclaredField(name)
                field.isAccessible = true
                // Null or non-View values are skipped.
                val view = field.get(imm) as? View ?: continue
                // Identity comparison: views belonging to other activities, or whose context
                // merely wraps this activity, are left in place.
                if (view.context === activity) {
                    field.set(imm, null)
                }
            } catch (e: Throwable) {
                // 字段不存在或不可访问时忽略
            }
        }
    }
}
