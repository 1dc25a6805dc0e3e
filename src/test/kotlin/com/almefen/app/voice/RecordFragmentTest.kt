/*
 * Drives the voice tab's recording page inside MainActivity under Robolectric, feeding in real
 * speech and checking the files it writes to disk. VoicePageTest, the shared base, logs every
 * ShadowMediaPlayer as it is created, so a test can ask what played last and how often a path was
 * played. openPage must run first: it signs in, builds MainActivity into main and selects the
 * pager page. The tap helpers settle the main looper after each click, so the work a tap posts has
 * run before the next step.
 */
package com.almefen.app.voice

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.entity.Effect
import com.almefen.app.App
import com.almefen.app.AppTest
import com.almefen.app.MainActivity
import com.almefen.app.audio.AudioHelper
import com.almefen.app.audio.RecordManager
import com.almefen.app.common.AppPreferences
import com.almefen.app.mine.PayActivity
import com.tao.ai.pdd.b.R
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/** The VOICE tab's pages on a phone-sized screen, with what the player was given to play. */
@Config(qualifiers = "w411dp-h891dp")
abstract class VoicePageTest : AppTest() {
    lateinit var main: MainActivity
    private val players = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun player() {
        // Every data source reports 3000 ms of length and no preparation delay, so players prepare
        // at once whatever file they are given.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        AppPreferences.markPermissionAcquired("READ_PHONE_STATE")
    }

    /** Every play makes a new player, so the last one holds what plays now. */
    fun lastPlayed() = players.lastOrNull()?.dataSource

    /**
     * Builds the same DataSource value that the shadow stores for setDataSource(path), so equality
     * against lastPlayed holds.
     */
    fun playing(path: String) = DataSource.toDataSource(path)

    /**
     * Each play makes a new player, so a count of 2 means the file was played twice.
     */
    fun plays(path: String) = players.count { it.dataSource == playing(path) }

    /** MainActivity for a (non-)VIP, VOICE tab tapped, [page] of its pager shown. */
    inline fun <reified T : Fragment> openPage(vip: Boolean = true, permission: Boolean = true): View {
        // The permission is granted before the activity is built; false leaves RECORD_AUDIO
        // ungranted.
        if (permission) shadowOf(App.instance).grantPermissions(Manifest.permission.RECORD_AUDIO)
        signIn(vip)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.window.decorView, main.getString(R.string.tab_voice))
        val voice = main.supportFragmentManager.findFragmentByTag("VOICE")!!
        // Page 0 is chosen only for RecordFragment, and any other T gets page 1.
        voice.requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = if (T::class == RecordFragment::class) 0 else 1
        // Settling lets the pager create the child fragment looked up next; first throws if no
        // child fragment is a T.
        settle()
        return voice.childFragmentManager.fragments.first { it is T }.requireView()
    }

    /** Taps the clickable view holding the text [text] under [root]. */
    fun tap(root: View, text: String) {
        var v = find(root) { it is TextView && it.text.toString() == text } ?: error("no '$text'")
        // Climbs from the label to its first ancestor with a click listener, so the tap reaches
        // the whole item. The label must have such an ancestor.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        settle()
    }

    fun tap(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        settle()
    }

    /** The top window's view [id] tapped (dialogs). */
    fun tapTop(id: Int) = tap(windows().last(), id)

    /** Lets the main looper run its frames (layout) as well as what is due. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** The installed chat app the share dialog offers first. */
    fun installWechat() {
        val cn = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        shadowOf(App.instance.packageManager).apply {
            addActivityIfNotPresent(cn)
            addIntentFilterForActivity(cn, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    /** Seconds of sound in a PCM wav, after checking its header. */
    fun wavSeconds(path: String): Double {
        val b = File(path).readBytes()
        assertEquals("RIFFWAVE", String(b, 0, 4) + String(b, 8, 4))
        val bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN)
        var i = 12
        // Walks the chunks from offset 12, each an id, a 4-byte size and that many bytes: a
        // 16-byte fmt chunk at 12 moves i to 36.
        while (String(b, i, 4) != "data") i += 8 + bb.getInt(i + 4)
        // Divides the data size by the byte rate at offset 28, which holds only when fmt is the
        // first chunk: 96000 bytes at 32000 bytes/s (16 kHz mono 16-bit) gives 3.0.
        return bb.getInt(i + 4) / bb.getInt(28).toDouble()
    }

    /**
     * Drains the merged output before waiting, so a full pipe cannot stall the process, then
     * requires exit code 0.
     */
    fun exec(vararg command: String) = assertEquals(0, ProcessBuilder(*command).redirectErrorStream(true).start().apply { inputStream.readBytes() }.waitFor())
}

class RecordFragmentTest : VoicePageTest() {
    /** "hello world" spoken, as 16 kHz mono 16-bit PCM. */
    private fun speech(): ByteArray {
        val wav = File.createTempFile("speech", ".wav")
        val pcm = File.createTempFile("speech", ".pcm")
        exec("espeak-ng", "-v", "en-us", "-w", wav.path, "hello world")
        exec("ffmpeg", "-y", "-loglevel", "error", "-i", wav.path, "-f", "s16le", "-ar", "16000", "-ac", "1", pcm.path)
        return pcm.readBytes()
    }

    @Test
    fun recordChangeVoiceSaveAndExport() {
        val voice = speech()
        var fed = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // Serves the clip from byte fed onward and zeros once it runs out, always
                // returning the full size; fed counts every byte handed out across calls.
                for (i in 0 until size) data[offset + i] = voice.getOrElse(fed + i) { 0 }
                fed += size
                return size
            }
        })
        val page = openPage<RecordFragment>()
        val record = page.findViewById<View>(R.id.record_button)
        // Read on Robolectric's clock, which idleFor advances, so stop - start is the fake time
        // between the two taps.
        val start = SystemClock.elapsedRealtime()
        record.performClick()
        waitUntil { record.isEnabled }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val stop = SystemClock.elapsedRealtime()
        record.performClick()
        waitUntil { page.findViewById<View>(R.id.effect_layout).isShown }
        val recording = File(AudioHelper.recordDir).listFiles { f -> f.extension == "wav" }!!.single()
        val seconds = wavSeconds(recording.path)
        // Must be at least the 3 s idled and at most the time between taps: with stop - start =
        // 3020 ms, seconds must lie in 3.0..3.02.
        assertTrue("$seconds s", seconds >= 3.0 && seconds <= (stop - start) / 1000.0)
        // Skips the 44-byte canonical header; the data must begin with the fed clip byte for byte.
        // copyOfRange throws if the recording is shorter than the clip.
        assertArrayEquals(voice, recording.readBytes().copyOfRange(44, 44 + voice.size))

        // type 0 plays the recording; saved under a name it stays for the effects
        tap(page, "原声")
        assertEquals(playing(recording.path), lastPlayed())
        tap(page, R.id.rename_button)
        windows().last().findViewById<TextView>(R.id.input).text = "我的录音"
        tapTop(R.id.confirm)
        waitUntil { lastToast() == main.getString(R.string.save_success) }
        assertArrayEquals(recording.readBytes(), File(AudioHelper.voiceDir, "我的录音.wav").readBytes())

        // type 2 slows 老人 to 2^-0.2 of the tempo; type 3 echoes; type 1 re-speaks what was heard
        // in its own voice
        val out = AudioHelper.ensureOutputDir(recording.path)
        // 2^-0.2 ≈ 0.8706, so a 3.0 s recording gives about 3.45 s for 老人, and 回声 keeps the
        // length. null skips the length check for the two re-spoken voices, whose sample rate is
        // checked instead.
        val effects = listOf("老人" to seconds / Math.pow(2.0, -0.2), "回声" to seconds, "磁性男声" to null, "情感男声" to null)
        for ((name, length) in effects) {
            tap(page, name)
            val effect = Effect.maleEffects.first { it.title == name }
            val path = "$out/${effect.hashCode()}.wav"
            // Also stops on the failure toast, so a failed effect is reported by the next assert
            // with its name rather than by a 60 s timeout.
            waitUntil(60_000) { lastPlayed() == playing(path) || lastToast() == main.getString(R.string.failed_to_change) }
            assertEquals(name, playing(path), lastPlayed())
            // The tolerance is 5%. Offset 24 is the fmt chunk's sample rate, which must be 16000
            // for the re-spoken voices.
            if (length != null) assertEquals(name, length, wavSeconds(path), length * 0.05)
            else assertEquals(16000, ByteBuffer.wrap(File(path).readBytes()).order(ByteOrder.LITTLE_ENDIAN).getInt(24))
            assertNotEquals(recording.length(), File(path).length())
        }
        val spoken = effects.takeLast(2).map { (name, _) -> File("$out/${Effect.maleEffects.first { it.title == name }.hashCode()}.wav").readBytes() }
        assertFalse(spoken[0].contentEquals(spoken[1]))
        // the same effect again plays its cached file at once
        ShadowToast.reset()
        tap(page, "老人")
        // Relies on maleEffects[1] being the 老人 effect, whose file the loop already made.
        assertEquals(playing("$out/${Effect.maleEffects[1].hashCode()}.wav"), lastPlayed())
        assertEquals(null, lastToast())

        // export: the chat app is launched; "don't remind again" is kept by the store
        installWechat()
        tap(page, R.id.export_button)
        tapTop(R.id.wechat_button)
        windows().last().findViewById<CheckBox>(R.id.check_box).isChecked = true
        tapTop(R.id.confirm)
        assertEquals("com.tencent.mm", shadowOf(App.instance).nextStartedActivity.component!!.packageName)
        MMKV.initialize(App.instance)
        // MMKV must be initialized in this process before defaultMMKV. With a default of true,
        // reading false proves that a false was written.
        assertFalse(MMKV.defaultMMKV().decodeBool("k_voicpkggui", true))
    }

    @Test
    fun recordAsksPermissionBeforeVip() {
        val page = openPage<RecordFragment>(vip = false, permission = false)
        val record = page.findViewById<View>(R.id.record_button)
        record.performClick()
        val ask = shadowOf(main).nextStartedActivity
        // The app relaunches MainActivity with prepare_record set; building an activity from that
        // intent raises the permission request checked next.
        assertTrue(ask.getBooleanExtra("prepare_record", false))
        val again = Robolectric.buildActivity(MainActivity::class.java, ask).setup().get()
        assertTrue(Manifest.permission.RECORD_AUDIO in shadowOf(again).lastRequestedPermission.requestedPermissions)

        shadowOf(App.instance).grantPermissions(Manifest.permission.RECORD_AUDIO)
        record.performClick()
        // Once the permission is granted, a non-VIP tap opens PayActivity, recording stays off and
        // the button stays enabled.
        assertEquals(PayActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(record.isEnabled)
        assertFalse(RecordManager.getInstance().isRecording())
    }
}
