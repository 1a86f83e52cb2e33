/*
 * ViewModel for a QR capture screen that decodes QR content from camera frames or bitmaps and
 * checks a scanned invite code through the repository. Work runs in viewModelScope coroutines on
 * Dispatchers.Default, and results reach the UI only through postValue on LiveData. Each decode
 * call stores its coroutine in decodeJob, replacing the previous reference.
 */
package com.coloros.melrelio.qrcode.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.familyguard.common.extension.request2
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.invite.data.InviteRepo
import com.coloros.melrelio.qrcode.decode.DecodeResult
import com.coloros.melrelio.qrcode.decode.DecoderManager
import com.coloros.melrelio.qrcode.decode.PreviewFrame
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CaptureViewModel(
    application: Application,
    private val inviteRepo: InviteRepo
) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "CaptureViewModel"
    }

    /**
     * Writable only inside this class; callers can read it to check or cancel the latest decode.
     */
    var decodeJob: Job? = null
        private set
    val familyId = inviteRepo.getFamilyIdEvent()
    var managerName = ""
    var managerAvatar = ""
    val resultCode = MutableLiveData<Int>()
    val decodeResult = MutableLiveData<DecodeResult>()
    val validated = MutableLiveData<Boolean>()

    fun checkValidateQrCode(scanType: Int, qrText: String) {
        // The result is null when parsing fails or there is no "id" parameter, and it is still
        // passed to validateQrCode.
        val requestId = extractQueryParam(qrText)
        viewModelScope.launch(Dispatchers.Default) {
            inviteRepo.validateQrCode(requestId).request2({
                // A null success body posts neither resultCode nor familyId.
                it?.let {
                    resultCode.postValue(0)
                    managerName = it.managerUserName
                    managerAvatar = it.managerAvatar
                    familyId.postValue(it.familyId)
                    AppLog.d(TAG, "checkValidateQrCode success")
                }
                // For scanType 2 this is posted on both success and failure, so it marks that the
                // check finished, not that the code is valid.
                if (scanType == 2) {
                    validated.postValue(true)
                }
            }, { code, _, _ ->
                resultCode.postValue(code)
                AppLog.d(TAG, "getQrCodeUrl code: $code")
                if (scanType == 2) {
                    validated.postValue(true)
                }
            })
        }
    }

    fun decodeRect(scanType: Int, source: PreviewFrame, rect: Rect) {
        source.setCropRect(rect)
        decodeJob = viewModelScope.launch(Dispatchers.Default) {
            // A null result posts nothing, so observers only see successful frame decodes.
            DecoderManager.instance.decodeSourceData(scanType, source, rect)?.also {
                decodeResult.postValue(it)
            }
        }
    }

    private fun extractQueryParam(url: String, key: String = "id"): String? {
        return try {
            Uri.parse(url).getQueryParameter(key)
        } catch (ignore: Exception) {
            null
        }
    }

    fun decodeBitmap(scanType: Int, bitMap: Bitmap) {
        decodeJob = viewModelScope.launch(Dispatchers.Default) {
            // The result is posted as returned, with none of the null check the frame path has.
            val result = DecoderManager.instance.decodeBitmap(scanType, bitMap)
            decodeResult.postValue(result)
        }
    }
}
