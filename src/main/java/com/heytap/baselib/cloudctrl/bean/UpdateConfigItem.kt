/*
 * Models one protobuf update record for a module configuration on the Wire runtime: six optional
 * tagged fields plus preserved unknown fields. The companion ADAPTER sizes, encodes, decodes and
 * redacts instances by tag numbers 1 to 6, and the Message base class relies on it for
 * serialization. equals, hashCode and toString are hand-written over the same six fields. copy
 * serves for modification because newBuilder cannot be used.
 */
package com.heytap.baselib.cloudctrl.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField
import okio.ByteString

//更新配置数据
class UpdateConfigItem(
        /**
         *需要更新的模块id
         */
        @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
        val id: Long? = null,
        /**
         *对应模块最新版本号
         */
        @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        val version: Int? = null,
        /**
         *配置地址
         */
        @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        val url: String? = null,
        /**
         *更新配置公钥
         */
        @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
        val pub_key: String? = null,
        /**
         *下次轮询间隔时长
         */
        @field:WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        val interval_time: Int? = null,
        @field:WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
        val configType: Int? = null,
        unknownFields: ByteString = ByteString.EMPTY
) : Message<UpdateConfigItem, Nothing>(ADAPTER, unknownFields) {

    /**
     * The builder type is Nothing, so no builder exists, and callers must use copy instead.
     */
    override fun newBuilder(): Nothing {
        throw AssertionError()
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is UpdateConfigItem) return false
        // unknownFields take part in equality, so two items with the same six fields but different
        // unknown bytes are not equal.
        return unknownFields == other.unknownFields
                && id == other.id
                && version == other.version
                && url == other.url
                && pub_key == other.pub_key
                && interval_time == other.interval_time
                && configType == other.configType
    }

    override fun hashCode(): Int {
        // Reuses the hashCode field that Message caches. A computed result of 0 is therefore
        // recomputed on every call.
        var result = hashCode
        if (result == 0) {
            result = 0
            // Each step multiplies by 37 and adds the field's hash, with 0 for null, and
            // unknownFields are left out. For example, id=1 with all other fields null gives 1,
            // 37, 1369, 50653, 1874161 and finally 69343957.
            result = result * 37 + (id?.hashCode() ?: 0)
            result = result * 37 + (version?.hashCode() ?: 0)
            result = result * 37 + (url?.hashCode() ?: 0)
            result = result * 37 + (pub_key?.hashCode() ?: 0)
            result = result * 37 + (interval_time?.hashCode() ?: 0)
            result = result * 37 + (configType?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        // Null fields are omitted. For example, id=5 and url="u" give "UpdateConfigItem{id=5,
        // url=u}", and an item with every field null gives "UpdateConfigItem{}".
        val builder = mutableListOf<String>()
        if (id != null) builder += "id=$id"
        if (version != null) builder += "version=$version"
        if (url != null) builder += "url=$url"
        if (pub_key != null) builder += "pub_key=$pub_key"
        if (interval_time != null) builder += "interval_time=$interval_time"
        if (configType != null) builder += "configType=$configType"
        return builder.joinToString(", ", "UpdateConfigItem{", "}")
    }

    /**
     * Every argument defaults to the current value, so callers pass only the fields they want to
     * change.
     */
    fun copy(
            id: Long? = this.id,
            version: Int? = this.version,
            url: String? = this.url,
            pub_key: String? = this.pub_key,
            interval_time: Int? = this.interval_time,
            configType: Int? = this.configType,
            unknownFields: ByteString = this.unknownFields
    ): UpdateConfigItem {
        return UpdateConfigItem(id, version, url, pub_key, interval_time, configType, unknownFields)
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<UpdateConfigItem> = object : ProtoAdapter<UpdateConfigItem>(
                FieldEncoding.LENGTH_DELIMITED,
                UpdateConfigItem::class
        ) {
            override fun encodedSize(value: UpdateConfigItem): Int {
                // Wire's encodedSizeWithTag returns 0 for a null value, so absent fields add
                // nothing. For example, id=1 alone costs 2 bytes: one key byte (tag 1, varint) and
                // one value byte.
                return ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) +
                        ProtoAdapter.INT32.encodedSizeWithTag(2, value.version) +
                        ProtoAdapter.STRING.encodedSizeWithTag(3, value.url) +
                        ProtoAdapter.STRING.encodedSizeWithTag(4, value.pub_key) +
                        ProtoAdapter.INT32.encodedSizeWithTag(5, value.interval_time) +
                        ProtoAdapter.INT32.encodedSizeWithTag(6, value.configType) +
                        value.unknownFields.size
            }

            // Fields are written in tag order and skipped when null, and any unknown fields read
            // during decode are appended unchanged.
            override fun encode(writer: ProtoWriter, value: UpdateConfigItem) {
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.url)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.pub_key)
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.interval_time)
                ProtoAdapter.INT32.encodeWithTag(writer, 6, value.configType)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): UpdateConfigItem {
                var id: Long? = null
                var version: Int? = null
                var url: String? = null
                var pub_key: String? = null
                var interval_time: Int? = null
                var configType: Int? = null
                // The token from beginMessage must be passed to endMessageAndGetUnknownFields once
                // the loop ends.
                val token = reader.beginMessage()
                while (true) {
                    // nextTag returns -1 at the end of this message. If a tag repeats, the later
                    // value overwrites the earlier one.
                    when (val tag = reader.nextTag()) {
                        -1 -> break
                        1 -> {
                            id = ProtoAdapter.INT64.decode(reader)
                        }
                        2 -> {
                            version = ProtoAdapter.INT32.decode(reader)
                        }
                        3 -> {
                            url = ProtoAdapter.STRING.decode(reader)
                        }
                        4 -> {
                            pub_key = ProtoAdapter.STRING.decode(reader)
                        }
                        5 -> {
                            interval_time = ProtoAdapter.INT32.decode(reader)
                        }
                        6 -> {
                            configType = ProtoAdapter.INT32.decode(reader)
                        }
                        else -> {
                            // Unrecognised tags are not dropped but kept, so they can be
                            // re-encoded later.
                            reader.readUnknownField(tag)
                        }
                    }
                }
                return UpdateConfigItem(
                        id = id,
                        version = version,
                        url = url,
                        pub_key = pub_key,
                        interval_time = interval_time,
                        configType = configType,
                        unknownFields = reader.endMessageAndGetUnknownFields(token)
                )
            }

            // No field is marked redacted, so only unknownFields are cleared and all six known
            // fields are kept.
            override fun redact(value: UpdateConfigItem): UpdateConfigItem {
                return value.copy(
                        unknownFields = ByteString.EMPTY
                )
            }
        }
    }
}
