/*
 * Runs a free-trial demo chat: on open, a coroutine reveals a scripted exchange of text and voice
 * bubbles, with sounds and a playback animation, and then shows the input bar. The user picks a
 * girl or boy voice, and each send posts a canned phrase; its paired audio then plays as a reply
 * bubble and the next phrase is loaded. modeType, phraseIndex, currentAudio and elapsedSeconds are
 * shared by the click handlers and the send coroutine. The voice bar, the original button and back
 * navigation all lead to PayActivity, except that back goes to MainActivity for VIP users.
 */
package com.almefen.app.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.`fun`.report.sdk.FunReportSdk
import com.lorsalin.video.base.BaseActivity
import com.lorsalin.video.common.DensityUtil
import com.tao.ai.pdd.b.R
import com.almefen.app.MainActivity
import com.almefen.app.audio.AudioPlayer
import com.almefen.app.audio.RecordManager
import com.almefen.app.audio.TTSManager
import com.almefen.app.common.AppPreferences
import com.almefen.app.common.UserManager
import app.binding.FreeTrialBinding
import com.almefen.app.dialog.ConfirmDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class FreeTrialActivity : BaseActivity() {

    /**
     * Inflated on first access, which happens in onCreate when setContentView runs, so the views
     * exist before initView touches them.
     */
    private val binding by lazy {
        FreeTrialBinding.inflate(layoutInflater)
    }

    private var startTime: Long = 0
    private var keyboardMode = false

    /**
     * The girl and boy buttons set this to 0 or 1; onSendClick, onSendSuccess and isRecordMode
     * branch on it.
     */
    private var modeType: Int = 0 //0-虚拟女友，1-虚拟男友
    private var phraseIndex = 0
    /**
     * Audio played by the reply bubble; onSendClick and the girl and boy buttons replace it with
     * the audio paired with the current phrase.
     */
    private var currentAudio = "girl_3.wav"
    /**
     * Reply length in seconds; 0 means use the 3-second default for both the label and the
     * animation.
     */
    private var elapsedSeconds = 0
    private var recording = false
    private var recordJob: Job? = null

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onPermissionResult(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.statusBarColor = DensityUtil.getColor(R.color.bg_pay)
        setContentView(binding.root)
        // Recorded before any view setup, so it is stored even if the user leaves during the
        // scripted intro.
        AppPreferences.markFreeRetrialShown()
        initView()
        FunReportSdk.b().onEvent("free_trial_show")
    }

    override fun onDestroy() {
        // Releases the shared player, because clips started here may still be playing when the
        // screen closes.
        AudioPlayer.release()
        super.onDestroy()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        val b = binding
        // Level 3 is the idle frame of the voice icons; showVoicePlayAnim also returns to it when
        // it ends.
        b.voice2.setImageLevel(3)
        b.voice5.setImageLevel(3)
        b.newVoice.setImageLevel(3)

        phraseIndex = 0
        b.input.setText(girlPhrases[0].first)

        // The timeline is t≈1.0 s caption, 1.5 s first text, 3.0 s reply, 3.5 s autoplay, 6.0 s
        // own voice, 7.5 s second reply, 8.0 s autoplay and 10.0 s input bar. Each pause after an
        // autoplay equals that bubble's animation length (2500 and 2000 ms). lifecycleScope
        // cancels the sequence if the activity is destroyed.
        lifecycleScope.launch {
            //首次进入，发了一条文字
            delay(1000)
            b.tv1.alpha = 0f
            b.tv1.isVisible = true
            b.tv1.animate().alpha(1f).start()

            delay(500)
            playSendSound()
            b.layer1.alpha = 0f
            b.layer1.isVisible = true
            b.layer1.animate().alpha(1f).setDuration(500).start()

            //对方立即回复语音
            delay(1500)
            b.layer2.alpha = 0f
            b.layer2.isVisible = true
            b.layer2.animate().alpha(1f).setDuration(500).start()

            //自动播放
            delay(500)
            b.msg2.performClick()

            //自己发语音
            delay(2500)
            playSendSound()
            b.layer3.alpha = 0f
            b.layer3.isVisible = true
            b.layer3.animate().alpha(1f).setDuration(500).start()

            //自动回复
            delay(1500)
            b.layer4.alpha = 0f
            b.layer4.isVisible = true
            b.layer4.animate().alpha(1f).setDuration(500).start()
            delay(500)
            b.msg5.performClick()

            delay(2000)
            //显示底部
            b.bottom.isVisible = true
            b.voiceGuide.isVisible = true
        }

        b.send.setOnClickListener {
            // Hides the previous reply bubble so that onSendSuccess can fade it in again from
            // alpha 0.
            b.layer5.isVisible = false
            onSendClick()
        }

        b.msg2.setOnClickListener {
            AudioPlayer.playSource("girl_1.wav", true)
            showVoicePlayAnim(b.voice2, 2500)
        }
        b.msg5.setOnClickListener {
            AudioPlayer.playSource("girl_2.wav", true)
            showVoicePlayAnim(b.voice5, 2000)
        }
        b.newMsg.setOnClickListener {
            b.newDot.isGone = true
            AudioPlayer.playSource(currentAudio, currentAudio == "girl_3.wav")
            // For example, elapsedSeconds 0 gives a 3000 ms animation, and 4 gives 4000 ms.
            showVoicePlayAnim(b.newVoice, if (elapsedSeconds > 0) elapsedSeconds * 1000L else 3000)
        }

        b.girl.setOnClickListener {
            alignLayerTo(it)
            modeType = 0
            phraseIndex = 0
            // In keyboard mode the input is hidden, so the text and audio are left as they are;
            // phraseIndex is still reset.
            if (!keyboardMode) {
                b.input.setText(girlPhrases[0].first)
                currentAudio = girlPhrases[phraseIndex].second
            }
            FunReportSdk.b().onEvent("free_g")
        }
        b.boy.setOnClickListener {
            alignLayerTo(it)
            modeType = 1
            phraseIndex = 0
            if (!keyboardMode) {
                b.input.setText(boyPhrases[0].first)
                currentAudio = boyPhrases[phraseIndex].second
            }
            FunReportSdk.b().onEvent("free_b")
        }

        b.original.setOnClickListener {
            PayActivity.start(this)
            finish()
        }

        b.toggle.setOnClickListener {
            //重置新提示消息状态
            elapsedSeconds = 0
            // Despite the name, true shows the voice bar and hides the text input and send button.
            keyboardMode = !keyboardMode
            if (keyboardMode) {
                b.toggle.setImageResource(R.drawable.ic_keyboard)
                b.voiceGuide.isGone = true

                b.voiceBar.isVisible = true
                b.add.isVisible = true
                b.emoji.isVisible = true

                b.input.isInvisible = true
                b.send.isInvisible = true
            } else {
                b.toggle.setImageResource(R.drawable.ic_voice_input)
                b.voiceGuide.isVisible = true

                b.voiceBar.isGone = true
                b.add.isGone = true
                b.emoji.isGone = true

                b.input.isVisible = true
                b.send.isVisible = true
            }
        }

        // Returns true to consume every event of the gesture. The event is reported for each
        // event, but the dialog opens only on ACTION_DOWN, so one touch opens one dialog.
        b.voiceBar.setOnTouchListener { _, event ->
            FunReportSdk.b().onEvent("free_trial_voice_click")
            if (event.action == MotionEvent.ACTION_DOWN) {
                showVipGuide()
            }
            true
        }
    }

    /**
     * Centres the select marker under the tapped option by constraining both its start and end to
     * that view; assigning layoutParams back triggers the relayout.
     */
    private fun alignLayerTo(view: View) {
        val selectIcon = binding.select
        val lp = selectIcon.layoutParams as ConstraintLayout.LayoutParams
        lp.startToStart = view.id
        lp.endToEnd = view.id
        selectIcon.layoutParams = lp
    }

    private fun showVipGuide() {
        ConfirmDialog(this) {
            PayActivity.Companion.start(this)
            finish()
        }.show()
    }

    private fun playSendSound() {
        AudioPlayer.playSource("send.mp3", true)
    }

    private fun showVoicePlayAnim(view: ImageView, duration: Long) {
        //显示播放状态
        lifecycleScope.launch {
            // Cycles levels 0,1,2,3 every 500 ms; with 2500 ms the frames are 0,1,2,3,0. When time
            // runs out, the null result resets the icon to idle level 3.
            withTimeoutOrNull(duration) {
                (0..60).forEach {
                    view.setImageLevel(it % 4)
                    delay(500)
                }
            } ?: view.setImageLevel(3)
        }
    }

    override fun onBackPressed() {
        // super finishes this activity, and then the next screen is chosen by VIP status.
        super.onBackPressed()
        if (UserManager.isVip()) {
            MainActivity.start(this)
        } else {
            PayActivity.Companion.start(this)
        }
    }

    private fun stopRecord() {
        // The overlay and the wave are stopped even when no recording is active.
        binding.voiceLayout.isGone = true
        binding.wave.stop()
        if (!recording) {
            return
        }
        recordJob?.cancel()
        if (isRecordMode()) {
            if (RecordManager.getInstance().isRecording()) {
                RecordManager.getInstance().stopRecording()
            }
        } else {
            // Whole seconds, rounded down: 4700 ms since startTime gives 4, which then sizes the
            // reply label and animation.
            elapsedSeconds = ((System.currentTimeMillis() - startTime) / 1000).toInt()
            TTSManager.stopAsr()
        }
    }

    private fun isRecordMode(): Boolean {
        return modeType == 2
    }

    private fun onPermissionResult(granted: Boolean) {
        if (!granted) {
            DensityUtil.showToast(R.string.please_allow_audio_record_permission)
        }
    }

    /**
     * If the calling job is cancelled during the 30-second delay, stopRecord is never reached.
     */
    private suspend fun startRecordTimeout() {
        delay(30 * 1000)
        if (recording) {
            stopRecord()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FreeTrialActivity::class.java))
        }

        /**
         * Each pair holds the phrase shown in the input and the audio played as its reply. Both
         * lists hold three entries and share phraseIndex, which the mode buttons reset to 0.
         */
        private val girlPhrases = listOf(
            "小哥哥带我好不好？" to "girl_3.wav",
            "小哥哥，我可不可爱？" to "http://media.example/sandbox/2022/06/16/3322B6D20A4EFD8AE78338C9D2E8D227.mp3",
            "小哥哥你是哪里的呀？" to "http://media.example/sandbox/2022/06/16/6A97AD92007780B14B356CE1E91AA7D5.mp3",
        )
        private val boyPhrases = listOf(
            "宝宝，你在干嘛呀？" to "http://media.example/sandbox/2022/06/16/BE13B2386059D59082104119B7B7B60E.mp3",
            "宝宝，别不理我呀" to "http://media.example/sandbox/2022/06/16/99FA575DF6BE4B1D3517866C3D74DBAF.mp3",
            "宝贝，今天上课累不累呀？" to "http://media.example/sandbox/2022/06/16/BAEC666F62CA0A593EA1FB4258A943D2.mp3",
        )
    }

    private fun onSendClick() {
        if (keyboardMode) {
            // In this mode the send button is invisible, and nothing is sent.
            return
        }

        when(modeType) {
            0 -> {
                // Set before the coroutine starts, so the reply plays the audio of the phrase just
                // sent, not the next one.
                currentAudio = girlPhrases[phraseIndex].second
                onSendSuccess {
                    if (!keyboardMode) {
                        phraseIndex++
                        if (phraseIndex >= girlPhrases.size) {
                            phraseIndex = 0
                        }
                        binding.input.setText(girlPhrases[phraseIndex].first)
                    }
                }
            }
            1 -> {
                currentAudio = boyPhrases[phraseIndex].second
                onSendSuccess {
                    if (!keyboardMode) {
                        phraseIndex++
                        if (phraseIndex >= boyPhrases.size) {
                            phraseIndex = 0
                        }
                        binding.input.setText(boyPhrases[phraseIndex].first)
                    }
                }
            }
        }
    }

    /**
     * Fades in the reply bubble with the avatar for the current mode and a length label, plays the
     * send sound, then autoplays it after 500 ms. The done callback then runs and advances the
     * phrase.
     */
    private fun onSendSuccess(done: (() -> Unit)?) = lifecycleScope.launch {
        val b = binding
        delay(300)
        b.layer5.alpha = 0f
        b.layer5.isVisible = true
        b.head5.setImageResource(if (modeType == 0) R.drawable.ic_chat_girl else R.drawable.ic_chat_boy_new)
        b.newDot.isVisible = true
        // The label shows seconds with a trailing quote mark, for example 3" when elapsedSeconds
        // is 0.
        b.newMsg.text = "${if (elapsedSeconds > 0) elapsedSeconds else 3}\""
        playSendSound()

        delay(500)
        b.newMsg.performClick()
        done?.invoke()
    }
}
