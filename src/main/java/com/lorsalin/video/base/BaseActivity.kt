/*
 * Base activity that sets up the status bar during creation and offers a shared loading dialog.
 * onCreate asks the two overridable hooks and applies the transparent layout first and the
 * light-icon flag second, because the transparent step overwrites every system UI flag. The
 * loading dialog is built lazily and the same instance is reused for each show.
 */
package com.lorsalin.video.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import dialog.LoadingDialog

open class BaseActivity : AppCompatActivity() {

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    fun showLoading(msg: String? = null) {
        // Dismissing first resets the dialog before the new message is set, so a repeat call
        // re-shows the same instance.
        dismissLoading()
        loadingDialog.setMessage(msg)
        loadingDialog.show()
    }

    fun dismissLoading() {
        loadingDialog.dismiss()
    }

    protected fun setLightStatusBar(isLight: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView: View = window.decorView
            if (isLight) {
                // OR with the mask, or AND with its inverse, changes only the light-status-bar
                // bit, so any other flags, such as the transparent layout flags, stay in place.
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    protected fun setTransparentStatusBar() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = Color.TRANSPARENT
    }

    open fun shouldUseTransparentStatusBar() = false

    open fun shouldUseLightStatusBar() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldUseTransparentStatusBar()) {
            setTransparentStatusBar()
        }
        setLightStatusBar(shouldUseLightStatusBar())
    }


    override fun onDestroy() {
        LeakFixer.fix(this)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keep fragments from being restored from the saved state
        outState.remove("android:support:fragments")
    }
}
