/*
 * Decodes barcodes from camera preview frames or from bitmaps, through one shared lazily created
 * instance. Every call builds a new BarcodeDecoder whose hints depend on the type. A preview frame
 * gets a single attempt and a per-thread check for repeated text. A bitmap gets up to three
 * attempts, with the converter redrawn between them. Both paths return a DecodeResult carrying a
 * status code and the text, or "fail".
 */
package com.coloros.melrelio.qrcode.decode

import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import com.coloros.melrelio.common.log.AppLog
import com.google.zxing.DecodeHintType
import com.google.zxing.Result
import image.BitmapLuminanceConverter

// Result codes: 777 = repeated result, 778 = success, 779 = failure
class DecoderManager {
    /**
     * Instance-wide and reset only by decodeBitmap. All callers share the singleton, so bitmap
     * decodes are serialized while they use this count.
     */
    private var tryCount = 0

    /**
     * Per thread, counts how many times in a row the stored text has been decoded again; it starts
     * at 0.
     */
    class RepeatCounter : ThreadLocal<Int>() {
        override fun initialValue(): Int {
            return 0
        }
    }

    /**
     * Per thread, holds the last decoded text. It starts empty and never matches a real result,
     * because empty text is handled as a failure before this check.
     */
    class LastResultHolder : ThreadLocal<String>() {
        override fun initialValue(): String? {
            return ""
        }
    }

    private val repeatResultTime: ThreadLocal<Int> = RepeatCounter()
    private val lastResultText: ThreadLocal<String> = LastResultHolder()

    /**
     * Type 1 adds the result-point callback and TRY_HARDER; every type gets
     * RETURN_CODABAR_START_END.
     */
    private fun createDecoder(type: Int): BarcodeDecoder {
        val captureResultPoint = ResultPointForwarder()
        val decodeHints = HashMap<DecodeHintType, Any>()
        if (type == 1) {
            decodeHints[DecodeHintType.NEED_RESULT_POINT_CALLBACK] = captureResultPoint
            decodeHints[DecodeHintType.TRY_HARDER] = true
        }
        decodeHints[DecodeHintType.RETURN_CODABAR_START_END] = true
        val decoder = DecoderBuilder().build(decodeHints)
        // The forwarder must exist before the hints are built, so its target can only be set once
        // the decoder exists.
        captureResultPoint.setTarget(decoder)
        return decoder
    }

    /**
     * Recursion shares tryCount. Starting from 0, failed attempts raise it to 1 and 2 and retry,
     * then at 3 it stops, so there are at most three attempts. If no luminance source is produced,
     * the initial failure is returned without a retry.
     */
    private fun decodeWithRetry(decoder: BarcodeDecoder,
                                converter: BitmapLuminanceConverter,
                                mode: Int): DecodeResult {
        val decodeResult = DecodeResult(779, "fail", mode)
        converter.createLuminanceSource()?.also {
            val result = decoder.decodeSource(it)
            if (null != result && !TextUtils.isEmpty(result.text)) {
                AppLog.i(TAG, "decode success")
                decodeResult.code = 778
                decodeResult.result = result.text
            } else {
                AppLog.i(TAG, "decode fail,try to decode again?")
                if (++tryCount < 3) {
                    AppLog.i(TAG, "retry decode, current tryTime is $tryCount")
                    converter.redrawInset()
                    return decodeWithRetry(decoder, converter, mode)
                } else {
                    decodeResult.code = 779
                    decodeResult.result = "fail"
                    AppLog.i(TAG, "decode operation hint the max tryTime,fail it")
                }
            }
        }
        return decodeResult
    }

    /**
     * Trace for the same text: the first time it is stored and this returns false. The next 30
     * repeats return true while the count rises to 30. The 31st repeat returns true and clears
     * both values, so the next repeat is treated as new. A different text only replaces the stored
     * one and leaves the count as it is.
     */
    private fun isRepeatedResult(text: String): Boolean {
        return when {
            text == lastResultText.get() -> when {
                repeatResultTime.get() != null -> when {
                    repeatResultTime.get() < 30 -> {
                        repeatResultTime.set(repeatResultTime.get() + 1)
                        true
                    }
                    else -> true.also {
                        repeatResultTime.set(0)
                        lastResultText.set("")
                    }
                }
                else -> true.also {
                    repeatResultTime.set(0)
                    lastResultText.set("")
                }
            }
            else -> false.also {
                lastResultText.set(text)
            }
        }
    }

    fun decodeSourceData(type: Int, sourceData: PreviewFrame, rect: Rect): DecodeResult {
        var result: Result?
        val decodeResult = DecodeResult(778, "", type)
        val decoder = createDecoder(type)
        sourceData.setCropRect(rect)
        // The crop rectangle must be set before the frame is converted. If no luminance source is
        // produced, result stays null and the call fails with 779.
        result = sourceData.toLuminanceSource()?.let { decoder.decodeSource(it) }

        when {
            null == result -> {
                decodeResult.code = 779
                decodeResult.result = "fail"
            }
            !TextUtils.isEmpty(result.text) -> {
                decodeResult.code = when {
                    // A repeated result still returns its text, but with code 777 instead of 778.
                    isRepeatedResult(result.text) -> 777
                    else -> 778
                }
                decodeResult.result = result.text
            }

            else -> {
                decodeResult.code = 779
                decodeResult.result = "fail"
            }
        }
        return decodeResult
    }

    @Synchronized
    fun decodeBitmap(type: Int, bitmap: Bitmap): DecodeResult {
        val converter = BitmapLuminanceConverter(bitmap)
        // The count is reset on every call, so each bitmap gets its own three attempts.
        tryCount = 0
        return decodeWithRetry(createDecoder(type), converter, type)
    }

    companion object {
        private const val TAG = "DecoderManager"

        /**
         * Creation happens under a lock, so concurrent first access still yields a single
         * instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DecoderManager()
        }

        val instance: DecoderManager by instanceLazy
    }
}
