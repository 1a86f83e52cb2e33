// Stand-in for the account platform web bridge library (uws): what bridge executors need of the web page's fragment.
package com.platform.usercenter.uws.core;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import org.json.JSONObject;

public interface IUwsFragmentInterface {
    FragmentActivity getActivity();

    String getProductId();

    LiveData<UwsCommonResponse<JSONObject>> requestPermission(String[] permissions);
}
