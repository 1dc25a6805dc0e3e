package com.almefen.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: does the host's part under Robolectric and nothing more. It starts the stand-in
 * backend, resolves the manifest's launcher activity through the package manager, starts it with
 * the launch intent, lets the main looper run, prints the texts on screen and writes a PNG of the
 * windows. `-Dtaps=a,b,...` names views (id name or text) to tap in turn, printing after each.
 * Run with `mvn test -Dtest=StartApp [-Dtaps=...]`; not part of the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        BackendServer.start()
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("launcher: ${intent.component!!.className}")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        Robolectric.buildActivity(cls, intent).setup()
        settle()
        show("start")
        System.getProperty("taps", "").split(',').filter { it.isNotBlank() }.forEachIndexed { i, name ->
            val view = rootViews().firstNotNullOfOrNull { find(it, name.trim()) }
            if (view == null) println("no view named '$name' on screen") else view.performClick()
            settle()
            show("tap${i + 1}-${name.trim()}")
        }
    }

    /** Runs the main looper while the backend answers, until nothing is left to do. */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    private fun rootViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        // Bottom window first: the activity, then dialogs and overlays above it.
        return (field.get(instance) as List<View>).filter { it.isShown }
            .sortedBy { (it.layoutParams as WindowManager.LayoutParams).type }
    }

    private fun find(view: View, name: String): View? {
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        if (view.isShown && (id == name || (view is TextView && view.text.toString() == name))) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), name)?.let { return it }
        return null
    }

    private fun texts(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    private fun show(step: String) {
        val roots = rootViews()
        println("== screen after $step: ${roots.size} window(s)")
        roots.forEach { root -> mutableListOf<String>().also { texts(root, it) }.forEach { println("  $it") } }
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
