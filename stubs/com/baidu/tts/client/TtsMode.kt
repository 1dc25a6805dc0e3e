// Stand-in for the Baidu speech SDK's TtsMode (com.baidu.tts.client), which is not on Maven Central.
package com.baidu.tts.client

enum class TtsMode {
    ONLINE
}
