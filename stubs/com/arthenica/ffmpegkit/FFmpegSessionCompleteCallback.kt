// Stand-in for FFmpegKit's FFmpegSessionCompleteCallback (com.arthenica.ffmpegkit).
package com.arthenica.ffmpegkit

fun interface FFmpegSessionCompleteCallback {
    fun apply(session: FFmpegSession)
}
