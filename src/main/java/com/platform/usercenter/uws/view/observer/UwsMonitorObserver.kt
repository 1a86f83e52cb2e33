/*
 * Measures a web fragment's page load time and stay time and reports both as sampled trace events.
 * It registers itself on the fragment's lifecycle when constructed and stamps the creation time in
 * onCreate. It builds a load record when onPageFinish gets the currently shown URL, and a monitor
 * record when onPreDestroy is called. Both go through uploadData, which reads a sample rate from
 * cloud config, then uploadDataInner, which tags the map and hands it to AutoTrace.
 */
package com.platform.usercenter.uws.view.observer

import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.launcher.ARouter
import com.plateform.usercenter.api.provider.IPublicServiceProvider
import com.platform.usercenter.tools.algorithm.SampleHelper
import com.platform.usercenter.tools.datastructure.StringUtil
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.trace.rumtime.AutoTrace
import com.platform.usercenter.uws.util.UwsUrlUtil
import com.platform.usercenter.uws.view.UwsWebExtFragment

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class UwsMonitorObserver(private val mFragment: UwsWebExtFragment) : UwsBaseObserver() {

    /**
     * Monotonic nanoTime stamp from onCreate; page_stay_time is measured from it.
     */
    private var mCreateTime: Long = 0

    init {
        mFragment.addLifecycleObserver(this)
    }

    /**
     * Ignores finish events for any URL other than the one the web view currently shows;
     * getUrlString gives an empty string when there is none.
     */
    fun onPageFinish(url: String) {
        if (getUrlString() == url) {
            val data: MutableMap<String, String>? = collectLoadData(url)
            if (data != null) {
                uploadData(data)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        mCreateTime = System.nanoTime()
    }

    fun onPreDestroy() {
        val collectData = collectMonitorData()
        if (collectData != null) {
            uploadData(collectData)
        }
    }

    /**
     * Returns null without the web view client, since load time is measured from its
     * pageStartTime.
     */
    private fun collectLoadData(url: String): MutableMap<String, String>? {
        if (mFragment.mWebViewClient == null) {
            return null
        }
        val data: MutableMap<String, String> = mutableMapOf()
        data["business"] = "h5_time_consume"
        data["url_path"] = url
        data["net_type"] = UCDeviceInfoUtil.getNetworkName(mFragment.context)
        data["operate_id"] = UCDeviceInfoUtil.getOperators(mFragment.context)
        val loadTime: Long = TimeUnit.NANOSECONDS.toMillis(
            System.nanoTime() - mFragment.mWebViewClient!!.pageStartTime
        )
        data["time_ms"] = loadTime.toString()
        // Buckets whole seconds and caps at 5: 3400 ms gives 3, 4999 ms gives 4, 7000 ms gives 5.
        val timeConsume = if (loadTime >= 5000) 5 else loadTime / 1000
        data["time_rank"] = timeConsume.toString()
        data["fragment_path"] = mFragment.javaClass.simpleName
        return data
    }

    private fun collectMonitorData(): MutableMap<String, String>? {
        if (mFragment.mWebView == null || mFragment.mWebViewClient == null) {
            return null
        }
        val data: MutableMap<String, String> = mutableMapOf()
        data["business"] = "webview_monitor"
        val webViewNull: Boolean = mFragment.mWebView == null
        data["webview_is_null"] = if (webViewNull) "1" else "0"
        val url: String? = getUrlString()
        // A URL counts as gray when UwsUrlUtil.getGrayUrl would turn it into a different string.
        val isGrayUrl: Boolean = if (webViewNull) false else (url != UwsUrlUtil.getGrayUrl(url))
        data["url_path"] = url ?: ""
        data["gray"] = if (!isGrayUrl) "0" else "1"
        val stayTime: Long = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - mCreateTime)
        data["page_stay_time"] = stayTime.toString()
        data["fragment_path"] = mFragment.javaClass.simpleName
        // The client is non-null past the guard, so this is true once a nonzero page start time
        // was recorded.
        val isPageStart: Boolean =
            (mFragment.mWebViewClient == null || mFragment.mWebViewClient!!.pageStartTime != 0L)
        data["page_start"] = isPageStart.toString()
        return data
    }

    /**
     * Any failure, such as a missing provider, a failed cast or malformed config JSON, is caught
     * and only logged at debug level, so monitoring never throws into the fragment.
     */
    private fun uploadData(data: MutableMap<String, String>) {
        try {
            val publicServiceProvider = ARouter.getInstance().build("/PublicService/provider").navigation() as IPublicServiceProvider
            val config = publicServiceProvider.getCloudConfig("monitorSample")
            val sampleRateByConfig = getSampleRateByConfig(config)
            if (SampleHelper.isSampled(sampleRateByConfig)) {
                uploadDataInner(data)
            }
        } catch (e: Throwable) {
            UCLogUtil.d(TAG, e.message)
        }
    }

    /**
     * Reads the webview key of the config JSON; an empty config or a missing key yields 0.2, and
     * malformed JSON throws to the catch in uploadData.
     */
    private fun getSampleRateByConfig(config: String?): Double {
        if (StringUtil.isEmpty(config)) {
            return DEFAULT_SAMPLE_RATE
        }
        val configJson = JSONObject(config)
        return configJson.optDouble("webview", DEFAULT_SAMPLE_RATE)
    }

    /**
     * Writes the fixed log tag and event id into the caller's own map before uploading it.
     */
    private fun uploadDataInner(data: MutableMap<String, String>) {
        try {
            data["log_tag"] = LOG_TAG_106
            data["event_id"] = LOG_EVENT_ID_106
            AutoTrace.Companion.get().upload(data)
        } catch (e: Throwable) {
            UCLogUtil.d(TAG, e.message)
        }
    }

    private fun getUrlString(): String {
        return if (mFragment.mWebView?.curShowUrl != null) mFragment.mWebView!!.curShowUrl else ""
    }

    companion object {
        private const val TAG = "UwsMonitorObserver"
        private const val LOG_TAG_106 = "106"
        private const val LOG_EVENT_ID_106 = "10607100001"
        private const val DEFAULT_SAMPLE_RATE = 0.2
    }
}
