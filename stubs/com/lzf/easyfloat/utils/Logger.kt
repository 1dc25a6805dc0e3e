// Stand-in for the float-window library's logger (utils.Logger): e(message) writes a message to the
// log.
package com.lzf.easyfloat.utils

import android.util.Log

object Logger {
    private const val TAG = "FloatWindow"

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
