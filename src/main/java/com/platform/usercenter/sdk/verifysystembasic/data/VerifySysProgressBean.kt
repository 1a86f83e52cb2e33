package com.platform.usercenter.sdk.verifysystembasic.data

/**
 * The private constructor leaves create as the only way to build an instance. All properties are
 * read-only.
 */
class VerifySysProgressBean private constructor(
    val tip: Int, val isShow: Boolean, val isCancel: Boolean,
    val loadingType: String
) {

    companion object {
        /**
         * Delegates to the four-argument overload with isCancel set to false.
         */
        fun create(tip: Int, isShow:Boolean, loadingType: String) =
            create(tip, isShow, false, loadingType)

        fun create(tip: Int, isShow:Boolean, isCancel: Boolean, loadingType: String) =
            VerifySysProgressBean(tip, isShow, isCancel, loadingType)

    }

    override fun toString(): String {
        return "VerifySysProgressBean(mTip=$tip, mIsShow=$isShow, mIsCancel=$isCancel, mLoadingType='$loadingType')"
    }


}
