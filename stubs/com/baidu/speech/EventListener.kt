// Stand-in for the Baidu speech SDK's EventListener (com.baidu.speech), which is not on Maven
// Central.
package com.baidu.speech

interface EventListener {
    /**
     * Called on the main thread; params is JSON.
     */
    fun onEvent(name: String?, params: String?, data: ByteArray?, offset: Int, length: Int)
}
