/*
 * Reads JSON numbers, numeric strings and null into an Int for Gson, returning 0 for anything that
 * is not a whole Int.
 */
package com.lorsalin.video.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 自定义的Gson类型适配器，用于将JSON中的数值或字符串转换为Int类型。
 */
class IntTypeAdapter: TypeAdapter<Int>() {
    override fun read(reader: JsonReader?): Int {
        // For 1.5, nextInt throws and the nextDouble in onFailure moves past the number, so later
        // fields stay in step; the result is 0.
        return when (reader?.peek()) {
            // 不是整数时消费掉该数值，返回0
            JsonToken.NUMBER -> runCatching { reader!!.nextInt() }.onFailure { reader!!.nextDouble() }.getOrNull() ?: 0
            JsonToken.STRING -> reader!!.nextString().toIntOrNull() ?: 0
            JsonToken.NULL -> reader!!.nextNull().let { 0 }
            else -> reader?.skipValue().let { 0 }
        }
    }

    override fun write(writer: JsonWriter?, value: Int?) {
        writer?.value(value)
    }
}
