package com.almefen.app.audio

import com.arthenica.ffmpegkit.FFmpegKit
import java.util.concurrent.CountDownLatch
import kotlin.math.pow

/**
 * Pitch and speed change of an audio file, done by ffmpeg's rubberband filter through FFmpegKit.
 *
 * Scale shared by the seek bars (max 100), Effect.pitch/Effect.speed and [process]: 0..100 with
 * 50 = unchanged; pitch moves (value - 50) / 50 * 12 semitones (one octave down..up), speed
 * multiplies the tempo by 2^((value - 50) / 50) (0.5x..2x).
 */
class SoundTouch private constructor() {

    /**
     * Blocks until done; returns 0 on success, otherwise ffmpeg's return code (or -1 when there
     * is none). An existing file at [dst] is overwritten.
     */
    fun process(src: String, dst: String, pitch: Int, speed: Int): Int {
        val pitchScale = 2.0.pow((pitch - 50) / 50.0)
        val tempoScale = 2.0.pow((speed - 50) / 50.0)
        val latch = CountDownLatch(1)
        var code = -1
        FFmpegKit.executeAsync("-y -i $src -af rubberband=pitch=$pitchScale:tempo=$tempoScale $dst") {
            code = it.returnCode?.value ?: -1
            latch.countDown()
        }
        latch.await()
        return code
    }

    companion object {
        private val singleton by lazy { SoundTouch() }

        @JvmStatic
        fun getInstance(): SoundTouch = singleton
    }
}
