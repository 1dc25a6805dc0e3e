/*
 * Robolectric tests for the float window feature: the home screen's float button leads to
 * FloatSettingActivity, whose switch, once overlay permission is granted, shows an entrance
 * overlay that opens a panel with tabs for recording, saved voices and favourites. Helpers pick
 * out overlay windows by their window type and tell the entrance, panel and countdown bubble apart
 * by their content. Every MediaPlayer the app creates is caught in players, so playing() checks
 * the newest one, and record() feeds a generated tone into AudioRecord. Most tests call signIn(vip
 * = true) first, since without VIP both the float button and the record button lead to
 * PayActivity.
 */
package com.almefen.app.floatwindow

import android.Manifest
import android.media.AudioRecord
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.entity.Category
import app.entity.Effect
import com.almefen.app.App
import com.almefen.app.AppTest
import com.almefen.app.MainActivity
import com.almefen.app.audio.AudioHelper
import com.almefen.app.audio.RecordManager
import com.almefen.app.common.AppPreferences
import com.almefen.app.db.AppDatabase
import com.almefen.app.mine.PayActivity
import com.google.android.material.tabs.TabLayout
import com.lorsalin.video.WebViewActivity
import com.tao.ai.pdd.b.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.util.DataSource
import ui.floatwindow.FloatWindow
import java.io.File
import java.time.Duration

class FloatWindowTest : AppTest() {
    /**
     * Set by start(), which settings() also calls, so every helper reading main needs one of them
     * to have run.
     */
    private lateinit var main: MainActivity
    /**
     * Shadows of every MediaPlayer created in a test, in creation order; their count shows whether
     * a play started a new player.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun setUp() {
        // Any data source gets a 60-second duration with no preparation delay, so players can
        // prepare files the app writes during the test.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // Registered before any activity starts, so no player created by the app is missed.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // The READ_PHONE_STATE permission is recorded as already acquired before any screen
        // starts.
        AppPreferences.markPermissionAcquired("READ_PHONE_STATE")
    }

    // The window stand-in keeps its windows by tag across tests: one left by an earlier test is
    // forgotten before (removing it throws, its window manager is gone), this test's are removed after.
    @Before
    @After
    fun dismissFloats() = listOf("entrance", "panel", "delay").forEach { runCatching { FloatWindow.dismiss(it, true) } }

    /**
     * Without signIn the user is not VIP: the float button opens PayActivity, and even with the
     * switch stored on and both the overlay and RECORD_AUDIO granted, the panel's record button
     * opens PayActivity and nothing is recorded.
     */
    @Test
    fun nonVipIsSentToPayFromSettingsAndPanel() {
        start()
        main.findViewById<View>(R.id.float_entry).performClick()
        assertEquals(PayActivity::class.java.name, started()!!.component!!.className)
        // the entrance stays on from an earlier VIP time: its panel refuses to record
        AppPreferences.setFloatEnabled(true)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(App.instance).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // A second start() rebuilds MainActivity, and the entrance is then found and tapped.
        start()
        clickEntrance()
        panel()!!.findViewById<View>(R.id.record).performClick()
        assertEquals(PayActivity::class.java.name, started()!!.component!!.className)
        assertFalse(RecordManager.getInstance().isRecording())
    }

    /**
     * The help button opens WebViewActivity; choosing the delay3 row in the duration dialog stores
     * a 3-second delay and updates the label.
     */
    @Test
    fun settingsOpenHelpAndStoreDelay() {
        signIn(vip = true)
        val settings = settings()
        settings.findViewById<View>(R.id.help).performClick()
        assertEquals(WebViewActivity::class.java.name, started()!!.component!!.className)
        settings.findViewById<View>(R.id.duration).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delay3).performClick()
        // Lets the dialog's choice reach preferences and the settings label before they are read.
        idle()
        assertEquals(3, AppPreferences.getFloatPlayDelay())
        assertEquals("3秒", settings.findViewById<TextView>(R.id.duration_text).text.toString())
    }

    /**
     * Overlay permission is off by default here, so the switch opens the system overlay settings
     * for this package, reverts to unchecked and shows no overlay.
     */
    @Test
    fun withoutOverlayPermissionSwitchAsksAndStaysOff() {
        signIn(vip = true)
        val settings = settings()
        val switch = settings.findViewById<CompoundButton>(R.id.float_switch)
        tap(switch)
        val asked = started()!!
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.action)
        assertEquals("package:" + App.instance.packageName, asked.dataString)
        assertFalse(switch.isChecked)
        assertFalse(AppPreferences.isFloatEnabled())
        assertEquals(emptyList<View>(), overlays())
        // with the overlay but without RECORD_AUDIO, the panel's record button asks for it
        val panel = openPanel(settings)
        panel.findViewById<View>(R.id.record).performClick()
        // The request goes to MainActivity, marked with prepare_record, and no recording starts.
        val intent = started()!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("prepare_record", false))
        assertFalse(RecordManager.getInstance().isRecording())
    }

    /**
     * Opening the panel shows three tabs; its fold button removes the panel but keeps the
     * entrance, and tapping the entrance brings the panel back.
     */
    @Test
    fun switchShowsEntranceWhosePanelFoldsAndReopens() {
        signIn(vip = true)
        val panel = openPanel(settings())
        val tabs = panel.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("录音播放", "我的声音", "我的收藏"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        panel.findViewById<View>(R.id.fold).performClick()
        // The fold takes effect only once the looper runs.
        idle()
        assertNull(panel())
        assertNotNull(entrance())
        clickEntrance()
        assertNotNull(panel())
    }

    /**
     * Each click in the effect dialog toggles an item: "回声", in the default list, is dropped and
     * "老人" ends up last after the kept ones; the panel then lists the stored items in the same
     * order, original first.
     */
    @Test
    fun chosenEffectsAndMusicAreStoredAndListedOriginalFirst() {
        signIn(vip = true)
        val settings = settings()
        settings.findViewById<View>(R.id.first).performClick()
        clickText("老人")
        clickText("回声")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.close).performClick()
        settings.findViewById<View>(R.id.second).performClick()
        clickText("浪漫")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.close).performClick()
        // Idling lets the closed dialogs' choices be saved before preferences are read.
        idle()
        assertEquals(listOf("原声", "大叔", "萝莉", "御姐", "老人"), AppPreferences.getEffectItems().map { it.title })
        assertEquals(listOf("无音乐", "欢快", "悬疑", "搞笑"), AppPreferences.getBgmItems().map { it.title })
        val panel = openPanel(settings)
        record(panel)
        assertEquals(listOf("原声", "大叔", "萝莉", "御姐", "老人"), names(panel, R.id.effect_recycler))
        assertEquals(listOf("无音乐", "欢快", "悬疑", "搞笑"), names(panel, R.id.bgm_recycler))
    }

    /**
     * With a 2-second delay, sending closes the panel and shows a bubble counting 2, then 1; no
     * player is created until the second second has passed, when the mix plays and the bubble
     * goes.
     */
    @Test
    fun recordingWithEffectAndMusicIsSentAfterDelayWithCountdown() {
        signIn(vip = true)
        AppPreferences.setFloatPlayDelay(2)
        val panel = openPanel(settings())
        val wav = record(panel)
        // More than 60,000 bytes after two seconds shows that the fed tone was written to the
        // file.
        assertTrue(File(wav).length() > 60_000)
        clickText("回声")
        // An effect's output is written inside the directory AudioHelper.ensureOutputDir gives for
        // the recording, named by the effect's hashCode; clicking "回声" plays the file of
        // recommended effect 3.
        val echo = "${AudioHelper.ensureOutputDir(wav)}/${Effect.getRecommended()[3].hashCode()}.wav"
        waitUntil { playing(echo) }
        clickText("欢快")
        // Adding music writes the mix next to the effect file, with -mix before the extension.
        val mix = echo.removeSuffix(".wav") + "-mix.wav"
        waitUntil { playing(mix) }
        // 44 bytes is the size of a canonical WAV header, so a larger file holds samples.
        assertTrue(File(mix).length() > 44)
        // Counting players from here shows that the delayed send makes exactly one new player, and
        // only after the full countdown.
        val before = players.size
        panel.findViewById<View>(R.id.send).performClick()
        idle()
        assertNull(panel())
        assertEquals("2", bubble()!!.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("1", bubble()!!.text.toString())
        assertEquals(before, players.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(before + 1, players.size)
        assertTrue(playing(mix))
        assertNull(bubble())
    }

    /**
     * After a mix exists, choosing the original plays the raw recording, and sending then plays
     * that recording rather than the mix; four players are made in all.
     */
    @Test
    fun newEffectDropsEarlierMixSoOriginalSendsTheRecording() {
        signIn(vip = true)
        val panel = openPanel(settings())
        val wav = record(panel)
        clickText("回声")
        // Only a started player is awaited here, whatever its path.
        waitUntil { players.lastOrNull()?.state == ShadowMediaPlayer.State.STARTED }
        clickText("欢快")
        waitUntil { playing(AudioHelper.ensureOutputDir(wav) + "/" + Effect.getRecommended()[3].hashCode() + "-mix.wav") }
        clickText("原声")
        assertTrue(playing(wav))
        panel.findViewById<View>(R.id.send).performClick()
        // No delay is set; as the voice test shows, the default countdown starts at 1, so one
        // second of looper time is enough for the send to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(playing(wav))
        assertEquals(4, players.size)
    }

    /**
     * Reads that return ERROR_INVALID_OPERATION make the recording fail: a failed_to_record toast
     * appears, the record button is shown again, send stays hidden, and MainActivity is started.
     */
    @Test
    fun failedRecordingToastsAndRestoresRecordButton() {
        signIn(vip = true)
        val panel = openPanel(settings())
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean) = AudioRecord.ERROR_INVALID_OPERATION
        })
        shadowOf(App.instance).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val icon = panel.findViewById<View>(R.id.record)
        icon.performClick()
        waitUntil { icon.isEnabled }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil { lastToast() == main.getString(R.string.failed_to_record) }
        assertTrue(icon.isShown)
        assertFalse(panel.findViewById<View>(R.id.send).isShown)
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
    }

    /**
     * A WAV placed in AudioHelper.voiceDir is listed on the second tab; its send button closes the
     * panel, shows a countdown of 1 and then plays that file.
     */
    @Test
    fun myVoicesListsSavedFilesAndSendsOne() {
        signIn(vip = true)
        val voice = File(AudioHelper.voiceDir, "你好.wav")
        // The bundled girl_1.wav asset gives the file real audio content.
        App.instance.assets.open("girl_1.wav").use { input -> voice.outputStream().use { input.copyTo(it) } }
        val panel = openPanel(settings())
        selectTab(panel, 1)
        // The row is found by its file name, and its child send is clicked.
        clickText("你好.wav", R.id.send)
        assertNull(panel())
        assertEquals("1", bubble()!!.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(playing(voice.path))
    }

    /**
     * Two favourite packages are stored with startTime 1 and 2; the favourites tab selects the
     * chip of the one with the larger startTime (101) and lists its 30 sounds, and clicking the
     * other chip loads the 20 of 102.
     */
    @Test
    fun favouritesListPackagesAsChipsAndTheirSounds() {
        signIn(vip = true)
        AppDatabase.database.effectDao.insertEffect(Category(102, "御姐问候", startTime = 1))
        AppDatabase.database.effectDao.insertEffect(Category(101, "萌妹撒娇", startTime = 2))
        val panel = openPanel(settings())
        selectTab(panel, 2)
        // The favourites page is the pager's first LinearLayout child: child 0 lists the chosen
        // package's sounds, child 1 the package chips.
        val favors = panel.findViewById<ViewPager>(R.id.view_pager).children.first { it is LinearLayout } as ViewGroup
        val sounds = favors.getChildAt(0) as RecyclerView
        // Sounds arrive asynchronously, so the count is polled.
        waitUntil { sounds.adapter?.itemCount == 30 }
        assertEquals(2, (favors.getChildAt(1) as RecyclerView).adapter!!.itemCount)
        assertTrue(find(favors) { it is TextView && it.text == "萌妹撒娇" }!!.isSelected)
        clickText("御姐问候")
        waitUntil { sounds.adapter?.itemCount == 20 }
    }

    /**
     * Closing from the panel removes every overlay, clears the stored flag and unchecks both the
     * settings switch and the one on the mine tab.
     */
    @Test
    fun closeRemovesWindowsAndTurnsSwitchesOff() {
        signIn(vip = true)
        val settings = settings()
        val panel = openPanel(settings)
        // The mine tab of MainActivity carries its own float switch, checked once the entrance is
        // on.
        clickText(main.getString(R.string.tab_mine))
        val mineSwitch = main.findViewById<CompoundButton>(R.id.float_switch)
        assertTrue(mineSwitch.isChecked)
        panel.findViewById<View>(R.id.close).performClick()
        idle()
        assertEquals(emptyList<View>(), overlays())
        assertFalse(AppPreferences.isFloatEnabled())
        assertFalse(settings.findViewById<CompoundButton>(R.id.float_switch).isChecked)
        assertFalse(mineSwitch.isChecked)
    }

    @Test
    fun logoutRemovesEveryFloatWindow() {
        signIn(vip = true)
        File(AudioHelper.voiceDir, "a.wav").writeBytes(ByteArray(100))
        openPanel(settings())
        selectTab(panel()!!, 1)
        clickText("a.wav", R.id.send)
        // Sending closed the panel; tapping the entrance reopens it beside the bubble.
        clickEntrance()
        assertEquals(3, overlays().size)
        clickText(main.getString(R.string.tab_mine))
        main.findViewById<View>(R.id.unregister_view).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
        idle()
        assertEquals(emptyList<View>(), overlays())
    }

    /**
     * setup() brings MainActivity to resumed and visible, then idling runs its posted work.
     */
    private fun start() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    /** The float settings, reached from the home screen's button. */
    private fun settings(): FloatSettingActivity {
        start()
        // Only for a VIP does this button lead to the settings; the assertion fails otherwise.
        main.findViewById<View>(R.id.float_entry).performClick()
        val intent = started()!!
        assertEquals(FloatSettingActivity::class.java.name, intent.component!!.className)
        // Robolectric records a started activity without launching it, so the settings screen is
        // built here from that intent.
        return Robolectric.buildActivity(FloatSettingActivity::class.java, intent).setup().get().also { idle() }
    }

    /** Grants the overlay, switches the entrance on and opens its panel. */
    private fun openPanel(settings: FloatSettingActivity): View {
        // Granted before tapping the switch, which otherwise asks for the permission and stays
        // off.
        ShadowSettings.setCanDrawOverlays(true)
        tap(settings.findViewById(R.id.float_switch))
        assertTrue(AppPreferences.isFloatEnabled())
        clickEntrance()
        return panel()!!
    }

    /** Records two seconds of a fed tone; returns the recording. */
    private fun record(panel: View): String {
        // Feeds 16-bit little-endian samples of a sine with amplitude 8000, advancing 0.1 radian
        // per sample; n persists across reads so the wave continues without jumps, and every read
        // reports size bytes.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            var n = 0
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // Stopping before offset + size - 1 keeps i + 1 inside the requested range when
                // size is odd.
                for (i in offset until offset + size - 1 step 2) {
                    val s = (Math.sin(n++ * 0.1) * 8000).toInt()
                    data[i] = s.toByte()
                    data[i + 1] = (s shr 8).toByte()
                }
                return size
            }
        })
        shadowOf(App.instance).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val icon = panel.findViewById<View>(R.id.record)
        // The first click starts recording; once the button is enabled again, two seconds of
        // looper time pass before the second click stops it, and the send button appearing marks
        // the file as finished.
        icon.performClick()
        waitUntil { icon.isEnabled }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        icon.performClick()
        waitUntil { panel.findViewById<View>(R.id.send).isShown }
        // single() fails unless the record directory holds exactly one WAV.
        return File(AudioHelper.recordDir).listFiles()!!.single { it.name.endsWith(".wav") }.path
    }

    /**
     * Each call consumes the next started activity and returns null when none is left.
     */
    private fun started() = shadowOf(App.instance).nextStartedActivity

    private fun tap(v: View) {
        // A down at time 0 and an up 50 ms later at the same point make a short tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    /** Clicks the clickable view around the text in the topmost window having it, or that view's child [id]. */
    private fun clickText(text: String, id: Int = 0) {
        idle()
        // Windows are searched topmost first, so a dialog over the panel wins; firstNotNullOf
        // throws if no window shows the text.
        var v: View = windows().reversed().firstNotNullOf { find(it) { v -> v is TextView && v.text.toString() == text } }
        // Climbs from the text view to the nearest ancestor that has a click listener, or whose
        // child [id] has one.
        while (!v.hasOnClickListeners() && v.findViewById<View>(id)?.hasOnClickListeners() != true) v = v.parent as View
        (if (id == 0) v else v.findViewById(id)).performClick()
        idle()
    }

    private fun selectTab(panel: View, index: Int) {
        panel.findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)!!.view.performClick()
        idle()
    }

    private fun names(panel: View, list: Int) =
        panel.findViewById<RecyclerView>(list).children.map { it.findViewById<TextView>(R.id.name).text.toString() }.toList()

    /**
     * True only if the newest player has started on exactly this path.
     */
    private fun playing(path: String) =
        players.lastOrNull()?.let { it.state == ShadowMediaPlayer.State.STARTED && it.dataSource == DataSource.toDataSource(path) } == true

    /**
     * Windows of type TYPE_APPLICATION_OVERLAY, the kind the entrance, panel and bubble use.
     */
    private fun overlays() = windows().filter { (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }
    /**
     * The entrance is the overlay whose root's first child is an ImageView.
     */
    private fun entrance() = overlays().map { (it as ViewGroup).getChildAt(0) }.firstOrNull { it is ImageView }
    /**
     * The panel is the overlay holding the tab layout, and the bubble is the one holding the delay
     * text.
     */
    private fun panel() = overlays().firstOrNull { it.findViewById<View>(R.id.tab_layout) != null }
    private fun bubble() = overlays().firstNotNullOfOrNull { it.findViewById<TextView>(R.id.delay) }

    private fun clickEntrance() {
        // The tap goes to the image's parent, the entrance's root view.
        tap(entrance()!!.parent as View)
        idle()
    }
}
