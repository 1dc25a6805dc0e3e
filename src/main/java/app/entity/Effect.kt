package app.entity

import com.almefen.app.voice.VoiceItem
import com.tao.ai.pdd.b.R

/**
 * A voice effect. Only type, command, pitch and speed take part in equals and hashCode, so a
 * stored copy selects the same list entry and the same processing reuses its cached output.
 *
 * type 0: the original recording; 1: speech recognized and spoken again by the TTS speaker named
 * in command; 2: pitch and speed changed by SoundTouch; 3: the ffmpeg audio filter in command.
 * pitch and speed use the seek bars' scale 0..100, where 50 leaves the voice unchanged.
 */
data class Effect(
    val type: Int = 0,
    val command: String = "",
    val pitch: Int = 50,
    val speed: Int = 50,
) : VoiceItem() {

    constructor(title: String, iconRes: Int, type: Int, command: String = "", pitch: Int = 50, speed: Int = 50) :
            this(type, command, pitch, speed) {
        this.title = title
        this.iconRes = iconRes
    }

    companion object {
        private val original = Effect("原声", R.drawable.ic_effect_original, 0)

        private val uncle = Effect("大叔", R.drawable.ic_effect_uncle, 2, pitch = 35, speed = 48)
        private val elder = Effect("老人", R.drawable.ic_effect_elder, 2, pitch = 40, speed = 40)
        private val male = Effect("磁性男声", R.drawable.ic_effect_male, 1, "1")
        private val emotion = Effect("情感男声", R.drawable.ic_effect_emotion, 1, "3")
        private val echo = Effect("回声", R.drawable.ic_effect_echo, 3, "aecho=0.8:0.88:60:0.4")
        private val phone = Effect("电话", R.drawable.ic_effect_phone, 3, "highpass=f=300,lowpass=f=3400")

        private val loli = Effect("萝莉", R.drawable.ic_effect_loli, 2, pitch = 75, speed = 55)
        private val lady = Effect("御姐", R.drawable.ic_effect_lady, 2, pitch = 62, speed = 50)
        private val female = Effect("甜美女声", R.drawable.ic_effect_female, 1, "0")
        private val child = Effect("可爱童声", R.drawable.ic_effect_child, 1, "4")
        private val vibrato = Effect("颤音", R.drawable.ic_effect_vibrato, 3, "vibrato=f=6:d=0.4")
        private val ethereal = Effect("空灵", R.drawable.ic_effect_ethereal, 3, "aecho=0.8:0.9:1000:0.3")

        val maleEffects: List<Effect> = listOf(uncle, elder, male, emotion, echo, phone)

        val femaleEffects: List<Effect> = listOf(loli, lady, female, child, vibrato, ethereal)

        /**
         * The TTS voices; command is the speaker id.
         */
        val allVoices: List<Effect> = listOf(female, male, emotion, child)

        fun getOriginal(): Effect = original

        /**
         * The float panel's effects until the user picks their own.
         */
        fun getRecommended(): List<Effect> = listOf(uncle, loli, lady, echo)
    }
}
