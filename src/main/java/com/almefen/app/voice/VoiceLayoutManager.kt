package com.almefen.app.voice

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** Four-column grid of the voices and effects to pick from. */
class VoiceLayoutManager(context: Context) : GridLayoutManager(context, 4)
