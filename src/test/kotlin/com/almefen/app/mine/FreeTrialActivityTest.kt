/*
 * Drives the free-trial screen under Robolectric on virtual time. A setup hook records every
 * MediaPlayer that is created and names asset file descriptors after the bundled asset they hold,
 * so the tests can assert which sounds played. advance moves the main looper forward, and each
 * test opens the activity, lets its scripted steps run and then taps views. Bundled sounds are
 * identified by their bytes, because the shadowed player sees only a descriptor and an offset;
 * remote sources keep their string. Tests that tap controls first advance eleven seconds so the
 * scripted demo has finished.
 */
package com.almefen.app.mine

import android.media.MediaPlayer
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.almefen.app.AppTest
import com.tao.ai.pdd.b.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.time.Duration

class FreeTrialActivityTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** What each player was given to play, in order; bundled sounds by their asset name. */
    private val played = mutableListOf<MediaPlayer>()
    /**
     * Reflection on the private dataSource field of DataSource gives the string key each source
     * was built from: the asset name chosen by the transform below, or the address passed to the
     * player.
     */
    private val name = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }
    /**
     * Players that were created but never given a source are dropped by mapNotNull, so the list
     * holds only sounds that were actually set.
     */
    private fun sounds() = played.mapNotNull { shadowOf(it).dataSource }.map { name.get(it) as String }

    @Before
    fun listenToPlayers() {
        // Each asset is read fully once, so the descriptor transform can compare bytes without
        // reopening assets.
        val assets = listOf("girl_1.wav", "girl_2.wav", "girl_3.wav", "send.mp3").associateWith { app.assets.open(it).use { s -> s.readBytes() } }
        // An asset's descriptor is named by the asset whose bytes it starts with.
        DataSource.setFileDescriptorTransform { fd, offset ->
            val head = ByteBuffer.allocate(4096)
            // Reads up to 4096 bytes starting at the descriptor's offset; any part of the buffer
            // not filled stays zero.
            FileInputStream(fd).channel.read(head, offset)
            // Compares at most the first 4096 bytes, so a 3000-byte asset is matched against the
            // first 3000 bytes read. first throws when no asset matches.
            assets.entries.first { (_, bytes) -> bytes.copyOf(minOf(bytes.size, 4096)).contentEquals(head.array().copyOf(minOf(bytes.size, 4096))) }.key
        }
        // Every source reports a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Players are recorded in creation order, which is the order sounds() reports.
        ShadowMediaPlayer.setCreateListener { player, _ -> played.add(player) }
    }

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun openTrial(): FreeTrialActivity = Robolectric.buildActivity(FreeTrialActivity::class.java).setup().get()

    @Test
    fun scriptedDemoPlaysBundledSounds() {
        val trial = openTrial()
        // Index 1 is layer1, which is the step checked alone after 1600 ms.
        val steps = listOf(R.id.tv1, R.id.layer1, R.id.layer2, R.id.layer3, R.id.layer4, R.id.bottom).map { trial.findViewById<View>(it) }
        assertTrue(steps.none { it.visibility == View.VISIBLE })
        advance(1600)
        assertTrue(steps[1].visibility == View.VISIBLE)
        // Ten more seconds let the remaining steps appear and their sounds play.
        advance(10_000)
        assertTrue(steps.all { it.visibility == View.VISIBLE })
        // The sounds must play in exactly this order; an extra or missing play fails the equality.
        assertEquals(listOf("send.mp3", "girl_1.wav", "send.mp3", "girl_2.wav"), sounds())
    }

    @Test
    fun girlBoySwitchAndSendCyclesPhrases() {
        val trial = openTrial()
        // Skips past the scripted demo, and clearing played keeps the demo's sounds out of later
        // assertions.
        advance(11_000)
        played.clear()
        val input = trial.findViewById<TextView>(R.id.input)
        // Each tap advances one second so the sounds and text changes it triggers have run.
        fun tap(id: Int) = trial.findViewById<View>(id).performClick().also { advance(1000) }
        assertEquals("小哥哥带我好不好？", input.text.toString())
        tap(R.id.send)
        assertEquals(View.VISIBLE, trial.findViewById<View>(R.id.layer5).visibility)
        assertEquals("3\"", trial.findViewById<TextView>(R.id.newMsg).text.toString())
        assertEquals("小哥哥，我可不可爱？", input.text.toString())
        assertEquals(listOf("send.mp3", "girl_3.wav"), sounds())

        tap(R.id.boy)
        assertEquals("宝宝，你在干嘛呀？", input.text.toString())
        // Three sends after switching walk through the boy phrases and wrap back to the first,
        // which shows a cycle of three.
        val phrases = (1..3).map { tap(R.id.send); input.text.toString() }
        assertEquals(listOf("宝宝，别不理我呀", "宝贝，今天上课累不累呀？", "宝宝，你在干嘛呀？"), phrases)
        // Boy phrases play from a remote address rather than from a bundled asset, so the recorded
        // key is that address.
        assertTrue(sounds().last().startsWith("http://media.example/"))
        tap(R.id.girl)
        assertEquals("小哥哥带我好不好？", input.text.toString())
    }

    @Test
    fun keyboardToggleSwapsBarsAndVoiceBarAsksForVip() {
        val trial = openTrial()
        advance(11_000)
        val voiceBar = trial.findViewById<View>(R.id.voice_bar)
        val input = trial.findViewById<View>(R.id.input)
        val toggle = trial.findViewById<View>(R.id.toggle)
        toggle.performClick()
        assertEquals(View.VISIBLE, voiceBar.visibility)
        // INVISIBLE, unlike GONE, keeps the input's space in the layout.
        assertEquals(View.INVISIBLE, input.visibility)
        assertEquals(View.INVISIBLE, trial.findViewById<View>(R.id.send).visibility)
        toggle.performClick()
        assertEquals(View.GONE, voiceBar.visibility)
        assertEquals(View.VISIBLE, input.visibility)

        // A third toggle returns to the voice bar. A press on it opens the dialog, and that
        // dialog's confirm button opens PayActivity and finishes the trial screen.
        toggle.performClick()
        voiceBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.confirm).performClick()
        idle()
        assertEquals(PayActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(trial.isFinishing)
    }
}
