/*
 * Main screen with a three-tab bar (HOME, VOICE, MINE) that swaps fragments inside one container.
 * Tab clicks and String payloads of SessionState.Idle events both end in selectTab, which marks
 * the chosen tab and then calls switchFragment. switchFragment reuses fragments found by tag and
 * keeps only the visible one resumed. onCreate wires the events, builds the tabs, selects HOME,
 * sets up the float entrance and audio, and requests phone and storage permissions once. A
 * prepare_record extra, set by startRecord, makes the activity ask for the microphone permission
 * on creation or on a new intent.
 */
package com.almefen.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.`fun`.report.sdk.FunReportSdk
import com.lorsalin.video.base.BaseActivity
import com.lorsalin.video.common.showToast
import com.lorsalin.video.flowbus.observeEvent
import com.tao.ai.pdd.b.R
import com.almefen.app.audio.AudioHelper
import com.almefen.app.common.AppPreferences
import com.almefen.app.common.SessionState
import com.almefen.app.common.UserManager
import com.almefen.app.floatwindow.FloatManager
import com.almefen.app.home.HomeFragment
import com.almefen.app.mine.MineFragment
import com.almefen.app.view.TabView
import com.almefen.app.voice.VoiceFragment
import app.binding.MainActivityBinding
import permission.PermissionHelper

/**
 * @description 主界面
 */
class MainActivity : BaseActivity() {
    /**
     * Inflated lazily on first use in onCreate, where layoutInflater is available.
     */
    private val tabBinding by lazy {
        MainActivityBinding.inflate(layoutInflater)
    }
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Tab views in bar order; setupTabs fills the list, and the selection methods scan it.
     */
    private val tabs: MutableList<TabView> = mutableListOf()

    private var currentTag: String = ""

    private val tabClickListener = View.OnClickListener { v: View ->
        onTabClick(v)
    }

    /**
     * Both launchers are registered as field initializers, before the activity is started, which
     * registerForActivityResult requires.
     */
    private val permissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            onPermissionResult(permissions)
        }

    private val recordLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onRecordPermissionResult(granted)
    }

    /**
     * 创建tab view
     */
    private fun createTab(
        tag: String,
        @StringRes titleRes: Int,
        @DrawableRes iconRes: Int
    ): TabView {
        // Width 0 with weight 1 makes the tabs share the bar width equally. The tag holds the
        // fragment tag that onTabClick later reads back.
        val view = TabView(this)
        view.id = View.generateViewId()
        view.tag = tag
        view.setTitleAndIcon(titleRes, iconRes)
        val layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.weight = 1f
        view.layoutParams = layoutParams
        view.setOnClickListener(tabClickListener)
        return view
    }

    override fun shouldUseTransparentStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(tabBinding.root)

        observeEvents()

        setupTabs()
        selectTabByTag("HOME")

        setupFloatAndAudio()

        // The flag is set after the first permission result whatever the user chose, so the system
        // request runs at most once across launches. Both branches end in onPermissionGranted.
        if (!AppPreferences.isPermissionAcquired("READ_PHONE_STATE")) {
            permissionsLauncher.launch(
                arrayOf(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        } else {
            onPermissionGranted()
        }
        FunReportSdk.b().onEvent("main_show")
    }

    override fun onBackPressed() {
        // Two presses within 2000 ms exit. After a press at t=4000, a press at t=5000 differs by
        // 1000 and goes to super; a press at t=7000 differs by 3000, so it only shows the toast
        // again and resets the timer.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast(R.string.click_again_to_exit)
            lastBackPressTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come first so that checkRecordIntent reads this new intent and not the
        // one that created the activity.
        setIntent(intent)
        checkRecordIntent()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including each return from another screen.
        UserManager.queryUser()
    }

    /**
     * 检查是否需要请求录音权限
     */
    private fun checkRecordIntent() {
        val intent = getIntent()
        // A null intent or a missing extra counts as false, so no request is made.
        if (intent?.getBooleanExtra("prepare_record", false) == true) {
            recordLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    /**
     * 设置tab
     */
    private fun setupTabs() {
        // The views and the list are cleared first so that a repeated call does not duplicate
        // tabs.
        tabBinding.tabLayout.removeAllViews()
        tabs.clear()
        tabs.add(createTab("HOME", R.string.tab_home, R.drawable.sel_tab_home))
        tabs.add(createTab("VOICE", R.string.tab_voice, R.drawable.sel_tab_voice))
        tabs.add(createTab("MINE", R.string.tab_mine, R.drawable.sel_tab_mine))
        for (tab in tabs) {
            tabBinding.tabLayout.addView(tab)
        }
    }

    /**
     * 录音权限结果回调
     *
     * @param granted 是否得到了录音权限
     */
    private fun onRecordPermissionResult(granted: Boolean) {
        // Only a denial shows the toast; a grant needs no further step here.
        if (granted) {
            return
        }
        showToast(R.string.please_allow_audio_record_permission)
    }

    /**
     * 权限结果
     */
    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        // The individual grant results are not read, and the flag is marked for any outcome.
        AppPreferences.markPermissionAcquired("READ_PHONE_STATE")
        onPermissionGranted()
    }

    private fun onTabClick(v: View) {
        // createTab stores a String tag on every tab view, so this cast holds for clicks from the
        // tab bar.
        val tag = v.tag as String
        selectTab(v, tag)
    }

    /**
     * 观察数据变化
     */
    private fun observeEvents() {
        // 观察界面选中的tab
        observeEvent(SessionState.Idle) {
            // Only String payloads are used as a tab tag; any other payload is ignored.
            if (this is String) {
                selectTabByTag(this)
            }
        }
        observeEvent(SessionState.Active) {
            // 重置悬浮窗开关
            AppPreferences.setFloatEnabled(false)
        }
    }

    private fun onPermissionGranted() {
        FunReportSdk.b().f()
        FunReportSdk.b().a()
    }

    private fun setupFloatAndAudio() {
        // The entrance is shown only when the preference is enabled and
        // PermissionHelper.checkPermission passes; otherwise it is hidden.
        if (AppPreferences.isFloatEnabled() && PermissionHelper.checkPermission(this)) {
            FloatManager.showEntrance()
        } else {
            FloatManager.hideEntrance()
        }

        // 准备录音、音频播放资源
        AudioHelper.prepareResources()
        // Covers a cold start through startRecord, where onNewIntent is not called.
        checkRecordIntent()
    }

    /**
     * 切换界面
     *
     * @param tag fragment 的tag
     */
    private fun switchFragment(tag: String) {
        // Looking the fragment up by tag reuses an instance the fragment manager already holds,
        // including one restored after recreation, instead of adding a duplicate.
        var target: Fragment? = supportFragmentManager.findFragmentByTag(tag)
        val transaction = supportFragmentManager.beginTransaction()
        if (target == null) {
            // Any tag other than HOME, VOICE or MINE throws IllegalArgumentException.
            target = when (tag) {
                "HOME" -> HomeFragment()
                "VOICE" -> VoiceFragment()
                "MINE" -> MineFragment()
                else -> throw IllegalArgumentException()
            }
            transaction.add(R.id.fragment_container, target, tag)
        }
        // The fragments list does not yet contain a fragment added in this uncommitted
        // transaction. A new target is therefore shown through its add, while every other existing
        // fragment is hidden and capped at STARTED, so only the visible fragment reaches RESUMED.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment === target) {
                transaction.show(fragment)
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            } else {
                transaction.hide(fragment)
                transaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            }
        }
        transaction.commit()
        currentTag = tag
    }

    /**
     * 选中指定的tab
     *
     * @param v tab view
     */
    private fun selectTab(v: View, tag: String) {
        // Selection state is updated on every tab before the fragment switch.
        for (tab in tabs) {
            if (v === tab) {
                tab.select()
            } else {
                tab.deselect()
            }
        }
        switchFragment(tag)
    }

    /**
     * 根据tag选中tab
     *
     * @param tag tab的tag
     */
    private fun selectTabByTag(tag: String) {
        // A tag with no matching tab does nothing, and only the first match is selected.
        if (tabs.isEmpty()) {
            return
        }
        for (tab in tabs) {
            if (tag == tab.tag) {
                selectTab(tab, tag)
                break
            }
        }
    }

    companion object {
        /**
         * 启动MainActivity
         *
         * @param context 上下文
         * @param uri intent 的 data
         */
        @JvmStatic
        fun start(context: Context, uri: Uri? = null) {
            // uri becomes the intent data; the default null leaves the data unset.
            val intent = Intent(context, MainActivity::class.java)
            intent.data = uri
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
            // is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * 启动MainActivity，并请求录音权限
         *
         * @param context 上下文
         */
        @JvmStatic
        fun startRecord(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // checkRecordIntent reads this extra in onCreate or in onNewIntent.
            intent.putExtra("prepare_record", true)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
