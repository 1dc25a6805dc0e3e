// Stand-in for the float-window library's activity tracker (utils.LifecycleUtils): getTopActivity()
// gives the activity currently in front, or null when none is.
package com.lzf.easyfloat.utils

import android.app.Activity
import android.app.ActivityThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

object LifecycleUtils {

    /**
     * Reads the process's running activities from ActivityThread and returns a resumed one;
     * null when none is resumed or they cannot be read.
     */
    fun getTopActivity(): Activity? {
        val activities = try {
            val thread = ActivityThread.currentActivityThread() ?: return null
            val field = ActivityThread::class.java.getDeclaredField("mActivities")
            field.isAccessible = true
            (field.get(thread) as Map<*, *>).values.mapNotNull { record ->
                val activityField = record!!.javaClass.getDeclaredField("activity")
                activityField.isAccessible = true
                activityField.get(record) as Activity?
            }
        } catch (e: Exception) {
            return null
        }
        return activities.firstOrNull {
            !it.isFinishing && (it as? LifecycleOwner)?.lifecycle?.currentState == Lifecycle.State.RESUMED
        }
    }
}
