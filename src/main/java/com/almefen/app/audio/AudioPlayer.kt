/*
 * Plays one audio clip at a time, from a file path or an app asset, through one shared
 * MediaPlayer. Each playSource call releases the previous player and builds a new one with music
 * attributes and listeners. It then sets the source and prepares it in the background. Playback
 * begins only in the prepared callback, so play returns before any sound starts. stop halts a
 * playing clip but keeps the player until the next release or playSource.
 */
package com.almefen.app.audio

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import com.almefen.app.App

object AudioPlayer {

    /**
     * Null before the first playSource and after release; otherwise it holds the single live
     * player.
     */
    private var player: MediaPlayer? = null

    /**
     * looping defaults to false, and playSource never passes it, so clips play once.
     */
    private fun createPlayer(looping: Boolean = false) {
        player = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build()
            )
            isLooping = looping
            setOnPreparedListener {
                startOnPrepared(it)
            }
            setOnCompletionListener {
                onCompletion(it)
            }
            setOnErrorListener { mediaPlayer, what, extra ->
                onErrorOccurred(mediaPlayer, what, extra)
            }
        }
    }

    private fun startOnPrepared(mediaPlayer: MediaPlayer) {
        mediaPlayer.start()
    }

    fun play(path: String) {
        playSource(path, false)
    }

    fun playSource(path: String, isAsset: Boolean) {
        try {
            // Releasing first keeps at most one player alive and frees the previous player's
            // resources.
            release()
            createPlayer()
            if (isAsset) {
                // openFd works only for assets stored uncompressed. The offset and length locate
                // the asset inside the package file. The player keeps its own copy of the
                // descriptor, so this one is closed.
                App.instance.assets.openFd(path).use { afd ->
                    player?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
                }
            } else {
                player?.setDataSource(path)
            }
            // Errors thrown by setDataSource or prepareAsync are caught below and only logged;
            // errors that arrive later during preparation or playback go to onErrorOccurred.
            player?.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun release() {
        try {
            player?.release()
            // Nulling the field lets stop and later calls skip the released player.
            player = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stop() {
        try {
            player?.let {
                // A stopped MediaPlayer must be prepared again before it can play; playSource does
                // this by building a new player.
                if (it.isPlaying) it.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onCompletion(mediaPlayer: MediaPlayer) {

    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call the
     * completion listener.
     */
    private fun onErrorOccurred(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        return true
    }
}
