/*
 * Holds a protobuf message with an optional int64 id (tag 1) and int32 version (tag 2), serialized
 * by the Wire ProtoAdapter in the companion. decode reads tags until the end of the message and
 * keeps the ones it does not know as unknownFields. encode writes those bytes back after the known
 * fields, so they survive a round trip. There is no builder, and equality also compares the
 * unknown bytes.
 */
package com.heytap.baselib.cloudctrl.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField
import okio.ByteString

class CheckUpdateConfigItem(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    val id: Long? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    val version: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigItem, Nothing>(ADAPTER, unknownFields) {

    /**
     * No builder type exists because the type argument is Nothing, so this always throws.
     */
    override fun newBuilder(): Nothing {
        throw AssertionError()
    }

    override fun equals(other: Any?) = when {
        other === this -> true
        other !is CheckUpdateConfigItem -> false
        else -> unknownFields == other.unknownFields &&
                id == other.id &&
                version == other.version
    }

    override fun hashCode(): Int {
        // The hash is cached in the base class field, where 0 means not yet computed, so a message
        // whose computed hash is 0 is recomputed on every call.
        var result = super.hashCode
        if (result == 0) {
            result = id?.hashCode() ?: 0
            // Example: id 5 and version 2 give 5 * 37 + 2 = 187.
            result = result * 37 + (version?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString() =
        arrayListOf<String>()
            .apply {
                // Null fields are left out, so an empty message prints CheckUpdateConfigItem{}.
                id?.let { add("id=$it") }
                version?.let { add("version=$it") }
            }
            .joinToString(prefix = "CheckUpdateConfigItem{", separator = ", ", postfix = "}")

    fun copy(
        id: Long? = this.id,
        version: Int? = this.version,
        unknownFields: ByteString = this.unknownFields
    ): CheckUpdateConfigItem = CheckUpdateConfigItem(id, version, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigItem> = object :
            ProtoAdapter<CheckUpdateConfigItem>(FieldEncoding.LENGTH_DELIMITED, CheckUpdateConfigItem::class) {
            override fun decode(reader: ProtoReader): CheckUpdateConfigItem {
                var id: Long? = null
                var version: Int? = null
                // Tags other than 1 and 2 are read as unknown, and forEachTag returns their
                // collected bytes.
                val unknownFields: ByteString = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> id = ProtoAdapter.INT64.decode(reader)
                        2 -> version = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return CheckUpdateConfigItem(
                    id = id,
                    version = version,
                    unknownFields = unknownFields
                )
            }

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigItem) {
                value.let {
                    // encodeWithTag writes nothing for a null value, so absent fields stay absent
                    // on the wire.
                    ProtoAdapter.INT64.encodeWithTag(writer, 1, it.id)
                    ProtoAdapter.INT32.encodeWithTag(writer, 2, it.version)
                    writer.writeBytes(it.unknownFields)
                }
            }

            override fun encodedSize(value: CheckUpdateConfigItem): Int = value.let {
                ProtoAdapter.INT64.encodedSizeWithTag(1, it.id) +
                        ProtoAdapter.INT32.encodedSizeWithTag(2, it.version) +
                        it.unknownFields.size
            }

            // Redaction only drops unknownFields, and id and version are kept.
            override fun redact(value: CheckUpdateConfigItem): CheckUpdateConfigItem =
                value.copy(unknownFields = ByteString.EMPTY)
        }
    }
}
