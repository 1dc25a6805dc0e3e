/*
 * Holds a response's status code, message and typed payload, defaulting to -1 and nulls.
 */
package com.lorsalin.video.net

/**
 * 接口返回的Root节点：code为200时表示成功，data为数据
 *
 */
class ApiResponse<T>(val code: Int = -1, val msg: String? = null, val data: T? = null) {

    fun isSuccess(): Boolean = code == 200
}
