// Stand-in for FFmpegKit (com.arthenica.ffmpegkit), which is not on Maven Central: runs Debian's
// /usr/bin/ffmpeg with the same arguments.
package com.arthenica.ffmpegkit

import android.util.Log
import java.util.concurrent.Executors

object FFmpegKit {

    private const val FFMPEG = "/usr/bin/ffmpeg"

    private val executor = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "FFmpegKit").apply { isDaemon = true }
    }

    /**
     * Runs ffmpeg with [command] on a background thread and then calls [callback] on that thread.
     * -nostdin keeps ffmpeg from waiting for an answer on stdin (e.g. "overwrite?" without -y).
     */
    @JvmStatic
    fun executeAsync(command: String, callback: FFmpegSessionCompleteCallback): FFmpegSession {
        val session = FFmpegSession(parseArguments(command))
        executor.execute {
            try {
                val process = ProcessBuilder(listOf(FFMPEG, "-nostdin") + session.arguments)
                    .redirectErrorStream(true)
                    .start()
                val output = process.inputStream.bufferedReader().readText()
                session.returnCode = ReturnCode(process.waitFor())
                if (!ReturnCode.isSuccess(session.returnCode)) {
                    Log.e("FFmpegKit", "ffmpeg ${session.arguments} failed: $output")
                }
            } catch (e: Exception) {
                Log.e("FFmpegKit", "ffmpeg ${session.arguments} could not run", e)
            }
            callback.apply(session)
        }
        return session
    }

    /**
     * Splits at spaces; a part in single or double quotes stays one argument and loses its quotes,
     * e.g. `weights='4 0.5'` gives `weights=4 0.5`.
     */
    private fun parseArguments(command: String): List<String> {
        val arguments = mutableListOf<String>()
        val current = StringBuilder()
        var quote: Char? = null
        var inArgument = false
        for (c in command) {
            when {
                quote != null && c == quote -> quote = null
                quote != null -> current.append(c)
                c == '\'' || c == '"' -> {
                    quote = c
                    inArgument = true
                }
                c == ' ' -> {
                    if (inArgument) {
                        arguments.add(current.toString())
                        current.setLength(0)
                        inArgument = false
                    }
                }
                else -> {
                    current.append(c)
                    inArgument = true
                }
            }
        }
        if (inArgument) {
            arguments.add(current.toString())
        }
        return arguments
    }
}
