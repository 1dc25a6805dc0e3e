/*
 * Writes a WAV file whose 44-byte header is built from the PCM file's length and the given format,
 * followed by a byte-for-byte copy of the PCM.
 */
package com.almefen.app.audio

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Wraps raw little-endian PCM in a 44-byte RIFF/WAVE header. Returns false (and writes nothing
 * usable) when either path is null or the files cannot be read or written.
 */
fun pcmToWav(pcmPath: String?, wavPath: String?, sampleRate: Int, bits: Int, channels: Int, deletePcm: Boolean): Boolean {
    if (pcmPath == null || wavPath == null) return false
    val pcmFile = File(pcmPath)
    try {
        val dataSize = pcmFile.length()
        // Example: 16000 Hz × 1 channel × 16 bits / 8 = 32000 bytes per second.
        val byteRate = sampleRate * channels * bits / 8
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray(Charsets.US_ASCII))
            // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the
            // data.
            putInt((36 + dataSize).toInt())
            put("WAVE".toByteArray(Charsets.US_ASCII))
            put("fmt ".toByteArray(Charsets.US_ASCII))
            putInt(16)
            putShort(1) // PCM
            putShort(channels.toShort())
            putInt(sampleRate)
            putInt(byteRate)
            // Block align is the bytes per sample frame, 2 for mono 16-bit.
            putShort((channels * bits / 8).toShort())
            putShort(bits.toShort())
            put("data".toByteArray(Charsets.US_ASCII))
            putInt(dataSize.toInt())
        }
        FileOutputStream(wavPath).use { out ->
            out.write(header.array())
            FileInputStream(pcmFile).use { it.copyTo(out) }
        }
    } catch (e: IOException) {
        e.printStackTrace()
        return false
    }
    // Reached only after a complete write, so the PCM is never deleted when the copy failed.
    if (deletePcm) {
        pcmFile.delete()
    }
    return true
}
