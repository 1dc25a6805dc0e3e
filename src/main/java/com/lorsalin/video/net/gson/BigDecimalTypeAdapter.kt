/*
 * Reads a JSON value of any kind into a BigDecimal for Gson, falling back to zero instead of
 * failing, and writes BigDecimal values back unchanged.
 */
package com.lorsalin.video.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.math.BigDecimal

/**
 * 自定义的Gson类型适配器，用于将JSON中的数值或字符串转换为BigDecimal类型。
 */
class BigDecimalTypeAdapter : TypeAdapter<BigDecimal>() {
    override fun read(reader: JsonReader?): BigDecimal {
        // 根据JSON的类型进行相应的处理
        return when (reader?.peek()) {
            // Numbers are read as text, which keeps their full precision; "12.50" gives 12.50,
            // while "abc" yields zero.
            JsonToken.NUMBER, JsonToken.STRING -> reader!!.nextString().toBigDecimalOrNull() ?: BigDecimal.ZERO
            JsonToken.NULL -> reader!!.nextNull().let { BigDecimal.ZERO }
            else -> reader?.skipValue().let { BigDecimal.ZERO }
        }
    }

    override fun write(writer: JsonWriter?, value: BigDecimal?) {
        // 直接写入BigDecimal值
        writer?.value(value)
    }
}
