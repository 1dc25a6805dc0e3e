/*
 * Checks the saved-voice list reached from the mine tab. Voice files are written and their
 * durations registered in the metadata shadow, then a VIP user opens MyVoiceActivity from the
 * intent that the my_voice entry started. The test reads each row's name and formatted duration,
 * plays one row and deletes it after confirming, using inherited helpers for taps and playback.
 */
package com.almefen.app.mine

import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.app.MainActivity
import com.almefen.app.audio.AudioHelper
import com.almefen.app.home.VoicePkgAdapter
import com.almefen.app.voice.VoicePageTest
import com.tao.ai.pdd.b.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

class MyVoiceActivityTest : VoicePageTest() {
    @Test
    fun savedVoicesListedPlayedAndDeletedAfterConfirmation() {
        // Durations are given in milliseconds, and the metadata shadow returns them by file path.
        val durations = mapOf("问候.wav" to "2500", "晚安.wav" to "61000")
        val files = durations.map { (name, ms) ->
            File(AudioHelper.voiceDir, name).apply { writeBytes(ByteArray(44)) }
                .also { ShadowMediaMetadataRetriever.addMetadata(it.path, MediaMetadataRetriever.METADATA_KEY_DURATION, ms) }
        }
        signIn(vip = true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.window.decorView, main.getString(R.string.tab_mine))
        tap(main.window.decorView, R.id.my_voice)
        val page = Robolectric.buildActivity(MyVoiceActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.adapter is VoicePkgAdapter }
        settle()
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
        // Durations show as minutes and seconds with fractions dropped: 2500 ms shows 00:02 and
        // 61000 ms shows 01:01.
        assertEquals(mapOf("问候.wav" to "00:02", "晚安.wav" to "01:01"), rows.associate { it.text(R.id.name) to it.text(R.id.count) })

        val row = rows.first { it.text(R.id.name) == "晚安.wav" }
        tap(row, R.id.play_button)
        assertEquals(playing(files[1].path), lastPlayed())
        // On this page the favor control deletes the file, but only after the confirm dialog's
        // positive button; the other file and one list row remain.
        tap(row, R.id.favor)
        assertTrue(files[1].exists())
        tapTop(R.id.positive_button)
        assertFalse(files[1].exists())
        assertTrue(files[0].exists())
        assertEquals(1, list.adapter!!.itemCount)
    }
}
