/*
 * Fetches an invite QR code link for the current user from the manager repository and renders it
 * as a black-and-white bitmap for the UI. obtainQrCode runs the request in viewModelScope and
 * reports the outcome through codeStatusLiveData: 0 on success, or the server's business code on
 * failure. It then publishes the result of createQrBitmap to qrBitmapLiveData, which is null when
 * no link arrived. The bitmap size comes from dimension resources, so the QR module grid is
 * stretched to those pixels.
 */
package com.coloros.melrelio.invite.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.resources2.Dimens
import com.coloros.familyguard.account.data.ManagerRepo
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.account.entity.QrCodeResponse
import com.coloros.familyguard.common.extension.applicationContext
import com.coloros.familyguard.common.extension.request2
import com.coloros.melrelio.common.log.AppLog
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.launch
import java.util.Hashtable

class InviteViewModel(application: Application, val managerRepo: ManagerRepo) :
    AndroidViewModel(application) {

    /**
     * Shares the repository singleton's lastLoginTime LiveData; its current value is the id passed
     * to getQrCode.
     */
    val userIdLiveData: MutableLiveData<Long> = SingletonRepository.getInstance().lastLoginTime
    val qrBitmapLiveData: MutableLiveData<Bitmap?> = MutableLiveData()
    var codeStatusLiveData: MutableLiveData<Int> = MutableLiveData()
        private set

    fun obtainQrCode() {
        viewModelScope.launch {
            var qrUrl = ""
            // userIdLiveData must already hold a value here, since !! throws on null. qrUrl is
            // assigned inside the success callback and read after request2 returns, so a failure
            // leaves it empty.
            managerRepo.getQrCode(userIdLiveData.value!!).request2({
                qrUrl = it?.qrCodeLink ?: ""
                codeStatusLiveData.postValue(0)
            }, onBusinessFailure = { code: Int, _: String?, _: QrCodeResponse? ->
                codeStatusLiveData.postValue(code)
                AppLog.d(TAG, "getQrCodeUrl code: $code")
            })
            // Assigning value directly works because viewModelScope launches on the main thread.
            // An empty qrUrl yields a null bitmap, which replaces any earlier image.
            qrBitmapLiveData.value = createQrBitmap(qrUrl)
        }
    }

    /**
     * Encodes qrUrl at the qrCodeWidth × qrCodeHeight pixel size. Returns null for null or empty
     * input, or when encoding throws.
     */
    private fun createQrBitmap(qrUrl: String?): Bitmap? {
        val width =
            applicationContext().resources.getDimensionPixelSize(Dimens.qrCodeWidth)
        val height =
            applicationContext().resources.getDimensionPixelSize(Dimens.qrCodeHeight)
        if (TextUtils.isEmpty(qrUrl)) {
            AppLog.d(TAG, "inflateQRImage---u is null")
        } else {
            AppLog.d(TAG, "inflateQRImage---u is not null")
        }
        // Null or empty input returns before any encoding work.
        if (qrUrl == null || "" == qrUrl || qrUrl.isEmpty()) {
            return null
        }
        val hst: Hashtable<EncodeHintType, Any> = Hashtable()
        // The UTF-8 character set hint keeps non-ASCII characters in the link intact when encoded.
        hst[EncodeHintType.CHARACTER_SET] = "utf-8"
        var bitMatrix: BitMatrix? = null
        try {
            bitMatrix = QRCodeWriter().encode(qrUrl, BarcodeFormat.QR_CODE, width, height, hst)
        } catch (we: WriterException) {
            AppLog.e(TAG, "inflateQRImage exception: $we")
        }
        val pixels =
            IntArray(width * height)
        if (bitMatrix == null) {
            return null
        }
        // Row-major fill: a set module becomes opaque black (0xFF000000) and a clear one opaque
        // white. For example, with width 300, x 5 and y 2, the pixel lands at index 2 * 300 + 5 =
        // 605.
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (bitMatrix[x, y]) {
                    pixels[y * width + x] = -0x1000000
                } else {
                    pixels[y * width + x] = -0x1
                }
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Stride equals width because pixels holds rows back to back with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    companion object {
        private const val TAG = "InviteViewModel"
    }

}
