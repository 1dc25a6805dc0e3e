/*
 * Reads JSON numbers, numeric strings and null into a Long for Gson, returning 0L for anything
 * that is not a whole Long, and writes Long values back unchanged.
 */
package com.lorsalin.video.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 自定义的Gson类型适配器，用于处理Long类型的JSON字段。
 * 可以处理多种JSON数据类型，包括数字、字符串和null。
 */
class LongTypeAdapter : TypeAdapter<Long>() {
    override fun read(reader: JsonReader?): Long {
        // 根据JSON的类型进行相应的处理
        return when (reader?.peek()) {
            // 不是整数时消费掉该数值，返回0
            JsonToken.NUMBER -> runCatching { reader!!.nextLong() }.onFailure { reader!!.nextDouble() }.getOrNull() ?: 0L
            // A quoted "42" gives 42, while "4.2" or "abc" gives 0L, matching the numeric branch.
            JsonToken.STRING -> reader!!.nextString().toLongOrNull() ?: 0L
            JsonToken.NULL -> reader!!.nextNull().let { 0L }
            else -> reader?.skipValue().let { 0L }
        }
    }

    override fun write(writer: JsonWriter?, value: Long?) {
        // 直接写入Long值
        writer?.value(value)
    }
}
