/*
 * Mutable icon and title pair with no equals override, so the adapter's selection matches
 * instances, not content.
 */
package com.almefen.app.voice

open class VoiceItem {
    var iconRes: Int = 0
    var title: String = ""

}
