// Stand-in for FFmpegKit's FFmpegSession (com.arthenica.ffmpegkit): one ffmpeg run.
package com.arthenica.ffmpegkit

class FFmpegSession(val arguments: List<String>) {

    /**
     * Set when ffmpeg has exited; null while it runs or when it could not be started.
     */
    @Volatile
    var returnCode: ReturnCode? = null
        internal set
}
