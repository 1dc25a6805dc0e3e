/*
 * Manages the app's audio files under its external files directory: it lazily creates folders for
 * bundled music, recordings, TTS output and voices, and turns a source file into an effect version
 * or a version mixed with background music. Each transform reports back through a callback with
 * the output path, or an empty string on failure. The SoundTouch and FFmpeg results are posted to
 * the main thread. prepareResources fills resourceDir, and mixBgm reads from it. launchAndMonitor
 * stores a single pending listener in the two listener fields, and releaseAudioListeners clears it
 * after the file has played once.
 */
package com.almefen.app.audio

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import android.media.MediaMetadataRetriever
import android.os.Build
import android.util.Log
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import com.lorsalin.video.common.ThreadHelper
import com.almefen.app.App
import app.entity.Bgm
import app.entity.ContentInfo
import app.entity.Effect
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AudioHelper {

    /**
     * Built on first read, and mkdirs runs only then. mixBgm looks up each Bgm source by name in
     * this folder.
     */
    private val resourceDir: String by lazy {
        "${App.instance.getExternalFilesDir(null)?.absolutePath}${File.separator}resource".also {
            File(it).mkdirs()
        }
    }

    /**
     * Holds the timestamp-named files created by newPcmPath and newWavPath.
     */
    val recordDir: String by lazy {
        "${App.instance.getExternalFilesDir(null)?.absolutePath}${File.separator}record".also {
            File(it).mkdirs()
        }
    }

    val ttsDir: String by lazy {
        "${App.instance.getExternalFilesDir(null)?.absolutePath}${File.separator}tts".also {
            File(it).mkdirs()
        }
    }

    /**
     * myVoices lists every file in this folder.
     */
    val voiceDir: String by lazy {
        "${App.instance.getExternalFilesDir(null)?.absolutePath}${File.separator}voice".also {
            File(it).mkdirs()
        }
    }

    /**
     * Only one of these two is in use at a time: the recording callback on API 24 (N) and above,
     * the focus listener below that.
     */
    private var recordingCallback: AudioManager.AudioRecordingCallback? = null
    private var focusListener: AudioManager.OnAudioFocusChangeListener? = null

    /**
     * focusChange is ignored, so any change plays the file and then drops the listener, which
     * means it plays only once.
     */
    private fun onFocusChange(path: String, focusChange: Int) {
        AudioPlayer.play(path)
        releaseAudioListeners()
    }

    /**
     * Example: "/a/b.c.pcm" with ".wav" gives "/a/b.c.wav". If there is no dot, the whole path is
     * kept and the extension is appended. The extension must include its dot.
     */
    fun replaceExtension(srcPath: String, extension: String): String {
        return srcPath.substringBeforeLast(".") + extension
    }

    fun applyEffect(srcPath: String, effect: Effect, callback: (String) -> Unit) {
        val dir = ensureOutputDir(srcPath)
        // The name comes from the effect's hashCode inside a folder named after the source. For
        // example, "/rec/123.pcm" gives "/rec/123/<hash>.wav". A leftover file is deleted first,
        // so an old result is not mistaken for a new one.
        val dstPath = "$dir/${effect.hashCode()}.wav"
        val dstFile = File(dstPath)
        if (dstFile.exists()) {
            dstFile.delete()
        }
        // 1: TTS engine, 2: SoundTouch pitch/speed, 3: ffmpeg audio filter
        when (effect.type) {
            1 -> {
                TTSManager.startAsr(effect.command,
                    srcPath,
                    dstPath,
                    object : TTSManager.TtsCallback {
                        override fun onFailure() {
                            callback("")
                        }

                        override fun onSynthesizeFinish(path: String) {
                            callback(path)
                        }
                    })
            }
            2 -> {
                effectBySoundTouch(srcPath, dstPath, effect.pitch, effect.speed, callback)
            }
            3 -> {
                // effect.command is inserted as the -af filter graph, and the arguments are
                // separated by spaces.
                FFmpegKit.executeAsync("-i $srcPath -af ${effect.command} $dstPath", {
                    onEffectFinished(callback, dstPath, it)
                })
            }
        }
    }

    private fun onEffectFinished(callback: (String) -> Unit, dstPath: String, session: FFmpegSession) {
        ThreadHelper.runOnMain {
            // A failed or cancelled session yields an empty string instead of the path.
            callback(if (ReturnCode.isSuccess(session.returnCode)) dstPath else "")
        }
    }

    fun effectBySoundTouch(srcPath: String, dstPath: String, pitch: Int, speed: Int, callback: (String) -> Unit) {
        // Processing runs on the IO dispatcher, and the callback is switched to Main. A return
        // value of 0 from process counts as success.
        MainScope().launch(Dispatchers.IO) {
            val ret = SoundTouch.getInstance().process(srcPath, dstPath, pitch, speed)
            withContext(Dispatchers.Main) {
                callback(if(ret == 0) dstPath else "")
            }
        }
    }

    // Directory next to the source file, named after the file without its extension
    fun ensureOutputDir(path: String): String {
        // Example: "/sdcard/rec/123.pcm" gives "/sdcard/rec/123". The path must use "/"
        // separators.
        val dir = path.substringBeforeLast("/") + "/" + path.substringAfterLast("/").substringBeforeLast(".")
        File(dir).mkdirs()
        return dir
    }

    suspend fun myVoices(): List<ContentInfo> {
        val result = mutableListOf<ContentInfo>()
        withContext(Dispatchers.IO) {
            val retriever = MediaMetadataRetriever()
            File(voiceDir).run {
                try {
                    // If the folder cannot be listed, forEach throws, and the outer catch returns
                    // the still-empty list.
                    val files = listFiles()
                    files.forEach { voice->
                        try {
                            retriever.setDataSource(voice.absolutePath)
                            // A file with no duration metadata counts as 0.
                            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0"
                            // The duration is converted from milliseconds to whole seconds by
                            // integer division, so 2500 becomes 2. A file that fails is printed
                            // and skipped, and the rest are still read.
                            result.add(ContentInfo(0, voice.name, voice.absolutePath, duration.toLong()/1000))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    retriever.release()
                } catch (e: Throwable) {
                }
            }
        }
        return result
    }

    fun mixBgm(srcPath: String, bgm: Bgm, result: (String) -> Unit) {
        val src = File(srcPath)
        val ext = src.extension
        val name = src.nameWithoutExtension
        // Example: "/rec/123.wav" gives "/rec/123-mix.wav", in the same folder and with the same
        // extension.
        val mixPath = "${src.parent}/$name-mix.$ext"
        val mixFile = File(mixPath)
        if (mixFile.exists()) {
            mixFile.delete()
        }
        // duration=first makes the output as long as the recording. The weights of 4 and 0.5 keep
        // the voice well above the music.
        FFmpegKit.executeAsync("-i $src -i $resourceDir/${bgm.source} -filter_complex amix=inputs=2:duration=first:weights='4 0.5' $mixPath", {
            onMixFinished(result, mixPath, it)
        })
    }

    private fun onMixFinished(result: (String) -> Unit, mixPath: String, session: FFmpegSession) {
        ThreadHelper.runOnMain {
            result(if (ReturnCode.isSuccess(session.returnCode)) mixPath else "")
        }
    }

    fun newPcmPath(): String {
        // Two calls in the same millisecond return the same path.
        return "$recordDir/${System.currentTimeMillis()}.pcm"
    }

    fun newWavPath(): String {
        return "$recordDir/${System.currentTimeMillis()}.wav"
    }

    // Copies the bundled background music from assets once the resource directory is empty
    fun prepareResources() {
        val dir = File(resourceDir)
        val files = dir.listFiles()
        // Copying happens only when the folder has no files or cannot be listed. If any file is
        // present, the whole copy is skipped.
        if ((files == null || files.isEmpty()) ) {
            ThreadHelper.runInBackground {
                try {
                    val am = App.instance.assets
                    Bgm.getAll().forEach {
                        // Entries with an empty source have no asset, so they are skipped.
                        if (it.source.isNotEmpty()) {
                            FileOutputStream(File(resourceDir, it.source)).use { outputStream ->
                                am.open(it.source).use { inputStream -> inputStream.copyTo(outputStream) }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // A partial copy is removed, so the next start copies again.
                    dir.listFiles()?.forEach { file -> file.delete() }
                }
            }
        }
    }

    fun releaseAudioListeners() {
        // Each branch nulls its field, so a second call does nothing.
        val am = App.instance.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recordingCallback?.let {
                am?.unregisterAudioRecordingCallback(it)
            }
            recordingCallback = null
        } else {
            focusListener?.let {
                am?.abandonAudioFocus(it)
            }
            focusListener = null
        }
    }

    // Launches the given app and plays the file once that app starts recording (or takes audio focus)
    fun launchAndMonitor(path: String, pkg: String) {
        val pm = App.instance.packageManager
        val launchIntent = pm.getLaunchIntentForPackage(pkg)
        // Without a launch intent, nothing is started and no listener is registered.
        if (launchIntent == null) return
        // If the intent does not resolve, the app is not started, but monitoring is still set up
        // below.
        if (launchIntent.resolveActivity(pm) != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            App.instance.startActivity(launchIntent)
        }
        val am = App.instance.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        // A launch that is still waiting is replaced, so its file is not played as well.
        releaseAudioListeners()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recordingCallback = object : AudioManager.AudioRecordingCallback() {
                override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>?) {
                    super.onRecordingConfigChanged(configs)
                    // Any non-empty list of active recording configurations triggers playback. The
                    // list is not filtered by the launched package.
                    if (configs.isNullOrEmpty().not()) {
                        Log.e("AudioHelper", "AudioManager onRecordingConfigChanged $configs")
                        AudioPlayer.play(path)
                        releaseAudioListeners()
                    }
                }
            }
            am.registerAudioRecordingCallback(recordingCallback!!, null)
        } else {
            focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
                onFocusChange(path, focusChange)
            }
            // This app takes focus here. When the launched app later takes focus, the change
            // reaches onFocusChange.
            am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
    }
}
