/*
 * Reads JSON numbers, numeric strings and null into a Float for Gson, using 0.0f where no number
 * can be read, and writes Float values straight back.
 */
package com.lorsalin.video.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 自定义的Gson类型适配器，用于处理Float类型的JSON字段。
 * 可以处理多种JSON数据类型，包括数字、字符串和null。
 */
class FloatTypeAdapter : TypeAdapter<Float>() {
    override fun read(reader: JsonReader?): Float {
        // 根据JSON的类型进行相应的处理
        return when (reader?.peek()) {
            // The number is read as a double and then narrowed, so digits beyond float precision
            // are lost.
            JsonToken.NUMBER -> reader!!.nextDouble().toFloat()
            JsonToken.STRING -> reader!!.nextString().toFloatOrNull() ?: 0.0f
            JsonToken.NULL -> reader!!.nextNull().let { 0.0f }
            else -> reader?.skipValue().let { 0.0f }
        }
    }

    override fun write(writer: JsonWriter?, value: Float?) {
        // 直接写入Float值
        writer?.value(value)
    }
}
