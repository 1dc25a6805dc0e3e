/*
 * Records through RecordManager, then lets the user try effects on the recording, save a named
 * copy into the voice folder or export it. Tapping an effect clears processedPath, then replays
 * recordPath or runs processRecording, which reuses a cached output or asks AudioHelper for one.
 * Save and export both read currentPath. Recording checks the permission before VIP, while save
 * and export check VIP only.
 */
package com.almefen.app.voice

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorsalin.video.base.BaseFragment
import com.lorsalin.video.common.ThreadHelper
import com.lorsalin.video.common.hasPermission
import com.lorsalin.video.common.showToast
import com.lorsalin.video.utils.FileUtil
import com.tao.ai.pdd.b.R
import com.almefen.app.MainActivity
import com.almefen.app.audio.AudioHelper
import com.almefen.app.audio.AudioPlayer
import com.almefen.app.audio.RecordManager
import com.almefen.app.common.UserManager
import com.almefen.app.common.showShareDialog
import com.almefen.app.dialog.InputDialog
import app.binding.RecordBinding
import app.entity.Effect
import dialog.MessageDialog
import java.io.File

/**
 * 录音变声: record, pick an effect, hear it, save it into the voice folder or export it to an app.
 */
class RecordFragment : BaseFragment() {
    private val binding by lazy { RecordBinding.inflate(layoutInflater) }
    private val adapter = VoiceItemAdapter()
    /**
     * Path of the last finished recording, set only in onRecordFinished. It is the source for
     * every effect and for the cache lookup.
     */
    private var recordPath = ""

    /** 变声后的文件，原声时为空 */
    private var processedPath = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /** The effect output if there is one, otherwise the raw recording. */
    private fun currentPath() = processedPath.ifEmpty { recordPath }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            recyclerView.apply {
                layoutManager = VoiceLayoutManager(hostActivity)
                adapter = this@RecordFragment.adapter
            }
            // The original comes first, so a new recording starts with the raw voice selected.
            adapter.setItems(listOf(Effect.getOriginal()) + Effect.maleEffects + Effect.femaleEffects)
            // processedPath is cleared and playback stopped before any work. If processing then
            // fails, currentPath falls back to the raw recording.
            adapter.setOnItemClickListener { item ->
                if (item is Effect) {
                    processedPath = ""
                    AudioPlayer.stop()
                    // Type 0 plays the raw recording.
                    if (item.type == 0) {
                        AudioPlayer.play(recordPath)
                    } else {
                        processRecording(item)
                    }
                }
            }
            recordButton.setOnClickListener { onRecordClick() }

            /** 重命名保存 */
            renameButton.setOnClickListener {
                if (UserManager.requireVip(hostActivity)) {
                    InputDialog(hostActivity) { dialog, newName ->
                        val ext = File(currentPath()).extension
                        // The extension comes from the file being copied. For example, saving a
                        // cached .wav effect output as hi gives voiceDir/hi.wav.
                        val dstPath = "${AudioHelper.voiceDir}/$newName.$ext"
                        // Wrapped in a lambda so both branches below run the same copy, either
                        // after the overwrite is confirmed or at once. copyTo is told to
                        // overwrite, and runCatching swallows a failed copy without showing a
                        // toast.
                        val action = {
                            ThreadHelper.runInBackground {
                                // Copied, not moved, so the page's file stays for later effects
                                // and export.
                                if (runCatching { File(currentPath()).copyTo(File(dstPath), true) }.isSuccess) {
                                    ThreadHelper.runOnMain { showToast(R.string.save_success) }
                                }
                            }
                        }
                        // The input dialog closes only after the overwrite is confirmed.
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
                if (UserManager.requireVip(hostActivity)) {
                    // The chosen format and currentPath go to AudioHelper.launchAndMonitor, so the
                    // export uses the same file a save would copy.
                    showShareDialog(hostActivity) { format ->
                        AudioHelper.launchAndMonitor(currentPath(), format)
                    }
                }
            }
        }
    }

    private fun onRecordClick() {
        // Permission is checked before VIP. Without RECORD_AUDIO the fragment hands off to
        // MainActivity.startRecord, and neither the VIP check nor recording runs.
        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            MainActivity.startRecord(hostActivity)
            return
        }
        if (!UserManager.requireVip(hostActivity)) {
            return
        }
        // The button stays disabled until onStart, onFailure or onRecordFinished re-enables it, so
        // repeated taps cannot start or stop twice while RecordManager is switching.
        binding.recordButton.isEnabled = false
        if (RecordManager.getInstance().isRecording()) {
            RecordManager.getInstance().stopRecording()
        } else {
            startRecording()
        }
    }

    private fun startRecording() {
        val callback = object : RecordManager.RecordListener {
            override fun onStart() {
                // A new recording invalidates the earlier effect output.
                adapter.selectFirstItem()
                processedPath = ""
                AudioPlayer.stop()
                binding.recordButton.isEnabled = true
                binding.recordButton.setImageResource(R.drawable.ic_float_stop)
                // The effect list stays hidden while recording and reappears in onRecordFinished,
                // once recordPath points at the new file.
                binding.effectLayout.visibility = View.GONE
            }

            override fun onProgress(timeLeft: Long) {}

            override fun onFailure() {
                showToast(R.string.failed_to_record)
                binding.recordButton.isEnabled = true
                binding.recordButton.setImageResource(R.drawable.ic_float_record)
            }

            override fun onRecordFinished(timeLeft: Long, resultPath: String) {
                recordPath = resultPath
                binding.recordButton.isEnabled = true
                binding.recordButton.setImageResource(R.drawable.ic_float_record)
                binding.effectLayout.visibility = View.VISIBLE
            }
        }
        // The listener is set before startRecording so that the onStart callback reaches this
        // fragment.
        RecordManager.getInstance().setRecordListener(callback)
        RecordManager.getInstance().startRecording()
    }

    private fun processRecording(current: Effect) {
        // Processed output is cached per recording and effect hash.
        val cachedPath = AudioHelper.ensureOutputDir(recordPath) + "/" + current.hashCode() + ".wav"
        // Effect equality and hashCode cover only type, command, pitch and speed. Tapping the same
        // effect twice on one recording therefore builds the same cachedPath, as does a separate
        // Effect with equal settings.
        if (FileUtil.exists(cachedPath)) {
            processedPath = cachedPath
            AudioPlayer.play(cachedPath)
        } else {
            showToast(R.string.voice_is_processing)
            AudioHelper.applyEffect(recordPath, current) { result ->
                if (result.isNotEmpty()) {
                    processedPath = result
                    AudioPlayer.play(result)
                } else {
                    showToast(R.string.failed_to_change)
                }
            }
        }
    }
}
