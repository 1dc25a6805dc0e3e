package com.almefen.app.floatwindow

import com.almefen.app.audio.AudioPlayer

/**
 * Sends [path] when the send delay ends: the audio is played out loud, so the chat app that is
 * recording picks it up.
 */
class SendTask(private val path: String) : Runnable {
    override fun run() {
        AudioPlayer.play(path)
    }
}
