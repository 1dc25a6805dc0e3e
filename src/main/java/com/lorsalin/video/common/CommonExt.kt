/*
 * Holds app-wide helpers that all resolve their context through AppGlobal: a shared Gson, toasts,
 * dp conversion, Glide image loading, view and format helpers, and permission checks.
 * DelayedExecutor and ThreadHelper post work to a single main-looper handler each, and
 * ThreadHelper also owns a background pool. CacheManager empties the internal and external cache
 * directories.
 */
package com.lorsalin.video.common

import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.AppGlobal
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lorsalin.video.utils.deleteFile
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import java.util.concurrent.Executors

/**
 * One shared instance with default settings, without the type adapters that getService registers.
 */
val gson: Gson = Gson()

fun gson(): Gson = gson

/**
 * List<T>的泛型类型，用于gson解析列表
 */
class ListParameterizedType(private val type: Type) : ParameterizedType {

    /**
     * Reports itself as List<type>. Example: ListParameterizedType(User::class.java) lets Gson
     * parse a JSON array into List<User>.
     */
    override fun getActualTypeArguments(): Array<Type> = arrayOf(type)

    override fun getRawType(): Type = List::class.java

    /**
     * No owner, as for a top-level type such as List.
     */
    override fun getOwnerType(): Type? = null
}

typealias ListType = ListParameterizedType

/**
 * Uses the application context, so it needs no Activity.
 */
fun showToast(text: CharSequence?) {
    Toast.makeText(AppGlobal.getContext(), text, Toast.LENGTH_SHORT).show()
}

fun showToast(resId: Int) = showToast(AppGlobal.getContext().getText(resId))

fun String.showToast() = showToast(this)

/** dp转px */
val Float.dp: Float
    get() = this * AppGlobal.getContext().resources.displayMetrics.density

/**
 * Example: with density 3, 10.dp is 30f.
 */
val Int.dp: Float
    get() = toFloat().dp

fun ImageView.loadImage(url: String?, placeholder: Int = 0) {
    Glide.with(this).load(url).placeholder(placeholder).into(this)
}

/**
 * True when the adapter has no items, whatever its type.
 */
fun RecyclerView.Adapter<*>.isEmpty(): Boolean = itemCount == 0

/** 不可见时不占位置 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun setOnClickListeners(views: Array<View>, listener: View.OnClickListener) {
    views.forEach { it.setOnClickListener(listener) }
}

/** 秒数格式化为 分:秒，如 5 -> 00:05 */
fun formatDuration(seconds: Long): String =
    String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)

/** 价格最多两位小数，去掉末尾的0，如 30.0 -> 30 */
fun Double.formatPrice(): String =
    BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(AppGlobal.getContext(), resId)

/** view所在的Activity，找不到时为null */
fun findActivity(view: View): ComponentActivity? {
    // Unwraps ContextWrapper layers through baseContext until a ComponentActivity is found. An
    // application or plain context yields null.
    var context = view.context
    while (context is ContextWrapper) {
        if (context is ComponentActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Checks against the application context, so the result is app-wide rather than tied to a screen.
 */
fun hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(AppGlobal.getContext(), permission) == PackageManager.PERMISSION_GRANTED

/**
 * 在主线程延迟执行任务
 */
object DelayedExecutor {
    private val handler = Handler(Looper.getMainLooper())

    fun schedule(task: Runnable, delayMillis: Long) {
        // The task runs on the main thread after delayMillis. Posting the same Runnable twice
        // schedules it twice.
        handler.postDelayed(task, delayMillis)
    }
}

object ThreadHelper {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A cached pool reuses idle threads and creates new ones without a fixed limit.
     */
    private val executor = Executors.newCachedThreadPool()

    /** 已在主线程时直接执行 */
    fun runOnMain(block: () -> Unit) {
        // Running inline on the main thread means the block finishes before runOnMain returns.
        // From other threads it is queued instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            handler.post(block)
        }
    }

    fun runInBackground(block: () -> Unit) {
        executor.execute(block)
    }
}

/**
 * 清除应用的缓存目录
 */
object CacheManager {
    fun clear() {
        val context = AppGlobal.getContext()
        // externalCacheDir can be null, and listOfNotNull drops it. listFiles() returns null on
        // error, and that directory is skipped.
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach { deleteFile(it.absolutePath) }
        }
    }
}
