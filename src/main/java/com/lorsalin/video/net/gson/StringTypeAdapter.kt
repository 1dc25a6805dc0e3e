/*
 * Lets Gson accept strings, numbers, booleans and null for String fields and turns each into text.
 * It uses the empty string for null, objects and arrays.
 */
package com.lorsalin.video.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 自定义的Gson类型适配器，用于处理String类型的JSON字段。
 * 可以处理多种JSON数据类型，包括字符串、数字、布尔值和null。
 */
class StringTypeAdapter : TypeAdapter<String>() {
    override fun read(reader: JsonReader?): String {
        // 根据JSON的类型进行相应的处理
        return when (reader?.peek()) {
            // A number keeps its literal text, so 1.50 stays "1.50" rather than becoming "1.5".
            JsonToken.STRING, JsonToken.NUMBER -> reader!!.nextString()
            JsonToken.BOOLEAN -> reader!!.nextBoolean().toString()
            JsonToken.NULL -> reader!!.nextNull().let { "" }
            else -> reader?.skipValue().let { "" }
        }
    }

    override fun write(writer: JsonWriter?, value: String?) {
        // 直接写入String值
        writer?.value(value)
    }
}
