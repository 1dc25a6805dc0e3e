/*
 * Turns JSON booleans, strings, numbers and null into a Kotlin Boolean for Gson. Null, objects and
 * arrays become false, and objects and arrays are skipped.
 */
package com.lorsalin.video.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 自定义的Gson类型适配器，用于处理Boolean类型的JSON字段。
 * 可以处理多种JSON数据类型，包括布尔值、字符串、数字和null。
 */
class BooleanTypeAdapter : TypeAdapter<Boolean>() {
    override fun read(reader: JsonReader?): Boolean {
        // 根据JSON的类型进行相应的处理
        return when (reader?.peek()) {
            JsonToken.BOOLEAN -> reader!!.nextBoolean()
            // Only "true", in any letter case, gives true; "1" or "yes" gives false.
            JsonToken.STRING -> reader!!.nextString().toBoolean()
            JsonToken.NUMBER -> reader!!.nextInt() != 0
            JsonToken.NULL -> reader!!.nextNull().let { false }
            else -> reader?.skipValue().let { false }
        }
    }

    override fun write(writer: JsonWriter?, value: Boolean?) {
        // 直接写入Boolean值
        writer?.value(value)
    }
}
