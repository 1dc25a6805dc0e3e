/*
 * Robolectric tests of the main screen and the app object, each starting from the reset state set
 * up by AppTest. They cover tab switching and tab-selecting events, exit on a second back press,
 * permission requests, loading of delegates declared in the manifest, release of the audio monitor
 * on return to the app, and the position of the float entrance across a rotation. Each step runs
 * the main looper through idle() so that posted work finishes before the assertions.
 */
package com.almefen.app

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioManager
import android.media.MediaRecorder
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import app.AppGlobal
import com.almefen.app.audio.AudioHelper
import com.almefen.app.common.AppPreferences
import com.almefen.app.common.SessionState
import com.almefen.app.common.UserManager
import com.almefen.app.floatwindow.FloatManager
import com.lorsalin.video.WebViewActivity
import com.lorsalin.video.flowbus.postEvent
import com.tao.ai.pdd.b.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

class MainActivityTest : AppTest() {
    /**
     * setup() drives create, start and resume; idle() then runs what those steps posted, so
     * fragments are attached before any checks.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    @Test
    fun tabsSwitchFragmentsAndIdleEventSelectsTab() {
        val controller = launch()
        val main = controller.get()
        // For each tab that already has a fragment, only the one matching tag is resumed, visible
        // and shows a selected tab view; tags with no fragment yet are skipped.
        fun assertOnly(tag: String) {
            for (t in listOf("HOME", "VOICE", "MINE")) {
                val fragment = main.supportFragmentManager.findFragmentByTag(t) ?: continue
                // The first argument is the failure message, so a failure names the tab that broke
                // the rule.
                assertEquals(t, t == tag, fragment.lifecycle.currentState == Lifecycle.State.RESUMED)
                assertEquals(t, t == tag, fragment.isVisible)
                assertEquals(t, t == tag, main.window.decorView.findViewWithTag<View>(t).isSelected)
            }
        }
        assertOnly("HOME")
        main.window.decorView.findViewWithTag<View>("VOICE").performClick()
        idle()
        assertOnly("VOICE")
        main.window.decorView.findViewWithTag<View>("MINE").performClick()
        idle()
        assertOnly("MINE")
        // An Idle event with no tab name leaves the current tab; with "HOME" it switches to that
        // tab.
        postEvent(SessionState.Idle)
        idle()
        assertOnly("MINE")
        postEvent(SessionState.Idle, "HOME")
        idle()
        assertOnly("HOME")
        // posted while the app is in the background (the panel closed over a chat app), it
        // lands when the app comes back
        AppPreferences.setFloatEnabled(true)
        // The activity is stopped before the event is posted, so the event arrives while the app
        // is in the background.
        controller.pause().stop()
        postEvent(SessionState.Active)
        idle()
        controller.start()
        idle()
        // The preference is only checked after start(), which shows that the Active event took
        // effect once the activity came back.
        assertFalse(AppPreferences.isFloatEnabled())
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = launch().get()
        main.onBackPressed()
        assertEquals(main.getString(R.string.click_again_to_exit), lastToast())
        // 2100 ms is past the two-second window, so this press counts as a new first press and
        // shows the toast again.
        Thread.sleep(2100)
        main.onBackPressed()
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(main.isFinishing)
        // This third press follows the second within two seconds, so the activity finishes.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun permissionsAskedOnceAndStartRecordAsksRecordAudio() {
        val controller = launch()
        val main = controller.get()
        val asked = shadowOf(main).lastRequestedPermission
        // Three permissions are requested at launch, in this order.
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // Even with every answer denied, the request is recorded as done, which is why the
        // relaunch at the end of this test asks for nothing.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(3) { PackageManager.PERMISSION_DENIED })
        assertTrue(AppPreferences.isPermissionAcquired("READ_PHONE_STATE"))

        MainActivity.startRecord(main)
        // The started intent is handed back to the same activity as a new intent, and that is what
        // triggers the RECORD_AUDIO request.
        controller.newIntent(shadowOf(main).nextStartedActivity)
        val record = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), record.requestedPermissions.toList())
        main.onRequestPermissionsResult(record.requestCode, record.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(main.getString(R.string.please_allow_audio_record_permission), lastToast())

        controller.pause().stop().destroy()
        // A fresh activity asks for no permission, because the earlier answers were stored in the
        // preferences.
        assertNull(shadowOf(launch().get()).lastRequestedPermission)
    }

    @Test
    fun startupRunsManifestDelegatesAndSkipsBadOnes() {
        val app = App.instance
        // The application instance is the same context that AppGlobal hands out.
        assertSame(app, AppGlobal.getContext())
        val meta = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
        // Three bad entries are added: a class that does not exist, a class that is not a
        // delegate, and a value other than ApplicationDelegate.
        meta.putString("no.such.Delegate", "ApplicationDelegate")
        meta.putString("java.lang.Object", "ApplicationDelegate")
        meta.putString("com.almefen.app.MainActivity", "Activity")
        // loadDelegates is private, so it is reached through reflection.
        val load = App::class.java.getDeclaredMethod("loadDelegates", Context::class.java).apply { isAccessible = true }
        // After the bad entries are skipped, AppGlobal is the only delegate left.
        assertEquals(listOf(AppGlobal::class.java), (load.invoke(app, app) as List<*>).map { it!!.javaClass })

        // queryUser on a fresh install: anonymous token stored, non-VIP user and cache
        UserManager.queryUser()
        waitUntil { UserManager.userLiveData.value != null }
        assertTrue(AppPreferences.getAccessKey().isNotEmpty())
        assertFalse(UserManager.isVip() || AppPreferences.isUserVip())
    }

    @Test
    fun returningToTheAppReleasesAudioListeners() {
        // The component is registered with a launcher intent filter so that the package manager
        // resolves it as another installed app.
        val chat = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        shadowOf(App.instance.packageManager).apply {
            addActivityIfNotPresent(chat)
            addIntentFilterForActivity(chat, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        var players = 0
        // Counts the MediaPlayers created; a player is only created when the monitor reacts to a
        // recording.
        ShadowMediaPlayer.setCreateListener { _, _ -> players++ }
        val audio = shadowOf(App.instance.getSystemService(AudioManager::class.java))
        fun otherAppRecords() {
            // Setting an empty list and then a microphone recording by the other package simulates
            // that app starting to record; true notifies the registered callbacks.
            audio.setActiveRecordingConfigurations(emptyList(), false)
            audio.setActiveRecordingConfigurations(listOf(audio.createActiveRecordingConfiguration(MediaRecorder.AudioSource.MIC, 1, chat.packageName)), true)
            idle()
        }
        val page = Robolectric.buildActivity(WebViewActivity::class.java).setup()
        val voice = "${AudioHelper.voiceDir}/a.wav"
        AudioHelper.launchAndMonitor(voice, chat.packageName)
        page.pause().stop()
        page.start()
        otherAppRecords()
        // Returning to the screen released the monitor, so the recording creates no player.
        assertEquals(0, players)

        // Another screen of the app starting in front keeps the monitor; leaving the app does too
        AudioHelper.launchAndMonitor(voice, chat.packageName)
        val other = Robolectric.buildActivity(WebViewActivity::class.java).setup()
        page.pause().stop()
        other.pause().stop()
        otherAppRecords()
        // With another screen of the app started in front and then everything stopped, the monitor
        // is still active, so the recording creates exactly one player.
        assertEquals(1, players)
    }

    @Test
    fun orientationChangeMovesTheEntrance() {
        // Overlay permission is granted so that the entrance window can be shown.
        ShadowSettings.setCanDrawOverlays(true)
        FloatManager.dismissAll()
        FloatManager.showEntrance()
        idle()
        // windows() sorts by window type, so the last window is the overlay entrance.
        val entrance = windows().last().layoutParams as WindowManager.LayoutParams
        val app = App.instance
        // In portrait, y is 80% of the screen height: for a height of 800 px, y is 640.
        assertEquals((app.resources.displayMetrics.heightPixels * 0.8f).toInt(), entrance.y)
        // "+land" switches the qualifiers to landscape, and the call below passes the new
        // configuration to the app.
        RuntimeEnvironment.setQualifiers("+land")
        app.onConfigurationChanged(app.resources.configuration)
        idle()
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, app.resources.configuration.orientation)
        // In landscape, y is half the height: for a height of 480 px, y is 240.
        assertEquals(app.resources.displayMetrics.heightPixels / 2, (windows().last().layoutParams as WindowManager.LayoutParams).y)
        FloatManager.dismissAll()
    }
}
