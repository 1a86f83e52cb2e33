/*
 * Checks a link target before opening it. A request with no package name passes at once; otherwise
 * the MBA SDK shows a dialog asking to enable that package. The SDK's error result is forwarded as
 * a failure, and the opened-view result as success.
 */
package com.platform.usercenter.uws.core.link_check;

import android.content.Context;

import androidx.annotation.StringRes;

import com.platform.usercenter.mbaforceenabled.IResultCallback;
import com.platform.usercenter.mbaforceenabled.OutsideApk;
import com.platform.usercenter.tools.ApkInfoHelper;
import com.platform.usercenter.tools.datastructure.StringUtil;
import com.platform.usercenter.uws.R;

public class UwsLinkCheckService implements ILinkCheck {

    @Override
    public void checkLink(Context context, LinkCheckParam param, CheckCallback callback) {
        // A missing argument returns silently, so the caller's callback is never invoked in that
        // case.
        if (context == null || param == null || callback == null) {
            return;
        }
        if (StringUtil.isEmpty(param.pkgName)) {
            callback.onSuccess();
            return;
        }
        callMbaSdk(context, param, callback);
    }

    private void callMbaSdk(Context context, LinkCheckParam param, CheckCallback callback) {
        String appName = ApkInfoHelper.getAppName(context, param.pkgName);
        // When the caller supplies no title or message, resource strings filled with the package's
        // app name are used; the default message uses the name twice.
        OutsideApk.Builder builder = new OutsideApk.Builder(context)
                .setNotification(false)
                .setTitle(!StringUtil.isEmpty(param.title) ? param.title
                        : getString(context, R.string.uc_biz_mba_title, appName))
                .setMessage(!StringUtil.isEmpty(param.content) ? param.content
                        : getString(context, R.string.uc_biz_mba_alert_common, appName, appName))
                .forceEnabled(param.pkgName);
        // The err result becomes onFail with the SDK's code and message, and onOpenView is
        // reported as success.
        builder.resultCallback(new IResultCallback() {
            @Override
            public void err(int errCode, String errMsg) {
                callback.onFail(errCode, errMsg);
            }
            @Override
            public void onOpenView() {
                callback.onSuccess();
            }
        }).build().launch();
    }

    /**
     * Formats the resource string with the given arguments, in the way String.format does.
     */
    private String getString(Context context, @StringRes int id, Object... formatArgs) {
        return context.getResources().getString(id, formatArgs);
    }

}
