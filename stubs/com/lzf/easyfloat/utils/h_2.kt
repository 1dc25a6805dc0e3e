// Stand-in for the float-window library's logger (utils.h_2): f(message) writes a message to the
// log.
package com.lzf.easyfloat.utils

import android.util.Log

@Suppress("ClassName")
object h_2 {
    private const val TAG = "FloatWindow"

    fun f(message: String) {
        Log.e(TAG, message)
    }
}
