/*
 * Checks the voice tab's text-to-speech page: synthesis, and refusals while it runs. It also
 * covers replay of cached output, speed changes written to a -tmp file, rename-save with a replace
 * prompt, export, and the input filter and counter. It reuses VoicePageTest's player log, so the
 * play count of a path shows whether a file was made again or only replayed.
 */
package com.almefen.app.voice

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import app.entity.Effect
import com.almefen.app.App
import com.almefen.app.audio.AudioHelper
import com.almefen.app.audio.TTSManager
import com.tao.ai.pdd.b.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

class TtsFragmentTest : VoicePageTest() {
    private fun string(id: Int) = main.getString(id)

    /** A finger drag of [bar] from its middle to past its right end, in a few moves. */
    private fun drag(bar: SeekBar) {
        val t = SystemClock.uptimeMillis()
        val y = bar.height / 2f
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.width / 2f, y, 0))
        // Points past 1.0 drag beyond the right end, so the bar ends at its maximum.
        for (x in listOf(0.7f, 0.9f, 1.2f)) bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, bar.width * x, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.width * 1.2f, y, 0))
    }

    @Test
    fun synthesizeAdjustSaveAndExport() {
        val page = openPage<TtsFragment>()
        val text = "你好，今天天气很好"
        page.findViewById<EditText>(R.id.input).setText(text)
        tap(page, R.id.convert_button)
        assertEquals(string(R.string.text_is_synthesizing), lastToast())
        // another voice, or converting again, is refused while this one is synthesised
        tap(page, "可爱童声")
        assertEquals(string(R.string.text_is_synthesizing_and_wait), lastToast())
        ShadowToast.reset()
        tap(page, R.id.convert_button)
        assertEquals(string(R.string.text_is_synthesizing_and_wait), lastToast())
        assertEquals("甜美女声", page.findViewById<TextView>(R.id.title).text.toString())
        // The output path follows from the text and the voice's command, so the same pair always
        // maps to one file.
        val wav = TTSManager.buildOutputPath(text, Effect.allVoices[0].command)
        waitUntil(30_000) { plays(wav) == 1 }
        val seconds = wavSeconds(wav)
        assertTrue("$seconds s", seconds > 1)
        // the same text and voice plays the earlier file at once
        ShadowToast.reset()
        tap(page, R.id.convert_button)
        // A second play of the same path, with no synthesis toast, shows the earlier file was
        // replayed rather than made again.
        assertEquals(2, plays(wav))
        assertEquals(null, lastToast())

        // speed to the end (2x): one re-processing of the drag into the -tmp file
        drag(page.findViewById(R.id.speed_seek_bar))
        val tmp = wav.replace(".wav", "-tmp.wav")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        waitUntil(30_000) { plays(tmp) == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // More looper time and a real-clock sleep after the first play give any second
        // re-processing of the drag time to finish; the count must still be 1.
        Thread.sleep(500)
        idle()
        assertEquals(1, plays(tmp))
        // 2x halves the length: 4.0 s becomes 2.0 s, within 0.05 s.
        assertEquals(seconds / 2, wavSeconds(tmp), 0.05)

        // rename-save under the suggested name, then another voice over the same name after asking
        tap(page, R.id.rename_button)
        // The rename dialog suggests the text itself as the file name.
        assertEquals(text, windows().last().findViewById<TextView>(R.id.input).text.toString())
        tapTop(R.id.confirm)
        waitUntil { lastToast() == string(R.string.save_success) }
        val saved = File(AudioHelper.voiceDir, "$text.wav")
        assertEquals(seconds / 2, wavSeconds(saved.path), 0.05)
        tap(page, "可爱童声")
        val child = TTSManager.buildOutputPath(text, Effect.allVoices[3].command)
        waitUntil(30_000) { plays(child) == 1 }
        val childLength = File(child).length()
        ShadowToast.reset()
        tap(page, R.id.rename_button)
        tapTop(R.id.confirm)
        // Saving again under an existing name first asks with the replace tip, and nothing is
        // saved or toasted yet.
        assertEquals(string(R.string.file_name_replace_tip), windows().last().findViewById<TextView>(R.id.message).text.toString())
        assertEquals(null, lastToast())
        tapTop(R.id.positive_button)
        waitUntil { lastToast() == string(R.string.save_success) }
        assertEquals(childLength, saved.length())
        // the saved voice is still the page's: speed changes it, and converting again drops that change
        drag(page.findViewById(R.id.speed_seek_bar))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        waitUntil(30_000) { plays(child.replace(".wav", "-tmp.wav")) == 1 }
        tap(page, R.id.convert_button)
        ShadowToast.reset()
        tap(page, R.id.rename_button)
        tapTop(R.id.confirm)
        tapTop(R.id.positive_button)
        waitUntil { lastToast() == string(R.string.save_success) }
        // Converting again dropped the speed change, so the saved file matches the plain child
        // output once more.
        assertEquals(childLength, saved.length())

        installWechat()
        tap(page, R.id.export_button)
        tapTop(R.id.wechat_button)
        tapTop(R.id.confirm)
        assertEquals("com.tencent.mm", shadowOf(App.instance).nextStartedActivity.component!!.packageName)
    }

    @Test
    fun inputRulesAndEmptyTextRefused() {
        val page = openPage<TtsFragment>()
        val input = page.findViewById<EditText>(R.id.input)
        val counter = page.findViewById<TextView>(R.id.counter)
        assertEquals("0/60", counter.text.toString())
        tap(page, R.id.convert_button)
        assertEquals(string(R.string.tts_input_hint), lastToast())
        // without text a voice can't be picked either
        tap(page, "情感男声")
        assertEquals("甜美女声", page.findViewById<TextView>(R.id.title).text.toString())

        // Spaces, the newline and the emoji are dropped, while letters, digits and the Chinese
        // comma are kept, leaving 5 characters.
        input.setText(" a b😀1，好\n")
        assertEquals("ab1，好", input.text.toString())
        assertEquals("5/60", counter.text.toString())
        // 70 characters are cut to the 60 allowed.
        input.setText("好".repeat(70))
        assertEquals("60/60", counter.text.toString())
        // Nothing was synthesized during these refusals, so the tts folder stays empty.
        assertEquals(0, File(AudioHelper.ttsDir).list()!!.size)
    }
}
