/*
 * Text-to-speech screen: the typed text is synthesized in the chosen voice by TTSManager into an
 * audio file, which is then played, and the pitch and speed bars rerun a SoundTouch effect on that
 * file into a separate temp file. filePath holds the latest synthesized or cached file and
 * tempPath the latest effect output, and rename and export act on whichever is newer. A voice must
 * be synthesized before the bars do anything, since they refuse touches while filePath is empty.
 * canStart gates every action, and isSynthesizing blocks new work until the pending TTS callback
 * arrives.
 */
package com.almefen.app.voice

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import com.lorsalin.video.base.BaseFragment
import com.lorsalin.video.common.DensityUtil
import com.lorsalin.video.common.ThreadHelper
import com.lorsalin.video.utils.FileUtil
import com.tao.ai.pdd.b.R
import com.almefen.app.App
import com.almefen.app.audio.AudioHelper
import com.almefen.app.audio.AudioPlayer
import com.almefen.app.audio.TTSManager
import com.almefen.app.common.UserManager
import com.almefen.app.common.showShareDialog
import com.almefen.app.dialog.InputDialog
import app.binding.FragmentTextToVoiceBinding
import dialog.MessageDialog
import app.entity.Effect
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import java.io.File
import java.util.regex.Pattern

class TtsFragment : BaseFragment() {
    private val binding by lazy { FragmentTextToVoiceBinding.inflate(layoutInflater) }
    private val adapter = VoiceItemAdapter()
    /**
     * Empty until the first successful synthesis or cache hit, and only set from those paths.
     */
    private var filePath = ""

    /** 新的变声文件（变声后会产生新的文件，需要缓存） */
    private var tempPath = ""

    /** 正在合成语音，此时先不合成新的语音 */
    private var isSynthesizing = false
    /**
     * One replayed slot plus one extra slot with DROP_OLDEST means tryEmit never fails; a burst of
     * moves keeps only the newest progress.
     */
    private val pitchFlow = MutableSharedFlow<Int>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val speedFlow = MutableSharedFlow<Int>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Shared by the LengthFilter and the counter text.
     */
    private val maxLength = 60
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * The effect output wins when present; with tempPath "" this returns filePath.
     */
    private fun currentMp3Path(): String {
        return tempPath.ifEmpty { filePath }
    }

    /**
     * Checks run in order and stop at the first failure: VIP first, then a pending synthesis, then
     * blank input, the last two showing a toast.
     */
    private fun canStart(): Boolean {
        if (!UserManager.requireVip(App.instance)) {
            return false
        }
        if (isSynthesizing) {
            DensityUtil.showToast(R.string.text_is_synthesizing_and_wait)
            return false
        }
        if (binding.input.text.toString().trim().isEmpty()) {
            DensityUtil.showToast(binding.input.hint)
            return false
        }
        return true
    }

    /**
     * Both values are read from the bars rather than the flows, and the source is always filePath,
     * so effects never stack. For example, /x/voice.mp3 is written to /x/voice-tmp.mp3. A failed
     * run leaves tempPath unchanged.
     */
    private fun processAudio() {
        val pitch = binding.pitchSeekBar.progress
        val speed = binding.speedSeekBar.progress
        val path = filePath
        val file = File(path)
        val outputFile = File(file.getParent(), file.nameWithoutExtension + "-tmp." + file.extension)
        AudioHelper.effectBySoundTouch(path, outputFile.absolutePath, pitch, speed) { result ->
            if (result.isNotEmpty()) {
                tempPath = result
                AudioPlayer.play(result)
            } else {
                DensityUtil.showToast(R.string.failed_to_change)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            recyclerView.apply {
                layoutManager = VoiceLayoutManager(hostActivity)
                adapter = this@TtsFragment.adapter
            }
            adapter.setItems(Effect.allVoices)
            // Selecting a voice uses the same gate as the buttons.
            adapter.setSelectionAllowed { canStart() }
            // Only runs with non-empty input. bindVoice resets both bars to the voice's defaults,
            // and tempPath is cleared so an old effect file isn't exported.
            adapter.setOnItemClickListener { data ->
                val input = binding.input.text.toString().trim()
                if (data is Effect && input.isNotEmpty()) {
                    bindVoice(data)
                    tempPath = ""
                    synthesizeText(input, data)
                }
            }
            convertButton.setOnClickListener {
                val text = input.text.toString().trim()
                if (text.isNotEmpty()) {
                    if (canStart()) {
                        // As with picking a voice, the old effect file is dropped.
                        tempPath = ""
                        (adapter.getFirstSelected() as? Effect)?.let { synthesizeText(text, it) }
                    }
                } else {
                    DensityUtil.showToast(input.hint)
                }
            }
            // Matches any character outside the CJK range, Latin letters, digits and punctuation,
            // so spaces are stripped too.
            val pattern = Pattern.compile("[^\u4e00-\u9fa5a-zA-Z0-9\\p{P}]")
            // Filters run in order: each inserted chunk is cleaned and trimmed first, then the
            // total is capped at 60 characters.
            input.filters = arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
                pattern.matcher(source).replaceAll("")
                    .trim()
            }, InputFilter.LengthFilter(maxLength))
            input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Counts trimmed text, for example "12/60".
                    binding.counter.text = "${binding.input.text.toString().trim().length}/$maxLength"
                }
            })
            // Triggers the watcher once so the counter starts at "0/60".
            input.setText("")

            /** 重命名保存 */
            renameButton.setOnClickListener {
                if (canStart()) {
                    // The suggested name is the first 10 characters of the input.
                    val input = binding.input.text.toString().trim().take(10)
                    InputDialog(hostActivity, input) { dialog, newName ->
                        val ext = File(currentMp3Path()).extension
                        // Keeps the extension of the current file, so a renamed effect file stays
                        // the same format.
                        val dstPath = "${AudioHelper.voiceDir}/$newName.$ext"
                        // 重命名操作
                        val action = {
                            ThreadHelper.runInBackground {
                                // The copy runs on the IO thread and the toast is posted back to
                                // main. A failed copy shows nothing. Copied, not moved, so the
                                // page's file stays for later changes and export.
                                if (runCatching { File(currentMp3Path()).copyTo(File(dstPath), true) }.isSuccess) {
                                    ThreadHelper.runOnMain { DensityUtil.showToast(R.string.save_success) }
                                }
                            }
                        }
                        // An existing name first asks for confirmation, and the copy then
                        // overwrites it because copyTo is called with overwrite set to true.
                        if (FileUtil.exists(dstPath)) {
                            MessageDialog(hostActivity).setMessage(getString(R.string.file_name_replace_tip))
                                .setPositiveButton(getString(R.string.ok)) {
                                    dialog.dismiss()
                                    action()
                                }.show()
                        } else {
                            dialog.dismiss()
                            action()
                        }
                    }.show()
                }
            }
            /** 导出保存 */
            exportButton.setOnClickListener {
                // The export format is picked in the share dialog and applied to the current file.
                if (canStart()) {
                    showShareDialog(hostActivity) { format ->
                        AudioHelper.launchAndMonitor(currentMp3Path(), format)
                    }
                }
            }
            /** 调节音调 */
            pitchSeekBar.setOnTouchListener { _, _ ->
                !canStart() || filePath.isEmpty()
            }
            // The touch listener above returns true to consume the touch, which freezes the bar
            // while canStart fails or before any file exists. Only user moves emit, so the
            // progress values set in bindVoice never start an effect run.
            pitchSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        pitchFlow.tryEmit(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            /** 调节速度 */
            speedSeekBar.setOnTouchListener { _, _ ->
                !canStart() || filePath.isEmpty()
            }
            // Same gating and emit rule as the pitch bar.
            speedSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        speedFlow.tryEmit(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })

        }
        // 默认音色为第一个
        /** 绑定音色 */
        bindVoice(Effect.allVoices.first())
        /** 变声 */
        lifecycleScope.launch {
            // Repeats are dropped, and sample passes the latest value at most once every 500 ms,
            // so a drag starts a few effect runs rather than one per tick. The collection is tied
            // to lifecycleScope.
            pitchFlow.distinctUntilChanged()
                .sample(500L)
                .collect {
                    processAudio()
                }
        }
        lifecycleScope.launch {
            // Either bar triggers the same run, which reads both bars.
            speedFlow.distinctUntilChanged()
                .sample(500L)
                .collect {
                    processAudio()
                }
        }
    }

    /**
     * The output path is derived from the text and the voice command, so an identical pair reuses
     * the file already on disk.
     */
    private fun synthesizeText(text: String, effect: Effect) {
        val outputFile = TTSManager.buildOutputPath(text, effect.command)
        // 已有合成文件则直接播放
        if (FileUtil.exists(outputFile)) {
            // A cache hit never sets isSynthesizing and doesn't call stop before playing.
            filePath = outputFile
            AudioPlayer.play(outputFile)
            return
        }
        // The flag is set before the request and cleared in both callbacks; filePath changes only
        // on success.
        isSynthesizing = true
        AudioPlayer.stop()
        DensityUtil.showToast(R.string.text_is_synthesizing)
        val callback = object : TTSManager.TtsCallback {
            override fun onSynthesizeFinish(outputFile: String) {
                filePath = outputFile
                isSynthesizing = false
                AudioPlayer.play(outputFile)
            }

            override fun onFailure() {
                isSynthesizing = false
                DensityUtil.showToast(R.string.failed_to_synthesize)
            }
        }
        TTSManager.synthesize(text, effect.command, outputFile, callback)
    }

    /**
     * Progress is set from code, so fromUser is false and no flow emits.
     */
    private fun bindVoice(data: Effect) {
        binding.icon.setImageResource(data.iconRes)
        binding.title.setText(data.title)
        binding.speedSeekBar.progress = data.speed
        binding.pitchSeekBar.progress = data.pitch
    }
}
