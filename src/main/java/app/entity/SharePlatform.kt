package app.entity

import android.graphics.drawable.Drawable

/**
 * An app that can receive a shared sound: its package and activity, the activity's label, the
 * app's name and icon.
 */
data class SharePlatform(
    val packageName: String,
    val className: String,
    val label: String,
    val appName: String,
    val icon: Drawable?,
)
