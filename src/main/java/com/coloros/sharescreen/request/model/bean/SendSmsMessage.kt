/*
 * Wraps one integer send result so it can travel in a Parcel; a message built without arguments
 * reports -1.
 */
package com.coloros.sharescreen.request.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 发送消息实体类
 */
data class SendSmsMessage(
    var sendResult: Int = -1
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SendSmsMessage> {
        override fun createFromParcel(parcel: Parcel): SendSmsMessage {
            // Reads the single int that writeToParcel writes, so any added field needs the same
            // read and write order.
            return SendSmsMessage(parcel.readInt())
        }

        override fun newArray(size: Int): Array<SendSmsMessage?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sendResult)
    }

    override fun toString(): String = "SendSmsMessage{" +
            "sendResult=$sendResult" +
            "}"
}
