// Stand-in for the Baidu speech SDK's SpeechSynthesizer (com.baidu.tts.client), which is not on
// Maven Central: synthesis is done on this machine by espeak-ng (Mandarin voice "cmn" for text
// with Chinese characters, else "en-us"), converted by ffmpeg to 16 kHz mono 16-bit PCM.
package com.baidu.tts.client

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.Executors

class SpeechSynthesizer private constructor() {

    /**
     * An espeak-ng variant with its pitch (0..99) and speed (words per minute).
     */
    private class Voice(val variant: String, val pitch: Int, val speed: Int)

    private var context: Context? = null
    private var listener: SpeechSynthesizerListener? = null
    private var appId: String? = null
    private var apiKey: String? = null
    private var secretKey: String? = null
    private var initialized = false
    private val params = mutableMapOf<String, String>()
    private var nextUtterance = 0

    // One synthesis at a time, in the order asked.
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "SpeechSynthesizer").apply { isDaemon = true }
    }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setContext(context: Context): Int {
        this.context = context.applicationContext ?: context
        return 0
    }

    fun setSpeechSynthesizerListener(listener: SpeechSynthesizerListener): Int {
        this.listener = listener
        return 0
    }

    /**
     * Kept only: there is no online service to sign in to.
     */
    fun setAppId(appId: String): Int {
        this.appId = appId
        return 0
    }

    fun setApiKey(apiKey: String?, secretKey: String?): Int {
        this.apiKey = apiKey
        this.secretKey = secretKey
        return 0
    }

    /**
     * 0 when espeak-ng and ffmpeg can be run, else [ERROR_ENGINE].
     */
    fun initTts(mode: TtsMode): Int {
        initialized = File(ESPEAK).canExecute() && File(FFMPEG).canExecute()
        return if (initialized) 0 else ERROR_ENGINE
    }

    fun setParam(key: String, value: String): Int {
        params[key] = value
        return 0
    }

    /**
     * Queues [text]; the listener then gets, on the synthesis thread, onSynthesizeStart, the PCM
     * in chunks through onSynthesizeDataArrived, and onSynthesizeFinish. A failure ends the
     * sequence with onError, delivered on the main thread. Returns 0 when queued, or
     * [ERROR_NOT_INITIALIZED] before a successful initTts.
     */
    fun synthesize(text: String): Int {
        if (!initialized) return ERROR_NOT_INITIALIZED
        val utteranceId = (nextUtterance++).toString()
        val speaker = params[PARAM_SPEAKER] ?: "0"
        executor.execute { run(utteranceId, text, speaker) }
        return 0
    }

    private fun run(utteranceId: String, text: String, speaker: String) {
        val listener = listener ?: return
        val dir = context?.cacheDir ?: File(System.getProperty("java.io.tmpdir"))
        val tempFiles = mutableListOf<File>()
        try {
            val textFile = File.createTempFile("tts", ".txt", dir).also { tempFiles.add(it) }
            val wavFile = File.createTempFile("tts", ".wav", dir).also { tempFiles.add(it) }
            val pcmFile = File.createTempFile("tts", ".pcm", dir).also { tempFiles.add(it) }
            listener.onSynthesizeStart(utteranceId)
            textFile.writeText(text, Charsets.UTF_8)
            val voice = VOICES[speaker] ?: FALLBACK_VOICES[Math.floorMod(speaker.hashCode(), FALLBACK_VOICES.size)]
            val language = if (text.any { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }) "cmn" else "en-us"
            exec(
                ESPEAK, "-v", "$language+${voice.variant}", "-p", voice.pitch.toString(), "-s", voice.speed.toString(),
                "-b", "1", "-f", textFile.absolutePath, "-w", wavFile.absolutePath
            )
            exec(
                FFMPEG, "-nostdin", "-hide_banner", "-y", "-i", wavFile.absolutePath,
                "-f", "s16le", "-ar", "16000", "-ac", "1", pcmFile.absolutePath
            )
            val total = pcmFile.length()
            if (total == 0L) throw IllegalStateException("no audio for \"$text\"")
            FileInputStream(pcmFile).use { input ->
                // 100 ms of audio per chunk
                val buffer = ByteArray(3200)
                var delivered = 0L
                while (true) {
                    val read = input.read(buffer)
                    if (read <= 0) break
                    delivered += read
                    val progress = (text.length * delivered / total).toInt()
                    listener.onSynthesizeDataArrived(utteranceId, buffer.copyOf(read), progress, ENGINE_TYPE)
                }
            }
            listener.onSynthesizeFinish(utteranceId)
        } catch (e: Exception) {
            val error = SpeechError(ERROR_ENGINE, e.message ?: e.toString())
            mainHandler.post { listener.onError(utteranceId, error) }
        } finally {
            tempFiles.forEach { it.delete() }
        }
    }

    private fun exec(vararg command: String) {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        val code = process.waitFor()
        if (code != 0) throw IllegalStateException("${command[0]} exit $code: $output")
    }

    companion object {
        const val PARAM_SPEAKER = "per"

        const val ERROR_NOT_INITIALIZED = -1
        const val ERROR_ENGINE = -2

        private const val ENGINE_TYPE = 0
        private const val ESPEAK = "/usr/bin/espeak-ng"
        private const val FFMPEG = "/usr/bin/ffmpeg"

        // Baidu speaker ids -> distinct espeak-ng voices: 0/5/111/5118 women, 1/3/106/5003 men,
        // 4/103/110 children.
        private val VOICES = mapOf(
            "0" to Voice("f2", 60, 170),
            "1" to Voice("m3", 40, 165),
            "3" to Voice("m7", 45, 150),
            "4" to Voice("f4", 85, 175),
            "5" to Voice("f5", 65, 180),
            "103" to Voice("f1", 90, 170),
            "106" to Voice("m1", 30, 160),
            "110" to Voice("f3", 95, 180),
            "111" to Voice("f4", 75, 185),
            "5003" to Voice("m2", 45, 155),
            "5118" to Voice("f1", 70, 165),
        )

        // Other ids pick one of these by their hash.
        private val FALLBACK_VOICES = listOf(
            Voice("f3", 55, 175), Voice("m4", 35, 170), Voice("m5", 50, 175), Voice("f5", 80, 175)
        )

        private val singleton by lazy { SpeechSynthesizer() }

        @JvmStatic
        fun getInstance(): SpeechSynthesizer = singleton
    }
}
