package app.entity

import com.almefen.app.voice.VoiceItem
import com.tao.ai.pdd.b.R

/**
 * Background music mixed under a recording. source is the bundled asset's file name, copied into
 * the resource directory; an empty source means no music. Only source takes part in equals.
 */
data class Bgm(val source: String = "") : VoiceItem() {

    constructor(title: String, iconRes: Int, source: String) : this(source) {
        this.title = title
        this.iconRes = iconRes
    }

    companion object {
        private val original = Bgm("无音乐", R.drawable.ic_bgm_none, "")

        private val all: List<Bgm> = listOf(
            original,
            Bgm("欢快", R.drawable.ic_bgm_happy, "bgm_1.mp3"),
            Bgm("浪漫", R.drawable.ic_bgm_romantic, "bgm_2.mp3"),
            Bgm("悬疑", R.drawable.ic_bgm_suspense, "bgm_3.mp3"),
            Bgm("搞笑", R.drawable.ic_bgm_funny, "bgm_4.mp3"),
            Bgm("抒情", R.drawable.ic_bgm_lyric, "bgm_5.mp3"),
        )

        fun getOriginal(): Bgm = original

        /**
         * The original entry first, then every bundled piece.
         */
        fun getAll(): List<Bgm> = all
    }
}
