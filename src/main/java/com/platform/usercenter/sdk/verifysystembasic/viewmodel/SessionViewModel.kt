/*
 * Holds state shared across a session: the business config, progress updates as MediatorLiveData,
 * and an environment string, all starting empty.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean

class SessionViewModel : ViewModel() {

    var mVerifyBusinessParamConfig: VerifyBusinessParamConfig? = null

    val mProgressLiveData = MediatorLiveData<VerifySysProgressBean>()

    var mEnvStr :String? = null
}
