/*
 * Tests the mine tab of MainActivity under Robolectric. openMine builds the activity, taps the
 * view tagged MINE and drains the intents started on the way, so each later started() call sees
 * only what a test's own tap launched. tap clicks a view, runs pending work with idle and pops the
 * next started intent. The tests cover the backend user card, the navigation entries, the contact
 * and delay dialogs, the overlay-gated float switch and unregistering. They check shared state
 * through UserManager, AppPreferences and FloatWindow.
 */
package com.almefen.app.mine

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.almefen.app.AppTest
import com.almefen.app.MainActivity
import com.almefen.app.audio.AudioHelper
import com.almefen.app.common.AppPreferences
import com.almefen.app.common.UserManager
import com.lorsalin.video.WebViewActivity
import com.tao.ai.pdd.b.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import ui.floatwindow.FloatWindow
import java.io.File

class MineFragmentTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next launch, or
     * null once none remain.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** MainActivity as the user reaches it, on its MINE tab, with the start's own intents drained. */
    private fun openMine(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.window.decorView.findViewWithTag<View>("MINE").performClick()
        idle()
        // Pops intents until none remain.
        while (started() != null) Unit
        return main
    }

    private fun tap(activity: Activity, id: Int): Intent? {
        activity.findViewById<View>(id).performClick()
        idle()
        return started()
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun userCardComesFromBackend() {
        val main = openMine()
        // The card is checked only once the user has loaded, which happens after the screen opens.
        waitUntil { UserManager.userLiveData.value != null }
        val user = UserManager.userLiveData.value!!
        assertEquals(user.name, main.text(R.id.name_text))
        assertEquals("ID：${user.userId}", main.text(R.id.id_text))
        assertEquals(main.getString(R.string.no_vip), main.text(R.id.vip_label))
        // A non-VIP user shows no expiry date at all.
        assertEquals("", main.text(R.id.vip_expire_text))

        // Signing in as VIP must update the card that is already shown, without reopening the tab.
        signIn(vip = true)
        waitUntil { UserManager.isVip() }
        assertEquals(main.getString(R.string.vip_expire_time), main.text(R.id.vip_label))
        assertEquals(UserManager.userLiveData.value!!.vipExpireDate, main.text(R.id.vip_expire_text))
        assertTrue(main.text(R.id.vip_expire_text).isNotEmpty())
    }

    @Test
    fun entriesOpenTheirScreens() {
        val main = openMine()
        val entries = listOf(
            R.id.vip_entry to PayActivity::class, R.id.vip_entry_small to PayActivity::class,
            R.id.my_voice to MyVoiceActivity::class, R.id.my_favor_view to MyFavorActivity::class,
            R.id.login_button to WebViewActivity::class, R.id.check_update_view to WebViewActivity::class,
        )
        // Each entry's tap must start exactly the mapped screen; the login and update entries both
        // open the web page screen.
        for ((id, screen) in entries) assertEquals(screen.java.name, tap(main, id)!!.component!!.className)
        val share = tap(main, R.id.help)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The share entry wraps a plain intent in a chooser, and that intent's text must carry the
        // download link path.
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("#/download"))

        // AboutActivity is built from the intent that about_view really sent, so the screen is
        // tested with the tab's own extras.
        val about = Robolectric.buildActivity(AboutActivity::class.java, tap(main, R.id.about_view)).setup().get()
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.version_text).text.toString())
        for (id in listOf(R.id.user_agreement, R.id.privacy_policy)) {
            assertEquals(WebViewActivity::class.java.name, tap(about, id)!!.component!!.className)
        }

        // The contact dialog shows the e-mail and copies it.
        tap(main, R.id.contact_view)
        val email = main.getString(R.string.email)
        assertTrue(textView(email) != null)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
        idle()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(email, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The copy is also confirmed by a toast.
        assertEquals(main.getString(R.string.copy_success), lastToast())
    }

    @Test
    fun delayDialogStoresSecondsAndLabelFollows() {
        val main = openMine()
        // The label shows the stored delay followed by the seconds unit.
        assertEquals("${AppPreferences.getFloatPlayDelay()}秒", main.text(R.id.cache_text))
        // Opens the delay dialog and returns it as the latest dialog shown.
        fun openDialog() = tap(main, R.id.cache_view).let { ShadowDialog.getLatestDialog() }
        for (seconds in listOf(5, 7)) {
            val dialog = openDialog()
            // Option views are looked up by name, so 5 gives the id named delay5; a name that is
            // not found resolves to 0.
            val option = main.resources.getIdentifier("delay$seconds", "id", main.packageName)
            dialog.findViewById<View>(option).performClick()
            idle()
            // Picking an option closes the dialog at once, stores the seconds and relabels the
            // entry.
            assertFalse(dialog.isShowing)
            assertEquals(seconds, AppPreferences.getFloatPlayDelay())
            assertEquals("${seconds}秒", main.text(R.id.cache_text))
        }
        // The stored choice is the one marked when the dialog opens again.
        val dialog = openDialog()
        assertTrue(dialog.findViewById<View>(R.id.delay7).isSelected)
        assertFalse(dialog.findViewById<View>(R.id.delay5).isSelected)
    }

    @Test
    fun floatSwitchAsksOverlayPermissionFirst() {
        val main = openMine()
        val switch = main.findViewById<CompoundButton>(R.id.float_switch)
        // Sends a press and then a release at the switch's centre and runs pending work, so the
        // switch goes through its touch handling.
        fun touch() {
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                switch.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, switch.width / 2f, switch.height / 2f, 0))
            }
            idle()
        }
        touch()
        // Without overlay permission, the first touch only opens the system overlay setting; the
        // switch, the preference and the float window all stay off.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started()!!.action)
        assertFalse(switch.isChecked)
        assertFalse(AppPreferences.isFloatEnabled())
        assertFalse(FloatWindow.isShowing("entrance"))

        // Once overlays are allowed, the same touch turns on the switch, the preference and the
        // entrance window.
        ShadowSettings.setCanDrawOverlays(true)
        touch()
        assertTrue(switch.isChecked)
        assertTrue(AppPreferences.isFloatEnabled())
        assertTrue(FloatWindow.isShowing("entrance"))
    }

    @Test
    fun unregisterLogsOutAndClearsCache() {
        // The permission and the float preference are set before the screen opens, so the entrance
        // window is already showing when unregister has to close it.
        ShadowSettings.setCanDrawOverlays(true)
        AppPreferences.setFloatEnabled(true)
        // A saved voice file and a cache file are written so the test can check that both are
        // removed.
        val voice = File(AudioHelper.voiceDir, "mine.wav").apply { writeText("voice") }
        val cached = File(app.cacheDir, "cached.tmp").apply { writeText("cache") }
        val main = openMine()
        waitUntil { UserManager.userLiveData.value != null }
        assertTrue(FloatWindow.isShowing("entrance"))

        tap(main, R.id.unregister_view)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
        idle()
        // After confirming, the access key is empty, float is off and the user is null, and the
        // card falls back to the default name.
        assertEquals("", AppPreferences.getAccessKey())
        assertFalse(AppPreferences.isFloatEnabled())
        assertNull(UserManager.userLiveData.value)
        assertFalse(voice.exists())
        assertTrue(voice.parentFile!!.isDirectory) // later saves go into it
        assertFalse(cached.exists())
        assertFalse(FloatWindow.isShowing("entrance"))
        assertEquals(main.getString(R.string.default_user_name), main.text(R.id.name_text))
    }
}
