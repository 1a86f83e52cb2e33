/*
 * Wraps a single token string so it can be passed through a Parcel and printed via toString.
 */
package com.coloros.sharescreen.request.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * WebRtc实体类
 */
data class WebRtcToken(
    var token: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WebRtcToken> {
        /**
         * Rebuilds the token from the one string that writeToParcel wrote; a null string there
         * makes !! throw.
         */
        override fun createFromParcel(parcel: Parcel) = WebRtcToken(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<WebRtcToken?>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
    }

    override fun toString(): String = "WebRtcToken{token=$token}"
}
