package com.almefen.app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import backend.BackendServer
import com.almefen.app.audio.AudioHelper
import com.almefen.app.common.AppPreferences
import com.almefen.app.common.UserManager
import com.almefen.app.db.AppDatabase
import com.almefen.app.floatwindow.FloatManager
import com.alipay.sdk.app.PayTask
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Base of the app's tests: the stand-in backend runs, and every test starts from a fresh install
 * (no preferences, no user, empty database and voice folders, Alipay answering unpaid). The app's
 * singletons outlive one test in Robolectric's sandbox, so their state is reset here.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun freshInstall() {
        BackendServer.start()
        BackendServer.reset()
        AppPreferences.clear()
        UserManager.userLiveData.value = null
        AppDatabase.database.clearAllTables()
        for (dir in listOf(AudioHelper.recordDir, AudioHelper.ttsDir, AudioHelper.voiceDir)) {
            File(dir).deleteRecursively()
            File(dir).mkdirs()
        }
        PayTask.setResultStatus(null)
    }

    /** Float windows are kept by tag in a singleton that outlives the test: remove them. */
    @After
    fun closeWindows() {
        idle()
        FloatManager.dismissAll()
        idle()
    }

    /** Runs the main looper until [done] holds, while the backend and worker threads answer. */
    fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A user the backend knows, with the access token stored as queryUser would store it. */
    fun signIn(vip: Boolean): String {
        val token = "test-" + System.nanoTime()
        if (vip) BackendServer.makeVip(token)
        AppPreferences.setAccessKey(token)
        UserManager.queryUser()
        waitUntil { !vip || UserManager.userLiveData.value?.isVip() == true }
        return token
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The window roots now on screen (activities, dialogs, overlays), bottom first. */
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(global.getMethod("getInstance").invoke(null)) as List<View>)
            .filter { it.isShown }
            .sortedBy { (it.layoutParams as WindowManager.LayoutParams).type }
    }

    /** The shown TextView whose text is [text], in any window. */
    fun textView(text: String): TextView? = windows().firstNotNullOfOrNull { find(it) { v -> v is TextView && v.text.toString() == text } as TextView? }

    fun find(view: View, match: (View) -> Boolean): View? {
        if (view.isShown && match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }
}
