// Stand-in for FFmpegKit's ReturnCode (com.arthenica.ffmpegkit): ffmpeg's exit code.
package com.arthenica.ffmpegkit

class ReturnCode(val value: Int) {

    companion object {
        const val SUCCESS = 0

        @JvmStatic
        fun isSuccess(returnCode: ReturnCode?): Boolean = returnCode != null && returnCode.value == SUCCESS
    }
}
