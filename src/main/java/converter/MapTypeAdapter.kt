/*
 * write and read each handle one JSON value and recurse into nested objects and arrays, converting
 * a tree of any depth in one pass.
 */
package converter

import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Gson adapter for maps of plain JSON values. Whole numbers are read back as Long (not Double, as
 * Gson's default does), other numbers as Double; objects and arrays nest as maps and lists.
 */
class MapTypeAdapter<T> : TypeAdapter<T>() {

    override fun write(out: JsonWriter, value: T?) {
        writeValue(out, value)
    }

    /**
     * The cast is unchecked because of erasure, so if T does not fit the returned map, list or
     * scalar, the failure appears where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun read(reader: JsonReader): T? = readValue(reader) as T?

    private fun writeValue(out: JsonWriter, value: Any?) {
        when (value) {
            null -> out.nullValue()
            is Map<*, *> -> {
                out.beginObject()
                // Keys are written with toString, so a null key becomes the name "null".
                value.forEach { (k, v) ->
                    out.name(k.toString())
                    writeValue(out, v)
                }
                out.endObject()
            }
            is Iterable<*> -> {
                out.beginArray()
                value.forEach { writeValue(out, it) }
                out.endArray()
            }
            is Array<*> -> writeValue(out, value.asList())
            is Number -> out.value(value)
            is Boolean -> out.value(value)
            else -> out.value(value.toString())
        }
    }

    /**
     * Any other token, such as END_DOCUMENT, throws IllegalStateException.
     */
    private fun readValue(reader: JsonReader): Any? = when (reader.peek()) {
        JsonToken.BEGIN_ARRAY -> {
            val list = ArrayList<Any?>()
            reader.beginArray()
            while (reader.hasNext()) {
                list.add(readValue(reader))
            }
            reader.endArray()
            list
        }
        JsonToken.BEGIN_OBJECT -> {
            val map = LinkedTreeMap<String, Any?>()
            reader.beginObject()
            while (reader.hasNext()) {
                // A repeated name keeps its first position but the last value read.
                map[reader.nextName()] = readValue(reader)
            }
            reader.endObject()
            map
        }
        JsonToken.STRING -> reader.nextString()
        JsonToken.NUMBER -> {
            // Reading the text avoids an early Double: "42" gives 42L, "4.2" and "1e3" fail
            // toLongOrNull and give 4.2 and 1000.0, and 9223372036854775808, past Long.MAX_VALUE,
            // gives a Double.
            val text = reader.nextString()
            text.toLongOrNull() ?: text.toDouble()
        }
        JsonToken.BOOLEAN -> reader.nextBoolean()
        JsonToken.NULL -> {
            reader.nextNull()
            null
        }
        else -> throw IllegalStateException("unexpected token " + reader.peek())
    }
}
