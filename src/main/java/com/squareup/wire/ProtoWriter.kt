package com.squareup.wire

import okio.BufferedSink
import okio.ByteString

class ProtoWriter(private val sink: BufferedSink) {
    companion object {

        /**
         * Decodes a ZigZag-encoded 32-bit value. ZigZag encodes signed integers
         * into values that can be efficiently encoded with varint. (Otherwise,
         * negative values must be sign-extended to 32 bits to be varint encoded,
         * thus always taking 5 bytes on the wire.)
         *
         * @param n An unsigned 32-bit integer, stored in a signed int because
         * Java has no explicit unsigned support.
         * @return A signed 32-bit integer.
         */
        fun decodeZigZag32(n: Int): Int {
            // ushr drops the low bit, and -(n and 1) is 0 for even n and all ones for odd n, which
            // flips every bit. For example 3 gives 1 xor -1 = -2, and 4 gives 2.
            return (n ushr 1) xor -(n and 1)
        }

        /**
         * Decodes a ZigZag-encoded 64-bit value.  ZigZag encodes signed integers
         * into values that can be efficiently encoded with varint.  (Otherwise,
         * negative values must be sign-extended to 64 bits to be varint encoded,
         * thus always taking 10 bytes on the wire.)
         *
         * @param n An unsigned 64-bit integer, stored in a signed int because
         * Java has no explicit unsigned support.
         * @return A signed 64-bit integer.
         */
        fun decodeZigZag64(n: Long): Long {
            return (n ushr 1) xor -(n and 1L)
        }

        /**
         * Encode a ZigZag-encoded 32-bit value. ZigZag encodes signed integers
         * into values that can be efficiently encoded with varint. (Otherwise,
         * negative values must be sign-extended to 32 bits to be varint encoded,
         * thus always taking 5 bytes on the wire.)
         *
         * @param n A signed 32-bit integer.
         * @return An unsigned 32-bit integer, stored in a signed int because
         * Java has no explicit unsigned support.
         */
        fun encodeZigZag32(n: Int): Int {
            // n shr 31 is all ones for negative n and zero otherwise, so small magnitudes of
            // either sign stay small. For example 0, -1, 1 and -2 map to 0, 1, 2 and 3.
            return (n shl 1) xor (n shr 31)
        }

        /**
         * Encodes a ZigZag-encoded 64-bit value.  ZigZag encodes signed integers
         * into values that can be efficiently encoded with varint.  (Otherwise,
         * negative values must be sign-extended to 64 bits to be varint encoded,
         * thus always taking 10 bytes on the wire.)
         *
         * @param n A signed 64-bit integer.
         * @return An unsigned 64-bit integer, stored in a signed int because
         * Java has no explicit unsigned support.
         */
        fun encodeZigZag64(n: Long): Long {
            // Same mapping as encodeZigZag32, using shr 63 for the 64-bit sign mask.
            return (n shl 1) xor (n shr 63)
        }

        /** Computes the number of bytes that would be needed to encode an int32 field. */
        fun int32Size(value: Int): Int {
            // A negative int32 is written sign-extended to 64 bits, so it always takes 10 bytes.
            // This matches writeInt32.
            return if (value >= 0) varint32Size(value) else 10
        }

        private fun makeTag(fieldNumber: Int, encoding: FieldEncoding): Int {
            // The low three bits hold the encoding and the field number sits above them. For
            // example, field 1 becomes 8 or encoding.value.
            return fieldNumber shl 3 or encoding.value
        }

        fun tagSize(fieldNumber: Int): Int {
            // The size depends only on the field number, as long as every encoding value fits in
            // the low three bits.
            return varint32Size(makeTag(fieldNumber, FieldEncoding.VARINT))
        }

        /** Compute the number of bytes that would be needed to encode a varint.  */
        fun varint32Size(value: Int): Int {
            // Each varint byte carries 7 bits, so this tests whether any bit above 7, 14, 21 or 28
            // is set. For example 300 needs 2 bytes, and any negative value needs 5.
            if (value and (0.inv() shl 7) == 0) return 1
            if (value and (0.inv() shl 14) == 0) return 2
            return if (value and (0.inv() shl 21) == 0) 3 else if (value and (0.inv() shl 28) == 0) 4 else 5
        }

        /** Compute the number of bytes that would be needed to encode a 64-bit varint. */
        fun varint64Size(value: Long): Int {
            if (value and (0L.inv() shl 7) == 0L) return 1
            if (value and (0L.inv() shl 14) == 0L) return 2
            if (value and (0L.inv() shl 21) == 0L) return 3
            if (value and (0L.inv() shl 28) == 0L) return 4
            if (value and (0L.inv() shl 35) == 0L) return 5
            if (value and (0L.inv() shl 42) == 0L) return 6
            if (value and (0L.inv() shl 49) == 0L) return 7
            // A negative value has bit 63 set and always takes 10 bytes.
            return if (value and (0L.inv() shl 56) == 0L) 8 else if (value and (0L.inv() shl 63) == 0L) 9 else 10
        }
    }


    fun writeInt32(value: Int) {
        // Negative values take the 64-bit path so they are sign-extended, as int32Size expects.
        if (value >= 0) {
            writeVarint32(value)
        } else {
            // Must sign-extend.
            writeVarint64(value.toLong())
        }
    }

    fun writeVarint32(value: Int) {
        var value = value
        // ushr shifts zeros in, so negative values also end the loop after 5 bytes. For example
        // 300 is written as 0xAC 0x02.
        while (value and 0x7f.inv() != 0) {
            sink.writeByte((value and 0x7f) or 0x80)
            value = value ushr 7
        }
        sink.writeByte(value)
    }

    fun writeVarint64(value: Long) {
        var value = value
        while (value and 0x7FL.inv() != 0L) {
            // Only the low 7 bits are used, so truncating with toInt loses nothing.
            sink.writeByte((value.toInt() and 0x7F) or 0x80)
            value = value ushr 7
        }
        sink.writeByte(value.toInt())
    }

    fun writeBytes(value: ByteString) {
        sink.write(value)
    }

    fun writeFixed32(value: Int) {
        // Fixed-width values are written little-endian.
        sink.writeIntLe(value)
    }

    fun writeFixed64(value: Long) {
        sink.writeLongLe(value)
    }

    fun writeString(value: String) {
        // Writes only the UTF-8 bytes; any length prefix must be written before this call.
        sink.writeUtf8(value)
    }

    fun writeTag(fieldNumber: Int, fieldEncoding: FieldEncoding) {
        writeVarint32(makeTag(fieldNumber, fieldEncoding))
    }
}
