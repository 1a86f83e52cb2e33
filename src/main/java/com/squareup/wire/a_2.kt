/*
 * Protocol buffer adapter for enums that writes each constant as its 32-bit varint value.
 */
package com.squareup.wire

import kotlin.reflect.KClass

/** Adapter that encodes an enum constant as its varint value. */
abstract class a_2<E : WireEnum> protected constructor(
  type: KClass<E>
) : ProtoAdapter<E>(FieldEncoding.VARINT, type) {
  protected abstract fun d(value: Int): E?

  override fun decode(reader: ProtoReader): E {
    val value = reader.readVarint32()
    // An unknown number on the wire raises EnumConstantNotFoundException instead of returning
    // null.
    return d(value)
        ?: throw EnumConstantNotFoundException(value, type)
  }

  override fun encode(writer: ProtoWriter, value: E) {
    writer.writeVarint32(value.value)
  }

  override fun encodedSize(value: E): Int {
    // The size matches encode, since both use the same 32-bit varint form.
    return ProtoWriter.varint32Size(value.value)
  }

  override fun redact(value: E): E {
    throw UnsupportedOperationException()
  }
}
