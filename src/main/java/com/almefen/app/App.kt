/*
 * Application entry point that loads ApplicationDelegate implementations named in the manifest
 * meta-data and forwards attachBaseContext and onCreate to each of them. The delegate list is
 * lazy, so it is built during the first attachBaseContext call and the same list is reused in
 * onCreate. onCreate sets the static instance, gives non-main processes their own WebView data
 * directory, initializes MMKV, runs the delegates and starts counting started activities. The
 * report SDK and the payment config fetch start here only if the privacy flag in AppPreferences is
 * already set; otherwise initAfterPrivacy has to be called later.
 */
package com.almefen.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import appinfo.AppInfo
import com.`fun`.report.sdk.FunReportSdk
import com.lorsalin.video.ApplicationDelegate
import com.tencent.mmkv.MMKV
import com.almefen.app.audio.AudioHelper
import com.almefen.app.common.AppPreferences
import com.almefen.app.common.Config
import com.almefen.app.common.SdkInitializer
import com.almefen.app.floatwindow.FloatManager
import report.ReportConfig

/**
 * @description App入口
 */
class App : MultiDexApplication() {
    /**
     * Built on first access, which is attachBaseContext. At that point the base context exists, so
     * the package manager can be queried.
     */
    private val delegates: List<ApplicationDelegate> by lazy {
        loadDelegates(this)
    }

    /**
     * Number of activity starts minus activity stops, so zero means no activity is currently
     * started.
     */
    private var activityCount = 0


    override fun attachBaseContext(base: Context) {
        // super must run first, because loading the delegates reads packageManager through this
        // context and that needs the base context attached.
        super.attachBaseContext(base)
        for (delegate in delegates) {
            delegate.attachBaseContext(this, base)
        }
    }

    /**
     * 同意隐私政策之后，初始化部分三方库
     */
    fun initAfterPrivacy() {
        initReportSdk()
        Config.fetchPaymentConfig()
    }

    /**
     * 初始化打点sdk
     */
    private fun initReportSdk() {
        val user = AppInfo.getLoginUser(this)
        // loggedIn controls two things: whether AppPreferences is cleared, and the loggedIn flag
        // of the report config.
        val loggedIn = user != null
        if (loggedIn) {
            AppPreferences.clear()
        }
        // region Report
        val reportConfig = ReportConfig.Builder(this)
            .appKey(AppInfo.getAppKey(this))
            .timeout(10_000)
            .debug(true)
            .loggedIn(loggedIn)
            .callback(ReportCallback())
            .crashEnabled(false)
            .build()
        FunReportSdk.b().d(this, reportConfig)
        FunReportSdk.b().g(AppPreferences.getAccessKey())
        // endregion

        SdkInitializer.init(this)
    }

    private fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
            }

            override fun onActivityStarted(activity: Activity) {
                // A count of zero means this is the first activity to start after none were
                // started, so audio listeners are released before the count moves to 1.
                if (activityCount == 0) {
                    AudioHelper.releaseAudioListeners()
                }
                ++activityCount
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                --activityCount
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 屏幕旋转过后修改悬浮入口位置
        FloatManager.updateEntrancePosition(newConfig.orientation)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Application.getProcessName and WebView.setDataDirectorySuffix exist only from API 28.
        // Android needs each process that uses WebView to have its own data directory, and the
        // suffix must be set before any WebView is created in that process. The main process,
        // whose name equals the package name, keeps the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            if (!TextUtils.equals(
                    packageName,
                    processName
                )
            ) { //判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName)
            }
        }
        // MMKV is initialized before the delegates and the privacy check run, so it is ready for
        // anything they do with it.
        MMKV.initialize(this)
        delegates.forEach { delegate -> delegate.onCreate(this) }
        registerLifecycleCallbacks()
        // Without the privacy flag, the report SDK and the payment config stay uninitialized until
        // initAfterPrivacy is called.
        if (AppPreferences.isPrivacyAccepted()) {
            initAfterPrivacy()
        }
    }

    /**
     * Callback handed to the report config; both hooks ignore what they receive.
     */
    class ReportCallback : report.ReportCallback {
        override fun onReport(extraJson: String) {}
        override fun onFinish() {}
    }

    companion object {
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var instance: App
    }

    /**
     * Each meta-data entry whose value is the string ApplicationDelegate names a class by its key,
     * and that class is created through its no-arg constructor. Classes that fail to load or
     * instantiate are logged and skipped. Classes that do not implement ApplicationDelegate are
     * dropped by the as? cast. Missing meta-data or an unknown package gives an empty list.
     */
    private fun loadDelegates(context: Context): List<ApplicationDelegate> {
        val delegates = mutableListOf<ApplicationDelegate>()
        try {
            val packageManager = context.packageManager
            val appInfo = packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            val metaData = appInfo.metaData ?: return delegates
            for (key in metaData.keySet()) {
                if ("ApplicationDelegate" != appInfo.metaData[key]) {
                    continue
                }
                try {
                    val delegate = Class.forName(key).newInstance() as? ApplicationDelegate
                    if (delegate != null) {
                        delegates.add(delegate)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return delegates
    }
}
