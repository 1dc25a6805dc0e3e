/*
 * Converts JSON numbers, numeric strings and null into a Double for Gson, using 0.0 where no
 * number can be read.
 */
package com.lorsalin.video.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 自定义的Gson类型适配器，用于处理Double类型的JSON字段。
 * 可以处理多种JSON数据类型，包括数字、字符串和null。
 */
class DoubleTypeAdapter : TypeAdapter<Double>() {
    override fun read(reader: JsonReader?): Double {
        // 根据JSON的类型进行相应的处理
        return when (reader?.peek()) {
            JsonToken.NUMBER -> reader!!.nextDouble()
            // A quoted "3.5" gives 3.5, while text that is not a number, such as "n/a", gives 0.0.
            JsonToken.STRING -> reader!!.nextString().toDoubleOrNull() ?: 0.0
            JsonToken.NULL -> reader!!.nextNull().let { 0.0 }
            else -> reader?.skipValue().let { 0.0 }
        }
    }

    override fun write(writer: JsonWriter?, value: Double?) {
        writer?.value(value)
    }
}
