/*
 * Small helpers over platform and java.io calls: a debug logger with one fixed tag, recursive
 * deletion, existence and rename checks on paths, an installed-package check, a connectivity
 * check, and a text builder that applies a font size to the last piece it appended.
 */
package com.lorsalin.video.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.widget.TextView
import java.io.File

object LogUtils {
    private const val TAG = "LogUtils"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }
}

/** 删除文件或目录（含目录下所有内容） */
fun deleteFile(path: String): Boolean = File(path).deleteRecursively()

object FileUtil {

    fun exists(path: String): Boolean = File(path).exists()

    fun rename(src: String, dst: String): Boolean = File(src).renameTo(File(dst))
}

object AppUtils {

    /** 是否安装了包名为pkg的应用 */
    fun isInstalled(context: Context, pkg: String): Boolean {
        // getPackageInfo throws NameNotFoundException when no package has that name, so reaching
        // the next line is what proves it is installed; the returned info is not used.
        return try {
            context.packageManager.getPackageInfo(pkg, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}

object NetworkUtils {

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        // The as? cast gives null when the service is absent or of another type, and the check
        // then answers false.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // A null activeNetworkInfo makes the comparison with true fail, so no active network means
        // false.
        return cm.activeNetworkInfo?.isConnected == true
    }
}

/**
 * 拼接文字，样式作用于最后append的一段
 */
class SpanUtils private constructor() {
    private val builder = SpannableStringBuilder()
    /**
     * Start index of the last appended piece; setFontSize spans from here to the current end.
     */
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        // Example: appending "ab" then "cd" sets start to 2, so the size span covers indices 2 to
        // 4 only.
        start = builder.length
        builder.append(text)
        return this
    }

    fun setFontSize(size: Int, isDp: Boolean): SpanUtils {
        // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the span; called
        // before any append, the span is empty at 0..0.
        builder.setSpan(AbsoluteSizeSpan(size, isDp), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Returns the live builder itself, so later appends still change what was returned.
     */
    fun create(): SpannableStringBuilder = builder

    companion object {
        fun with(textView: TextView): SpanUtils = SpanUtils()
    }
}
