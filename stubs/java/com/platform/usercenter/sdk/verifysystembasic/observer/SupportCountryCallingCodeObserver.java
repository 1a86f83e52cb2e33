// Stand-in for the account verification SDK's (verifysystembasic) country-code observer behind the
// page call verify_sys.getCountryCallingCode: it opens the SDK's country list
// (SelectSupportCountryAreaCodeActivity) and answers the page with the country picked, or with a
// failure when the list is closed without a pick. Needs the in-tree SDK (build/staged/sdk.txt).
package com.platform.usercenter.sdk.verifysystembasic.observer;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.platform.usercenter.sdk.verifysystembasic.data.CountryHeader;
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject;
import com.platform.usercenter.sdk.verifysystembasic.ui.country.SelectSupportCountryAreaCodeActivity;
import com.platform.usercenter.uws.core.UwsBaseExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Provider;

public class SupportCountryCallingCodeObserver implements DefaultLifecycleObserver {
    public Provider<ViewModelProvider.Factory> mFactoryProvider;

    private final JSONObject mParam;
    private final FragmentActivity mActivity;
    private final UwsBaseExecutor mExecutor;
    private final IJsApiCallback mCallback;
    private ActivityResultLauncher<Intent> mLauncher;

    public SupportCountryCallingCodeObserver(JSONObject param, FragmentActivity activity, UwsBaseExecutor executor,
            IJsApiCallback callback) {
        mParam = param;
        mActivity = activity;
        mExecutor = executor;
        mCallback = callback;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        VerifySystemAppInject.Companion.getInstance().provideVerifySystemBasicComponentFactory().create().inject(this);
        mLauncher = mActivity.getActivityResultRegistry().register("verify_sys_country_" + hashCode(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    Intent data = result.getData();
                    Object picked = data == null ? null
                            : data.getSerializableExtra(SelectSupportCountryAreaCodeActivity.KEY_EXTRA_SELECT_COUNTRYCODE);
                    if (result.getResultCode() == Activity.RESULT_OK && picked instanceof CountryHeader) {
                        CountryHeader country = (CountryHeader) picked;
                        JSONObject answer = new JSONObject();
                        try {
                            answer.put("countryCallingCode", country.mobilePrefix);
                            answer.put("countryName", country.name);
                            answer.put("language", country.language);
                        } catch (JSONException e) {
                            mExecutor.invokeFail(mCallback, e.getMessage());
                            return;
                        }
                        mExecutor.invokeSuccess(mCallback, answer);
                    } else {
                        mExecutor.invokeFail(mCallback, "no country selected");
                    }
                    mLauncher.unregister();
                    mActivity.getLifecycle().removeObserver(this);
                });
        mLauncher.launch(new Intent(mActivity, SelectSupportCountryAreaCodeActivity.class));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (mLauncher != null) {
            mLauncher.unregister();
        }
    }
}
