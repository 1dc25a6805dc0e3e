/*
 * Top-level helpers that open in-app web pages, share text through the system chooser and show the
 * app-share dialog. Each open* function hands WebViewActivity.start a title and a fixed URL, with
 * the title taken from a string resource except for the survey, which gets an empty title.
 * shareApp builds its message from a string resource and then goes through shareText.
 * showShareDialog can place a confirmation dialog between the user's package choice and the
 * caller's callback, depending on a flag in AppPreferences.
 */
package com.almefen.app.common

import android.content.Context
import android.content.Intent
import com.lorsalin.video.WebViewActivity
import com.tao.ai.pdd.b.R
import com.almefen.app.App
import com.almefen.app.dialog.CheckConfirmDialog
import com.almefen.app.dialog.ShareAppDialog

fun openSurvey(context: Context) {
    WebViewActivity.start(
        context,
        "",
        "https://wenjuan.feishu.cn/m?t=sd1Zq6hJjjDi-5du6",
    )
}

fun openHelp(context: Context) {
    WebViewActivity.start(
        context,
        context.getString(R.string.help_url),
        "https://static.example/tutorial/index.html#/help",
    )
}

fun openPrivacyPolicy(context: Context) {
    WebViewActivity.start(
        context,
        context.getString(R.string.privacy_policy),
        "http://config.example/privacy.html",
    )
}

fun openRenewalAgreement(context: Context) {
    WebViewActivity.start(
        context,
        context.getString(R.string.renewal_agreement),
        "http://config.example/vip-sub.html",
    )
}

fun openUserAgreement(context: Context) {
    WebViewActivity.start(
        context,
        context.getString(R.string.user_agreement),
        "http://config.example/user-agreement.html",
    )
}

fun openVipUserAgreement(context: Context) {
    WebViewActivity.start(
        context,
        context.getString(R.string.vip_user_agreement),
        "http://config.example/vip-service.html",
    )
}

fun shareText(content: String) {
    // runCatching swallows any exception thrown while building or starting the chooser, so a
    // failed share does nothing the user can see.
    kotlin.runCatching {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, content)
            type = "text/plain"
        }
        val intent = Intent.createChooser(shareIntent, "分享至");
        // The context is App.instance rather than a caller's Activity. Starting an activity from a
        // non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        App.instance.startActivity(intent)
    }
}

fun shareApp() {
    val content =
        App.instance.getString(
            R.string.share_app,
            "https://static.example/tutorial/index.html#/download"
        )
    shareText(content)
}

fun showShareDialog(context: Context, select: (String) -> Unit) {
    ShareAppDialog(context) { pkg ->
        if (AppPreferences.isVoicePkgGuideEnabled()) {
            val dialog = CheckConfirmDialog(context)
            dialog.addDismissListener {
                select(pkg)
            }
            dialog.show()
        } else {
            select(pkg)
        }
    }.show()
}
