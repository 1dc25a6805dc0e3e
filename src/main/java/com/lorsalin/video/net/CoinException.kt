package com.lorsalin.video.net

import java.io.IOException

/**
 * 返回接口异常
 *
 */
class CoinException(private var code: Int = -1, private var msg: String? = null) :
    IOException("$code$msg")
