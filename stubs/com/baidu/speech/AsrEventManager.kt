// Stand-in for the Baidu speech SDK's speech recognizer (com.baidu.speech), which is not on Maven
// Central: recognition is done on this machine by pocketsphinx (US English model).
//
// pocketsphinx invocation (Debian packages pocketsphinx, pocketsphinx-en-us):
//   pocketsphinx_continuous -infile <16 kHz mono 16-bit wav> -logfn /dev/null
// The en-us model under /usr/share/pocketsphinx/model/en-us is its default, so no -hmm/-lm/-dict
// is needed. It prints one line of text per utterance on stdout and exits 1 on a bad file (e.g.
// stereo or another rate), so the input is first converted by ffmpeg.
package com.baidu.speech

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

internal class AsrEventManager(private val context: Context) : EventManager {

    /**
     * One recognition; [process] is the running tool, [stopped] set by "asr.stop".
     */
    private class Session {
        @Volatile
        var stopped = false

        @Volatile
        var process: Process? = null
    }

    private val listeners = mutableListOf<EventListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var session: Session? = null

    override fun registerListener(listener: EventListener) {
        listeners.add(listener)
    }

    /**
     * "asr.start" with an "infile" param (a wav, or raw 16 kHz mono 16-bit PCM when it ends in
     * .pcm) answers asr.ready, then asr.partial with a final_result when text was recognised,
     * then asr.finish; asr.error when the file can't be recognised or no infile is given (there is
     * no microphone input here). "asr.stop" ends the running recognition without further events.
     */
    override fun send(name: String, params: String?, data: ByteArray?, offset: Int, length: Int) {
        when (name) {
            "asr.start" -> {
                stop()
                val infile = JSONObject(params ?: "{}").optString("infile")
                if (infile.isEmpty()) {
                    emit("asr.error", error(ERROR_NO_INPUT, "no infile"))
                    return
                }
                val current = Session()
                session = current
                Thread({ recognize(current, infile) }, "AsrEventManager").start()
            }
            "asr.stop" -> stop()
        }
    }

    private fun stop() {
        session?.let {
            it.stopped = true
            it.process?.destroy()
        }
        session = null
    }

    private fun recognize(current: Session, infile: String) {
        emit("asr.ready", "{}")
        var wavFile: File? = null
        try {
            wavFile = File.createTempFile("asr", ".wav", context.cacheDir)
            val input = if (infile.endsWith(".pcm")) {
                listOf("-f", "s16le", "-ar", "16000", "-ac", "1", "-i", infile)
            } else {
                listOf("-i", infile)
            }
            run(current, listOf(FFMPEG, "-nostdin", "-hide_banner", "-y") + input +
                    listOf("-ar", "16000", "-ac", "1", "-c:a", "pcm_s16le", wavFile!!.absolutePath))
            val text = run(current, listOf(POCKETSPHINX, "-infile", wavFile.absolutePath, "-logfn", "/dev/null"))
                .lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString(" ")
            if (current.stopped) return
            if (text.isNotEmpty()) {
                val result = JSONObject()
                    .put("result_type", "final_result")
                    .put("best_result", text)
                    .put("results_recognition", JSONArray().put(text))
                emit("asr.partial", result.toString())
            }
            emit("asr.finish", error(0, "Speech Recognize success."))
        } catch (e: Exception) {
            if (!current.stopped) {
                emit("asr.error", error(ERROR_RECOGNIZE, e.message ?: e.toString()))
            }
        } finally {
            wavFile?.delete()
            if (session === current) {
                session = null
            }
        }
    }

    /**
     * Runs the tool and returns its stdout; a non-zero exit throws.
     */
    private fun run(current: Session, command: List<String>): String {
        if (current.stopped) throw IllegalStateException("stopped")
        val process = ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        current.process = process
        val output = process.inputStream.bufferedReader().readText()
        val code = process.waitFor()
        if (code != 0) throw IllegalStateException("${command[0]} exit $code")
        return output
    }

    private fun error(code: Int, desc: String): String {
        return JSONObject().put("error", code).put("desc", desc).toString()
    }

    private fun emit(name: String, params: String) {
        mainHandler.post {
            listeners.forEach { it.onEvent(name, params, null, 0, 0) }
        }
    }

    companion object {
        private const val FFMPEG = "/usr/bin/ffmpeg"
        private const val POCKETSPHINX = "/usr/bin/pocketsphinx_continuous"

        private const val ERROR_NO_INPUT = 3
        private const val ERROR_RECOGNIZE = 7
    }
}
