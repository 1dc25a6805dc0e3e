// Stand-in for the Baidu speech SDK's SpeechError (com.baidu.tts.client), which is not on Maven
// Central.
package com.baidu.tts.client

class SpeechError(val code: Int, val description: String) {

    override fun toString(): String = "SpeechError(code=$code, description=$description)"
}
