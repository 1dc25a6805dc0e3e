// Stand-in for the Baidu speech SDK's EventManager (com.baidu.speech), which is not on Maven
// Central.
package com.baidu.speech

interface EventManager {
    fun registerListener(listener: EventListener)

    /**
     * Sends a command, e.g. "asr.start" with JSON params.
     */
    fun send(name: String, params: String?, data: ByteArray?, offset: Int, length: Int)
}
