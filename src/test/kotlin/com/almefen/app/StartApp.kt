package com.almefen.app

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.time.Instant

/**
 * The start: does the host's part under Robolectric and nothing more. It starts the stand-in
 * backend, resolves the manifest's launcher activity through the package manager and starts it
 * with the launch intent. As the system would, it then starts each activity of this app that the
 * app asks for (one of another app is only printed), takes finished ones down and brings the one
 * below back, and lets the main looper's clock move with the wall clock. After each step it
 * prints the texts of the top activity's window, its dialogs and the float windows (and a new
 * toast), and writes a PNG of them. `-Dtaps=a,b,...` are a person's gestures, done in turn: a
 * view's id name or text taps it; `back`; `swipe:<id>` turns a pager one page on;
 * `type:<id>=<text>` types; `hold:<id>` touches down and up; `wait` lets five seconds pass.
 * Run with `mvn test -Dtest=StartApp [-Dtaps=...]`; not part of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val app by lazy { RuntimeEnvironment.getApplication() }

    /** The task's activities, bottom first. */
    private val task = mutableListOf<ActivityController<out Activity>>()
    private var toasts = 0

    @Test
    fun start() {
        BackendServer.start()
        // The device's media player: Robolectric decodes nothing, so each source plays for 3 s.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("launcher: ${intent.component!!.className}")
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        settle()
        show("start")
        System.getProperty("taps", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { i, token ->
            gesture(token)
            settle()
            show("tap${i + 1}-${token.replace(Regex("[/:=]"), "_")}")
        }
    }

    private fun gesture(token: String) {
        val arg = token.substringAfter(':')
        val view = when {
            token == "back" -> return back()
            token == "wait" -> return settle(5000)
            token.startsWith("type:") -> find(arg.substringBefore('='))
            token.startsWith("swipe:") || token.startsWith("hold:") -> find(arg)
            else -> find(token)
        } ?: return println("no view named '$token' on screen")
        when {
            token.startsWith("swipe:") -> when (view) {
                is ViewPager2 -> view.currentItem += 1
                is ViewPager -> view.currentItem += 1
                else -> println("'$arg' is not a pager")
            }
            token.startsWith("type:") -> (view as EditText).setText(arg.substringAfter('='))
            token.startsWith("hold:") -> {
                touch(view, MotionEvent.ACTION_DOWN)
                settle(500)
                touch(view, MotionEvent.ACTION_UP)
            }
            // A touch lands on the nearest view that takes clicks.
            else -> generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }?.performClick()
        }
    }

    @Suppress("DEPRECATION")
    private fun back() = task.lastOrNull()?.get()?.onBackPressed() ?: Unit

    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.width / 2f, view.height / 2f, 0))
    }

    /**
     * Lets [ms] of wall-clock time pass in small steps: the main looper runs with its clock moved
     * by the time that passed, while the backend and background work run for real, and after each
     * step the host starts and ends activities as the app asked.
     */
    private fun settle(ms: Long = 2000) {
        val end = Instant.now().plusMillis(ms)
        var last = Instant.now()
        while (Instant.now() < end) {
            Thread.sleep(50)
            val now = Instant.now()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.between(last, now))
            last = now
            host()
        }
    }

    private val ActivityController<*>.state get() = (get() as LifecycleOwner).lifecycle.currentState

    /** The system's part: starts the activities the app asked for and takes finished ones down. */
    private fun host() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
            if (info == null || info.packageName != app.packageName) {
                println("  intent for another app: $intent")
                continue
            }
            val name = info.targetActivity ?: info.name
            val below = task.lastOrNull()?.apply { if (state.isAtLeast(Lifecycle.State.RESUMED)) pause() }
            val existing = task.firstOrNull { it.get().javaClass.name == name }
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && existing != null) {
                // It comes to the front with the new intent; the activities above it are cleared.
                while (task.last() !== existing) takeDown(task.removeLast())
                existing.newIntent(intent)
                if (!existing.state.isAtLeast(Lifecycle.State.STARTED)) existing.restart()
                existing.resume()
            } else {
                @Suppress("UNCHECKED_CAST")
                task += Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
                below?.takeIf { it.state.isAtLeast(Lifecycle.State.STARTED) }?.stop()
            }
        }
        for (finished in task.filter { it.get().isFinishing }) {
            val wasTop = finished === task.last()
            task.remove(finished)
            takeDown(finished)
            if (wasTop) task.lastOrNull()?.apply {
                if (!state.isAtLeast(Lifecycle.State.STARTED)) restart()
                resume()
            }
            if (task.isEmpty()) println("  the app's last activity has finished")
        }
    }

    private fun takeDown(controller: ActivityController<*>) {
        if (controller.state.isAtLeast(Lifecycle.State.RESUMED)) controller.pause()
        if (controller.state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
        controller.destroy()
    }

    private fun activityOf(context: Context?): Activity? =
        if (context is Activity) context else (context as? ContextWrapper)?.let { activityOf(it.baseContext) }

    /** The top activity's window, then its dialogs and the float windows over it. */
    private fun rootViews(): List<View> {
        val top = task.lastOrNull()?.get() ?: return emptyList()
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(instance) as List<View>).filter { root ->
            val type = (root.layoutParams as WindowManager.LayoutParams).type
            root.isShown && (root === top.window.decorView ||
                type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION && activityOf(root.context).let { it == null || it === top })
        }.sortedBy { (it.layoutParams as WindowManager.LayoutParams).type }
    }

    /** Shown and on screen: not hidden, nor on a pager page that is scrolled away. */
    private fun View.onScreen() = isShown && getGlobalVisibleRect(Rect())

    /** The named view of the topmost window that has one; a modal window hides those below it. */
    private fun find(name: String): View? {
        for (root in rootViews().reversed()) {
            find(root, name)?.let { return it }
            if ((root.layoutParams as WindowManager.LayoutParams).flags and WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL == 0) break
        }
        return null
    }

    private fun find(view: View, name: String): View? {
        if (!view.onScreen()) return null
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        if (id == name || (view is TextView && view.text.toString() == name)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), name)?.let { return it }
        return null
    }

    private fun texts(view: View, out: MutableList<String>) {
        if (!view.onScreen()) return
        // As drawn: a password shows its dots.
        val text = (view as? TextView)?.run { transformationMethod?.getTransformation(text, this) ?: text }
        if (!text.isNullOrBlank()) out.add(text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    private fun show(step: String) {
        val roots = rootViews()
        println("== screen after $step: ${task.lastOrNull()?.get()?.javaClass?.simpleName ?: "no activity"}, ${roots.size} window(s)")
        roots.forEach { root -> mutableListOf<String>().also { texts(root, it) }.forEach { println("  $it") } }
        if (ShadowToast.shownToastCount() > toasts) println("  toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        val base = roots.firstOrNull() ?: return
        val bmp = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp).apply { drawColor(Color.WHITE) }
        for (root in roots) {
            // Each window is placed on the base one by its own gravity, as the window manager does.
            val frame = Rect()
            Gravity.apply((root.layoutParams as WindowManager.LayoutParams).gravity, root.width, root.height,
                Rect(0, 0, base.width, base.height), frame)
            canvas.save()
            canvas.translate(frame.left.toFloat(), frame.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val dir = File(System.getProperty("screenshot.dir", "target/screenshots")).apply { mkdirs() }
        val file = File(dir, "$step.png")
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  png: $file")
    }
}
