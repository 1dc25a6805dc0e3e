/*
 * Turns text into a WAV file through the speech SDK's online synthesizer, and can first run speech
 * recognition to get that text. synthesize sets the speaker and target path. The SDK then calls
 * onSynthesizeStart, which opens a .pcm file, then onSynthesizeDataArrived for each chunk. Last
 * comes onSynthesizeFinish, which closes the streams, converts the PCM to WAV on the IO dispatcher
 * and reports the path on the main thread. startAsr begins recognition, and a final result in
 * onEvent calls synthesize with the speaker and destination stored by startAsr, so one callback
 * covers both stages.
 */
package com.almefen.app.audio

import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode
import com.lorsalin.video.common.gson
import com.lorsalin.video.utils.LogUtils
import com.almefen.app.App
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * One request at a time: listener, wavPath, speaker and both streams are shared, so a new
 * synthesize or startAsr call replaces the previous caller's state.
 */
object TTSManager : SpeechSynthesizerListener, EventListener {
    /**
     * Created on the first synthesize call; if the SDK returns no instance it stays null and the
     * synthesizer calls are skipped.
     */
    private var synthesizer: SpeechSynthesizer? = null
    /**
     * Set in onSynthesizeStart from wavPath and read in onSynthesizeFinish as the conversion
     * input.
     */
    var pcmPath: String? = null
        private set
    var wavPath: String? = null
        private set
    /**
     * Callback for the current request; set to null once it has been told of success or failure,
     * so later callbacks reach no one.
     */
    var listener: TtsCallback? = null

    /**
     * Opened for each utterance in onSynthesizeStart and closed in onSynthesizeFinish or onError;
     * bufStream wraps this stream.
     */
    private var outputStream: FileOutputStream? = null
    private var bufStream: BufferedOutputStream? = null

    /**
     * Final recognized text; reset at asr.ready and checked at asr.finish to tell whether anything
     * was recognized.
     */
    private var asrText: String? = null

    private fun initSynthesizer() {
        synthesizer = SpeechSynthesizer.getInstance()
        if (synthesizer == null) return
        synthesizer!!.setContext(App.instance)
        synthesizer!!.setSpeechSynthesizerListener(this)
        try {
            // The app id and keys come from the manifest meta-data; if the lookup throws, the
            // exception is logged and initTts still runs.
            val appInfo = App.instance.packageManager.getApplicationInfo(
                App.instance.packageName, PackageManager.GET_META_DATA
            )
            synthesizer!!.setAppId(
                appInfo.metaData.getInt("com.baidu.speech.APP_ID").toString()
            )
            synthesizer!!.setApiKey(
                appInfo.metaData.getString("com.baidu.speech.API_KEY"),
                appInfo.metaData.getString("com.baidu.speech.SECRET_KEY")
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The result code is only logged, not checked.
        val result = synthesizer!!.initTts(TtsMode.ONLINE)
        Log.e("tts", "tts init $result")
    }

    override fun onError(utteranceId: String?, error: SpeechError) {
        Log.e("tts", error.toString())
        // The streams opened by onSynthesizeStart are closed, as onSynthesizeFinish would.
        runCatching { bufStream?.close() }
        bufStream = null
        outputStream = null
        // Clearing the listener keeps later callbacks for this request from reporting again.
        listener?.onFailure()
        listener = null
    }

    override fun onSpeechStart(utteranceId: String) {}
    override fun onSpeechProgressChanged(utteranceId: String, progress: Int) {}
    override fun onSpeechFinish(utteranceId: String) {}

    /**
     * Kept so the recognition path can pass the caller's speaker on to synthesize.
     */
    private var speaker: String = "0"

    private fun initEventManager() {
        eventManager = EventManagerFactory.create(App.instance, "asr")
        eventManager?.registerListener(this)
    }

    fun synthesize(text: String, speaker: String, outPath: String?, listener: TtsCallback) {
        if (synthesizer == null) {
            initSynthesizer()
        }
        this.listener = listener
        this.speaker = speaker
        synthesizer?.setParam(SpeechSynthesizer.PARAM_SPEAKER, speaker)
        // onSynthesizeStart derives the .pcm path from wavPath.
        wavPath = outPath ?: buildOutputPath(text, speaker)
        // Output arrives through the SpeechSynthesizerListener methods below, starting with
        // onSynthesizeStart.
        synthesizer?.synthesize(text)
    }

    override fun onSynthesizeDataArrived(utteranceId: String, data: ByteArray, progress: Int, engineType: Int) {
        try {
            // Chunks are written in arrival order; when bufStream is null, because
            // onSynthesizeStart failed, the write is skipped.
            bufStream?.write(data)
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onFailure()
            listener = null
        }
    }

    override fun onSynthesizeFinish(utteranceId: String) {
        try {
            // Flushing before closing pushes the buffered bytes into the file before the
            // conversion reads it.
            bufStream?.flush()
            bufStream?.close()
            bufStream = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            outputStream?.flush()
            outputStream?.close()
            outputStream = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The conversion runs off the main thread, and the listener is read and cleared on the
        // main thread only after the conversion is done.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                // Converts the .pcm at pcmPath into the file at wavPath, using 16000 Hz,
                // 16-bit and mono.
                pcmToWav(pcmPath, wavPath, 16000, 16, 1, true)
            }
            withContext(Dispatchers.Main) {
                // A null wavPath is reported as an empty string.
                listener?.onSynthesizeFinish(wavPath ?: "")
                listener = null
            }
        }
    }

    override fun onSynthesizeStart(utteranceId: String) {
        try {
            // wavPath must be set before this runs, which synthesize does; otherwise the !! throws
            // and the failure path below is taken.
            pcmPath = AudioHelper.replaceExtension(wavPath!!, ".pcm")
            val pcmFile = File(pcmPath!!)
            // Any existing file is replaced, so each utterance starts from an empty PCM file.
            if (pcmFile.exists()) {
                pcmFile.delete()
            }
            pcmFile.createNewFile()
            outputStream = FileOutputStream(pcmFile)
            bufStream = BufferedOutputStream(outputStream)
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onFailure()
            listener = null
        }
    }

    fun buildOutputPath(text: String, speaker: String): String {
        // Equal text and speaker give the same file, so a repeat overwrites it; for example, text
        // "hi" with speaker "0" gives ttsDir + "/3329_0.wav", since "hi".hashCode() is 3329.
        return AudioHelper.ttsDir + "/${text.hashCode()}_${speaker}.wav"
    }

    interface TtsCallback {
        fun onSynthesizeFinish(path: String)
        fun onFailure()
    }

    private var eventManager: EventManager? = null

    fun startAsr(speaker: String, srcPath: String?, dstPath: String?, listener: TtsCallback) {
        if (eventManager == null) {
            initEventManager()
        }
        this.listener = listener
        this.speaker = speaker
        // dstPath is kept in wavPath and passed to synthesize as outPath once a final result
        // arrives.
        this.wavPath = dstPath
        val params: MutableMap<String, Any> = linkedMapOf()
        params["disable-punctuation"] = true
        params["pid"] = 1537
        params["accept-audio-volume"] = false
        params["vad"] = "touch"
        // "infile" is sent only when srcPath is given.
        if (srcPath != null) {
            params["infile"] = srcPath
        }
        // The map is serialized with Gson into the JSON string sent with asr.start.
        val json = gson().toJson(params)
        eventManager?.send("asr.start", json, null, 0, 0)
    }

    fun stopAsr() {
        // Results from before the stop still arrive through onEvent.
        eventManager?.send("asr.stop", "{}", null, 0, 0)
    }

    override fun onEvent(name: String?, params: String?, data: ByteArray?, offset: Int, length: Int) {
        LogUtils.d("TTSManager onEvent $name $params")
        when (name) {
            "asr.ready" -> {
                // Clears text from an earlier session so asr.finish can tell whether this one
                // produced a result.
                asrText = null
            }
            // 识别相关的错误
            "asr.error" -> {
                listener?.onFailure()
                listener = null
            }
            "asr.partial" -> {
                if (params == null) return
                try {
                    JSONObject(params).let {
                        // Only final results start synthesis; other result types are ignored.
                        if ("final_result" == it.optString("result_type")) {
                            asrText = it.optString("best_result")
                            if (!asrText.isNullOrEmpty()) {
                                // Digit-only text is split into comma-separated digits, for
                                // example "123" becomes "1,2,3".
                                if (asrText?.let { TextUtils.isDigitsOnly(it) } == true) {
                                    asrText = asrText?.toCharArray()?.joinToString(",")
                                }
                                // Uses the listener, speaker and wavPath stored by startAsr; with
                                // no listener, nothing is synthesized.
                                listener?.let { synthesize(asrText ?: "", speaker, wavPath, it) }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // a malformed result is ignored
                }
            }
            "asr.finish" -> {
                // When nothing was recognized, the caller gets onSynthesizeFinish with an empty
                // path rather than onFailure, and the listener is not cleared here.
                if (asrText.isNullOrEmpty()) {
                    listener?.onSynthesizeFinish("")
                }
            }
        }
    }
}
