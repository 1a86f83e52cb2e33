package com.coloros.melrelio.common.openid

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.melrelio.common.extension.readIntSync
import com.coloros.melrelio.common.extension.readStringSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.preferences.PreferenceKeys
import app.util.RsaEncryptor

@SuppressLint("StaticFieldLeak")
object OpenIdManager {

    @Volatile
    private var openId = ""

    @Volatile
    private var vaid: String? = null

    private var context = BaseApplication.appContext

    private var provider: OpenIdProvider = OplusOpenIdProvider(context)

    /**
     * Seeded by a blocking read of the stored VAID when this object is first used. It stays empty
     * until a VAID has been saved.
     */
    var vaidLiveData = MutableLiveData<String>(readLocalVaid())
        private set

    /**
     * A cached version of -1 means none is recorded yet, so the current one is stored. The VAID is
     * refetched only when the recorded version is P and the device now runs a newer one.
     */
    private suspend fun updateOpenId() {
        val systemVersionCache = dataStore.readIntSync(PreferenceKeys.systemVersionKey)
        val systemVersion = Build.VERSION.SDK_INT
        AppLog.i("OpenIdManager", "updateOpenId systemVersionCache:$systemVersionCache $systemVersion")
        if (systemVersionCache == -1) {
            dataStore.saveData(PreferenceKeys.systemVersionKey, systemVersion)
        } else if (systemVersionCache == Build.VERSION_CODES.P && systemVersion > Build.VERSION_CODES.P) {
            AppLog.i("OpenIdManager", "updateOpenId upgrade")
            val vaid = fetchVaid()
            if (!vaid.isNullOrEmpty()) {
                this.vaid = vaid
                setVaid(vaid)
                dataStore.saveData(PreferenceKeys.systemVersionKey, systemVersion)
            }
        }
    }

    /**
     * Blocks the caller for up to 2000 ms waiting for the DUID. On timeout it returns the empty
     * string, and the next call asks the provider again.
     */
    fun getOpenId(): String {
        if (openId.isNotEmpty()) {
            return openId
        }
        if (!initialized) {
            initialize()
        }
        val countDownLatch = CountDownLatch(1)
        provider.requestDuid(object : OpenIdProvider.OpenIdCallback {
            override fun onOpenId(openId: String) {
                OpenIdManager.openId = openId
                countDownLatch.countDown()
            }
        })
        countDownLatch.await(2000L, TimeUnit.MILLISECONDS)
        return openId
    }

    /**
     * With needFromDataStore true, this call may block for up to 2000 ms in fetchVaid.
     */
    fun getVaid(needFromDataStore: Boolean): String {
        // Without a full lookup, answer from the memory cache or the stored value
        if (!needFromDataStore) {
            if (vaid.isNullOrEmpty()) {
                return vaidLiveData.value ?: ""
            }
            return vaid ?: ""
        }

        // Ensure OpenIdProvider is initialized before any async requests
        if (!initialized) {
            initialize()
        }

        var vaid = this.vaid
        if (vaid.isNullOrEmpty()) {
            val localVaid = vaidLiveData.value
            if (!localVaid.isNullOrEmpty()) {
                AppLog.d("OpenIdManager", "get vaid from datastore")
                return localVaid
            }
            vaid = fetchVaid()
        }
        if (!vaid.isNullOrEmpty()) {
            vaid?.let {
                this.vaid = it
                // Saving runs on IO so the caller does not wait for it. It suspends there rather than
                // block (setVaid's runBlocking): the store writes on IO too, and one blocked IO thread
                // per call (each request) could hold every IO thread, so the store never wrote again.
                GlobalScope.launch(Dispatchers.IO) {
                    vaidLiveData.postValue(it)
                    dataStore.saveData(PreferenceKeys.vaidKey, it)
                }
            }
        }
        return vaid ?: ""
    }

    /**
     * Initialize OpenIdProvider.
     * Safe to call from multiple threads — only the first caller executes the actual initialization.
     */
    @Synchronized
    fun initialize() {
        if (initialized) return
        provider = createProvider(context)
        provider.init()
        getVaidStart()
        // Set last on purpose. The coroutine started by getVaidStart may call initialize() before
        // this line, but it waits on the lock and then returns at the first check.
        initialized = true
    }

    @Volatile
    private var initialized = false

    private fun fetchVaid(): String? {
        // A one-element array lets the callback hand the value back. It stays empty if no callback
        // arrives before the timeout.
        val vaidArray = arrayOf("")
        val countDownLatch = CountDownLatch(1)
        provider.requestVaid(object : OpenIdProvider.OpenIdCallback {
            override fun onOpenId(openId: String) {
                vaidArray[0] = openId
                countDownLatch.countDown()
            }
        })
        countDownLatch.await(2000L, TimeUnit.MILLISECONDS)
        val encrypt = vaidArray[0]
        AppLog.d("OpenIdManager", "OpenIdManager get va from sdk: ${
            RsaEncryptor.encryptData(encrypt)
        }")
        // when the SDK gives no VAID on such devices, fall back to a random UUID
        if (encrypt.isNullOrEmpty() && !OsUtils.isOplusDevice) {
            // A new UUID is made on every call. It is kept only once getVaid stores it.
            return UUID.randomUUID().toString().apply {
                AppLog.d("OpenIdManager", "get va from UU  ${RsaEncryptor.encryptData(this)}")
            }
        }
        return vaidArray[0]
    }

    private fun readLocalVaid(): String =
        readStringSync(dataStore, PreferenceKeys.vaidKey)

    fun createProvider(context: Context): OpenIdProvider =
        OplusOpenIdProvider(context)

    private fun getVaidStart() {
        GlobalScope.launch(Dispatchers.IO) {
            updateOpenId()
            // 本地读取vaid
            getVaid(true)
            getOpenId()
        }
    }

    /**
     * runBlocking holds the caller until the save completes. postValue reaches observers later, on
     * the main thread.
     */
    fun setVaid(vaid: String) {
        runBlocking {
            vaidLiveData.postValue(vaid)
            dataStore.saveData(PreferenceKeys.vaidKey, vaid)
        }
    }

}
