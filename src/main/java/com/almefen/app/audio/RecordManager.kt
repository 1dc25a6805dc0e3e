/*
 * Tracks the active recording as a Session object held in the volatile session field, which is the
 * only state the caller threads and the worker share. startRecording installs a fresh Session and
 * starts a worker thread on record(). stopRecording only stamps the stop time into that session,
 * and the worker acts on it in its next loop pass. The worker owns the AudioRecord and the PCM
 * file and writes audio paced by elapsed time. It then converts the PCM to wav and reports through
 * post().
 */
package com.almefen.app.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.File
import java.io.FileOutputStream

/**
 * Records the microphone as 16 kHz mono 16-bit PCM into AudioHelper.newPcmPath() and turns it
 * into a wav at AudioHelper.newWavPath(). A recording stops by itself after [MAX_DURATION] ms.
 * Every listener callback runs on the main thread; timeLeft is in milliseconds.
 *
 * The recorded length follows SystemClock.elapsedRealtime(): audio is read up to the time
 * elapsed since the start (a device's read blocks anyway), and after stopRecording() up to the
 * moment of the stop.
 */
class RecordManager private constructor() {

    interface RecordListener {
        fun onStart()
        fun onProgress(timeLeft: Long)
        fun onFailure()
        fun onRecordFinished(timeLeft: Long, resultPath: String)
    }

    /**
     * A new object is made on each start, so a worker clears the session field only while it still
     * holds its own Session, never one started after it.
     */
    private class Session {
        // elapsedRealtime of stopRecording(), -1 while recording
        @Volatile
        var stopAt = -1L
    }

    /**
     * post() reads listener inside the main-thread runnable, so the callback goes to the listener
     * set at the time the runnable runs, not when it was posted.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var listener: RecordListener? = null

    @Volatile
    private var session: Session? = null

    fun setRecordListener(listener: RecordListener?) {
        this.listener = listener
    }

    /**
     * Stays true after the MAX_DURATION cap is reached until the worker clears the session. Once
     * stopRecording runs, it is false even while the worker is still finishing, so a new start can
     * begin alongside it.
     */
    fun isRecording(): Boolean {
        val current = session
        return current != null && current.stopAt < 0
    }

    /**
     * The session is assigned before the thread starts, so an immediate stopRecording() or
     * isRecording() already sees it.
     */
    fun startRecording() {
        if (isRecording()) return
        val current = Session()
        session = current
        Thread({ record(current) }, "RecordManager").start()
    }

    /**
     * Only the first call after a start stamps a time. Later calls and calls with no session do
     * nothing.
     */
    fun stopRecording() {
        val current = session ?: return
        if (current.stopAt < 0) {
            current.stopAt = SystemClock.elapsedRealtime()
        }
    }

    private fun record(current: Session) {
        val pcmPath = AudioHelper.newPcmPath()
        var audioRecord: AudioRecord? = null
        try {
            val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING)
            // at least 100 ms of audio per read
            val bufferSize = maxOf(minSize, BYTES_PER_SECOND / 10)
            val recorder = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize)
            audioRecord = recorder
            // Both state checks throw into the catch below, which releases the recorder and
            // reports onFailure.
            if (recorder.state != AudioRecord.STATE_INITIALIZED) {
                throw IllegalStateException("AudioRecord not initialized")
            }
            recorder.startRecording()
            if (recorder.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                throw IllegalStateException("AudioRecord not recording")
            }
            // Taken after recording has actually started, so the pacing below counts from real
            // capture.
            val startAt = SystemClock.elapsedRealtime()
            post { it.onStart() }

            var bytes = 0L
            var reportedSecond = 0L
            val buffer = ByteArray(bufferSize)
            FileOutputStream(pcmPath).use { out ->
                while (true) {
                    val stopAt = current.stopAt
                    // Example: a stop stamped 2500 ms after startAt gives until = 2500. Without a
                    // stop, elapsed time is used, capped at 60000.
                    val until = minOf(MAX_DURATION, (if (stopAt >= 0) stopAt else SystemClock.elapsedRealtime()) - startAt)
                    // whole samples still owed up to "until"
                    val owed = (until * BYTES_PER_SECOND / 1000 - bytes) and 1L.inv()
                    if (owed <= 0) {
                        // Ends only when nothing is owed and either a stop is stamped or the cap
                        // is reached. Otherwise it polls every 10 ms.
                        if (stopAt >= 0 || until >= MAX_DURATION) break
                        Thread.sleep(10)
                        continue
                    }
                    // A read never exceeds the buffer or the bytes owed.
                    val read = recorder.read(buffer, 0, minOf(owed, buffer.size.toLong()).toInt())
                    if (read < 0) {
                        throw IllegalStateException("AudioRecord read error $read")
                    }
                    if (read == 0) {
                        // A zero-length read ends the loop only after a stop. Without a stop it
                        // waits and retries.
                        if (stopAt >= 0) break
                        Thread.sleep(10)
                        continue
                    }
                    out.write(buffer, 0, read)
                    bytes += read
                    // Progress is posted once per whole second of audio. Example: bytes = 64000
                    // gives second 2 and timeLeft = 60000 - 2000 = 58000.
                    val second = bytes / BYTES_PER_SECOND
                    if (second > reportedSecond) {
                        reportedSecond = second
                        val timeLeft = MAX_DURATION - bytes * 1000 / BYTES_PER_SECOND
                        post { it.onProgress(timeLeft) }
                    }
                }
            }
            // The recorder is released and nulled before the wav step, so a failure there does not
            // release it again in the catch.
            recorder.stop()
            recorder.release()
            audioRecord = null
            // This also clears the session when the cap ended a recording that was never stopped,
            // making isRecording() false.
            if (session === current) {
                session = null
            }

            val wavPath = AudioHelper.newWavPath()
            // deletePcm is true, so the PCM file is removed only after a successful conversion. On
            // failure the catch deletes it.
            if (!pcmToWav(pcmPath, wavPath, SAMPLE_RATE, 16, 1, true)) {
                throw IllegalStateException("pcm to wav failed")
            }
            // Derived from the bytes written rather than the clock, matching the audio length in
            // the file.
            val timeLeft = MAX_DURATION - bytes * 1000 / BYTES_PER_SECOND
            post { it.onRecordFinished(timeLeft, wavPath) }
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                audioRecord?.release()
            } catch (ignored: Exception) {
            }
            File(pcmPath).delete()
            if (session === current) {
                session = null
            }
            // Every failure path ends here, with the PCM file deleted and the owned session
            // cleared.
            post { it.onFailure() }
        }
    }

    /**
     * Callbacks are dropped when no listener is set at run time.
     */
    private fun post(block: (RecordListener) -> Unit) {
        mainHandler.post { listener?.let(block) }
    }

    companion object {
        /**
         * Public, so callers can show the cap alongside the timeLeft values they receive.
         */
        const val MAX_DURATION = 60_000L
        private const val SAMPLE_RATE = 16000
        private const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        private const val ENCODING = AudioFormat.ENCODING_PCM_16BIT
        /**
         * 16000 samples × 2 bytes for mono 16-bit = 32000 bytes per second.
         */
        private const val BYTES_PER_SECOND = SAMPLE_RATE * 2

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls get the same
         * instance.
         */
        private val singleton by lazy { RecordManager() }

        @JvmStatic
        fun getInstance(): RecordManager = singleton
    }
}
