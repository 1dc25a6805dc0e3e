// Stand-in for the Baidu speech SDK's SpeechSynthesizerListener (com.baidu.tts.client), which is
// not on Maven Central.
package com.baidu.tts.client

interface SpeechSynthesizerListener {
    fun onSynthesizeStart(utteranceId: String)

    /**
     * A chunk of 16 kHz mono 16-bit little-endian PCM; progress is the number of characters of the
     * text covered so far.
     */
    fun onSynthesizeDataArrived(utteranceId: String, data: ByteArray, progress: Int, engineType: Int)

    fun onSynthesizeFinish(utteranceId: String)

    fun onSpeechStart(utteranceId: String)

    fun onSpeechProgressChanged(utteranceId: String, progress: Int)

    fun onSpeechFinish(utteranceId: String)

    fun onError(utteranceId: String?, error: SpeechError)
}
