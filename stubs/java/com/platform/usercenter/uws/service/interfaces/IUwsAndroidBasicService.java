// Stand-in for the account platform web bridge library (uws): the host's permission service for pages.
package com.platform.usercenter.uws.service.interfaces;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import com.platform.usercenter.uws.core.IUwsFragmentInterface;
import com.platform.usercenter.uws.core.UwsCommonResponse;

import org.json.JSONObject;

public interface IUwsAndroidBasicService {
    boolean isPermissionGranted(Activity activity, String[] permissions);

    LiveData<UwsCommonResponse<JSONObject>> requestPermission(IUwsFragmentInterface fragment, String[] permissions, JSONObject args);
}
