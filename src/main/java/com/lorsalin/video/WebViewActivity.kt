/*
 * Shows a web page under a title bar. start() packs the title and URL into intent extras, and
 * onCreate reads them back.
 */
package com.lorsalin.video

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import app.binding.BaseWebViewBinding
import com.lorsalin.video.base.BaseActivity

/**
 * @description 网页：标题栏显示标题，WebView加载url
 */
class WebViewActivity : BaseActivity() {

    private val binding by lazy { BaseWebViewBinding.inflate(layoutInflater) }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A missing extra becomes an empty title or URL instead of null.
        binding.titleBar.setTitle(intent.getStringExtra(EXTRA_TITLE).orEmpty())
        // Enabling JavaScript is what the SetJavaScriptEnabled lint suppression above covers.
        binding.webView.settings.javaScriptEnabled = true
        // 页面内的链接仍在本页打开
        binding.webView.webViewClient = WebViewClient()
        binding.webView.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }

    companion object {
        /**
         * These keys must match between start() and the reads in onCreate.
         */
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"

        /**
         * Accepts any context. An Activity keeps the page in its own task, while other contexts
         * get a new one.
         */
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)
            // 非Activity的context需要新任务栈
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
