/*
 * Static handlers for commands sent by a web page's JavaScript bridge, each taking the WebView, a
 * JSON payload, a JsCallback and a Handler. Some act at once (launching activities, opening a
 * browser, showing toasts, reloading) and pass their outcome to JsCallback.a. Others post Messages
 * with the COMMAND_* codes to the handler, carrying a JSClientTitleEvent, a JSFinishEvent or
 * Bundle values for the hosting screen to apply. Token and statistics requests are passed on to
 * CommonRegisterManager. Header and client-context JSON are built once and kept in static fields
 * shared by every WebView.
 */
package com.platform.oms.webplus.js;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.platform.oms.heytap.UCHeyTapProvider;
import com.platform.oms.oauth.R;
import com.platform.oms.utils.OMSUtils;
import com.platform.oms.webplus.CommonRegisterManager;
import com.platform.usercenter.a.b;
import com.platform.usercenter.b.a;
import com.platform.usercenter.common.lib.jsbridge.JsCallback;
import com.platform.usercenter.common.lib.utils.e;
import com.platform.usercenter.common.util.UCHeaderHelper;
import com.platform.usercenter.common.util.d;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: Js接口实现类
 */
public class JSCommondMethod {

    /**
     * javascript: URLs meant for evaluation in the page; the window guard makes them do nothing
     * when the page defines no next() or onRefresh() function.
     */
    public static final String JS_H5_NEXT_BTN_PRESS = "javascript:if(window.next){next()}";
    public static final String JS_H5_PAGE_REFRESH = "javascript:if(window.onRefresh){onRefresh()}";

    // 网页状态栏
    public static final int COMMAND_SHOWORHIDE_ACTIONBAR = 603;
    // 状态栏颜色
    public static final int COMMAND_SET_STATUSBAR_COLOR = 604;
    // 顶部状态栏
    public static final int COMMAND_EVENT_SET_CLIENT_ACTIONBAR = 605;
    // 关闭当前窗口
    public static final int COMMAND_EVENT_ONFINISH_RESULT = 606;
    // 页面加载完成
    public static final int COMMAND_EVENT_ONDOMLOADFINISH_RESULT = 607;

    // JS接口协议参数
    private static JSONObject sHeaderJson;
    /**
     * Lazily built on the first getClientContext call and then reused process-wide; only its
     * language entries are rewritten on later calls.
     */
    private static JSONObject sClientContext;

    /**
     * Launch description parsed from the page's JSON: an intent action, an optional target package
     * and string extras.
     */
    private static class ActivityGSON {
        public String action;
        public String pkgName;
        public Map<String, String> extra;

        /**
         * Returns false without trying when there is no context or the action is empty, which
         * includes a payload lacking "action" since optString yields "". Any exception from
         * startActivity, such as no matching activity, is also turned into false.
         */
        public boolean startActivity(Context context) {
            if (context == null || TextUtils.isEmpty(action)) {
                return false;
            }
            Intent intent = new Intent(action);
            if (!TextUtils.isEmpty(pkgName)) {
                intent.setPackage(pkgName);
            }
            if (extra != null && !extra.isEmpty()) {
                Set<String> keys = extra.keySet();
                for (String key : keys) {
                    intent.putExtra(key, extra.get(key));
                }
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Missing keys become empty strings. "extra" is expected to be an array of objects whose
         * keys are merged into one map, and the map stays null when the array is absent or empty.
         */
        public static ActivityGSON fromJson(JSONObject json) {
            ActivityGSON gson = new ActivityGSON();
            gson.action = json.optString("action");
            gson.pkgName = json.optString("pkgName");
            JSONArray extra = json.optJSONArray("extra");
            if (extra != null && extra.length() > 0) {
                gson.extra = new HashMap<>();
                for (int i = 0; i < extra.length(); i++) {
                    JSONObject entry = extra.optJSONObject(i);
                    // Array elements that are not objects are skipped instead of failing the whole
                    // parse.
                    if (entry == null) {
                        continue;
                    }
                    // Later entries overwrite earlier ones with the same key, and values are
                    // coerced to strings: [{"k":"1"},{"k":2,"m":true}] yields k="2", m="true".
                    for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        gson.extra.put(key, entry.optString(key));
                    }
                }
            }
            return gson;
        }
    }

    /**
     * A null payload returns without touching the callback, so the page gets no answer in that
     * case.
     */
    public static void startActivity(WebView webView, JSONObject dataJson, JsCallback callback, Handler handler) {
        if (null == dataJson) {
            return;
        }
        ActivityGSON activityGSON = ActivityGSON.fromJson(dataJson);
        // The WebView's context starts the activity, and the boolean result becomes the success
        // flag passed to JsCallback.a.
        boolean started = activityGSON.startActivity(webView.getContext());
        JsCallback.a(callback, started, null, null);
    }

    /**
     * Opens "url" through a generic ACTION_VIEW intent. A null payload returns with no callback; a
     * failing start reports false, otherwise true.
     */
    public static void openBrowser(WebView webView, JSONObject dataJson, JsCallback callback, Handler handler) {
        if (null == dataJson) {
            return;
        }
        String url = dataJson.optString("url");
        try {
            // An absent "url" becomes "" here; the resulting failure from startActivity, if any,
            // lands in the catch below.
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            webView.getContext().startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
            JsCallback.a(callback, false, null, null);
            return;
        }
        JsCallback.a(callback, true, null, null);
    }

    /**
     * Answers the page first and only then notifies the host through the handler, with a message
     * that carries no data.
     */
    public static final void onDomLoadFinish(WebView webView, JSONObject dataJson, JsCallback callback, Handler handler) {
        JsCallback.a(callback, true, null, null);
        handler.sendMessage(handler.obtainMessage(COMMAND_EVENT_ONDOMLOADFINISH_RESULT));
    }

    /**
     * 设置标题样式
     */
    public static void setClientTitle(WebView webView, JSONObject dataJson, JsCallback callback, Handler handler) {
        if (dataJson == null) {
            return;
        }
        // Defaults applied when the page omits a key: empty title, back icon shown, right icon
        // hidden, empty next-button text.
        String title = dataJson.optString("title", "");
        boolean isNeedBackIcon = dataJson.optBoolean("isNeedBackIcon", true);
        boolean isNeedRightIcon = dataJson.optBoolean("isNeedRightIcon", false);
        String nextText = dataJson.optString("nextText", "");
        // The WebView's hashCode is stored as eventTag, tying the event to the WebView that raised
        // it.
        JSClientTitleEvent event = new JSClientTitleEvent(webView.hashCode(), title, isNeedBackIcon, isNeedRightIcon,
                nextText);
        Message message = handler.obtainMessage(COMMAND_EVENT_SET_CLIENT_ACTIONBAR);
        message.obj = event;
        handler.sendMessage(message);
    }

    /**
     * 标题显示与隐藏
     */
    public static void controlNativeTitle(WebView webView, JSONObject dataJson, JsCallback callback, Handler handler) {
        if (dataJson == null) {
            return;
        }
        // The values travel in the message Bundle keyed by command numbers as strings: "603" holds
        // isShow (false when absent) and "604" holds statusBarColor ("" when absent). No callback
        // is invoked here.
        Message message = Message.obtain();
        message.what = COMMAND_SHOWORHIDE_ACTIONBAR;
        message.getData().putBoolean(String.valueOf(COMMAND_SHOWORHIDE_ACTIONBAR), dataJson.optBoolean("isShow"));
        message.getData()
                .putString(String.valueOf(COMMAND_SET_STATUSBAR_COLOR), dataJson.optString("statusBarColor"));
        handler.sendMessage(message);
    }

    /**
     * 获取token
     */
    public static void getToken(WebView webView, JSONObject dataJson, JsCallback callback, Handler handler) {
        // All token logic lives in CommonRegisterManager; this method only passes its arguments
        // along.
        CommonRegisterManager.getInstance().getToken(webView, dataJson, callback, handler);
    }

    /**
     * 获取HeaderJson
     */
    public static String getHeaderJson(WebView webView, JSONObject dataJson, JsCallback callback, Handler handler) {
        // Built once and cached in a static field, so the four header values reflect the context
        // of the first WebView that asks and are reused for every later one.
        if (null == sHeaderJson) {
            try {
                sHeaderJson = new JSONObject();
                sHeaderJson.put("Ext-System", UCHeaderHelper.createExtSystem(webView.getContext(), false));
                sHeaderJson.put("Ext-App", UCHeaderHelper.createExtApp(webView.getContext()));
                sHeaderJson.put("Ext-USER", UCHeaderHelper.createExtUser(webView.getContext(), false));
                sHeaderJson.put("Ext-Mobile", UCHeaderHelper.createExtMobile(webView.getContext(), false));
            } catch (JSONException exception) {
                e.e("exception = " + exception.getMessage());
            }
        }
        // The same object is both handed to JsCallback.a and returned as a string, so the page can
        // read it either way.
        JsCallback.a(callback, sHeaderJson != null, sHeaderJson, null);
        return sHeaderJson.toString();
    }

    /**
     * 将字符串打印到手机屏幕上
     */
    public static void showToast(WebView webView, JSONObject dataJson, JsCallback callback, Handler handler) {
        if (null == dataJson) {
            return;
        }
        String message = dataJson.optString("message");
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(webView.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取托盘客户端上基础信息 包含手机型号、操作系统语言、IMEI、软件版本号等
     */
    public static String getClientContext(WebView webView, JSONObject dataJson, JsCallback callback, Handler handler) {
        // Only the first call builds the base data; later calls reuse the cached object.
        if (null == sClientContext) {
            sClientContext = fomatClientContext(webView.getContext());
        }
        try {
            // Language fields are rewritten on each call, on the shared cached object, so a locale
            // change since the first call shows up in the result.
            sClientContext.put("language", Locale.getDefault().getLanguage());
            sClientContext.put("languageTag", com.platform.usercenter.common.util.e.e());
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        JsCallback.a(callback, true, sClientContext, null);
        return sClientContext.toString();
    }

    /**
     * 在控制台打印日志
     */
    public static void printLog(WebView webView, String message, JsCallback callback, Handler handler) {
        // Unlike the other handlers, this one receives the raw message string rather than a JSON
        // payload.
        e.a("js callback printLog = " + message);
    }

    /**
     * 关闭当前窗口
     */
    public static void onFinish(WebView webView, JSONObject dataJson, JsCallback callback, Handler handler) {
        // A non-empty "message" in the same payload is shown as a toast before the window is
        // closed.
        showToast(webView, dataJson, callback, handler);
        JSFinishEvent event = new JSFinishEvent(webView.hashCode());
        // With a null payload the event is still sent, with needResult false and no operate.
        if (null != dataJson) {
            event.needResult = dataJson.optBoolean("needResult");
            // "operate" is itself a JSON string that is parsed only when needResult is true; a
            // malformed or empty value leaves operate null.
            if (event.needResult) {
                String operate = dataJson.optString("operate");
                if (!TextUtils.isEmpty(operate)) {
                    event.operate = JSFinishEvent.JSFinishOperate.fromGson(operate);
                }
            }
        }
        Message message = handler.obtainMessage(COMMAND_EVENT_ONFINISH_RESULT);
        message.obj = event;
        handler.sendMessage(message);
    }

    public static void statisticsDCS(WebView webView, JSONObject dataJson, JsCallback callback, Handler handler) {
        CommonRegisterManager.getInstance().statisticsDCS(webView, dataJson, callback, handler);
    }

    public static void showClientDialog(WebView webView, JSONObject dataJson, JsCallback callback, Handler handler) {
    }

    /**
     * The callback reports success as soon as the reload starts, not when the page has finished
     * loading again.
     */
    public static final void refresh(WebView webView, JSONObject dataJson, JsCallback callback, Handler handler) {
        webView.reload();
        JsCallback.a(callback, true, null, null);
    }

    /**
     * Collects device identifiers, ROM details and the app package and version into one object;
     * two key names come from UCHeyTapProvider. Returns null when the context is null or any put
     * throws.
     */
    private static JSONObject fomatClientContext(Context context) {
        if (null == context) {
            return null;
        }
        try {
            JSONObject clientContext = new JSONObject();
            clientContext.put("imei", com.platform.usercenter.common.util.e.a(context));
            clientContext.put("model", com.platform.usercenter.common.util.e.b());
            clientContext.put("serial", d.b());
            clientContext.put("mac", com.platform.usercenter.common.util.e.b(context));
            clientContext.put(UCHeyTapProvider.getPropertyKeyOsVersionXor8(), a.j());
            clientContext.put("romBuildDisplay", com.platform.usercenter.common.util.e.h());
            clientContext.put(UCHeyTapProvider.getPropertyKeyExpXor8(), b.a_4);
            clientContext.put("packagename", context.getPackageName());
            clientContext.put("appVersion", com.platform.usercenter.common.helper.a
                    .b(context, context.getPackageName()));
            return clientContext;
        } catch (JSONException exception) {
            return null;
        }
    }

    /**
     * 客户端标题栏
     */
    public static class JSClientTitleEvent implements Parcelable {
        /**
         * WebView hashCode copied from the sender so the receiver can match the event to its page.
         */
        public int eventTag;
        public String title;
        public boolean isNeedBackIcon;
        public boolean isNeedRightIcon;
        public String nextText;

        public JSClientTitleEvent(int eventTag, String title, boolean isNeedBackIcon, boolean isNeedRightIcon,
                                  String nextText) {
            this.eventTag = eventTag;
            this.title = title;
            this.isNeedBackIcon = isNeedBackIcon;
            this.isNeedRightIcon = isNeedRightIcon;
            this.nextText = nextText;
        }

        /**
         * Maps the three known icon names to their drawables; any other name, null included, falls
         * back to the normal icon.
         */
        public static int getRigitIconResId(String icon) {
            if ("auth_actionbar_right_menu_detail_green".equals(icon)) {
                return R.drawable.auth_actionbar_right_menu_detail_green;
            } else if ("auth_actionbar_right_menu_detail_white".equals(icon)) {
                return R.drawable.auth_actionbar_right_menu_detail_white;
            } else if ("auth_actionbar_right_menu_detail_record".equals(icon)) {
                return R.drawable.auth_actionbar_right_menu_detail_record;
            } else {
                return R.drawable.auth_actionbar_right_menu_detail_normal;
            }
        }

        public static final Creator<JSClientTitleEvent> CREATOR = new Creator<JSClientTitleEvent>() {
            @Override
            public JSClientTitleEvent createFromParcel(Parcel in) {
                return new JSClientTitleEvent(in);
            }

            @Override
            public JSClientTitleEvent[] newArray(int size) {
                return new JSClientTitleEvent[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor exactly: int, string, two bytes,
         * string.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.eventTag);
            dest.writeString(this.title);
            // Booleans are stored as single bytes, 1 for true and 0 for false.
            dest.writeByte((byte) (isNeedBackIcon ? 0x01 : 0x00));
            dest.writeByte((byte) (isNeedRightIcon ? 0x01 : 0x00));
            dest.writeString(this.nextText);
        }

        /**
         * Reads fields in the order writeToParcel wrote them; any non-zero byte is read back as
         * true.
         */
        protected JSClientTitleEvent(Parcel in) {
            this.eventTag = in.readInt();
            this.title = in.readString();
            this.isNeedBackIcon = in.readByte() != 0x00;
            this.isNeedRightIcon = in.readByte() != 0x00;
            this.nextText = in.readString();
        }
    }

    /**
     * 关闭当前页
     */
    public static class JSFinishEvent {

        /**
         * hashCode of the WebView whose page asked to close.
         */
        public int eventTag;
        public boolean needResult = false;
        public JSFinishOperate operate;

        public static class JSFinishOperate {
            public static final String KEY_OPERATE_TYPE_NOTE_ENCRYPT = "noteEncryption";
            public static final String KEY_OPERATE_TYPE_NOTE_DECRYPT = "noteDecryption";
            public static final String KEY_OPERATE_TYPE_LOGIN_VERIFY = "loginVerify";
            public static final String KEY_OPERATE_TYPE_AUTHENTICATION = "authentication";
            public static final String KEY_OPERATE_TYPE_FINDPWD2LOGOUT = "findPwd2Logout";

            public boolean operateSuccess;
            public String operateType;
            public String operateResult;

            /**
             * Builds the operation result from a JSON string; returns null for an empty input or
             * for text that is not a valid JSON object, printing the parse error in the latter
             * case.
             */
            public static JSFinishOperate fromGson(String gsonString) {
                if (TextUtils.isEmpty(gsonString)) {
                    return null;
                }

                try {
                    JSONObject jsonObject = new JSONObject(gsonString);
                    JSFinishOperate operate = new JSFinishOperate();
                    operate.operateSuccess = OMSUtils.getjsonBoolean(jsonObject, "operateSuccess");
                    operate.operateType = OMSUtils.getjsonString(jsonObject, "operateType");
                    operate.operateResult = OMSUtils.getjsonString(jsonObject, "operateResult");
                    return operate;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            public String toString() {
                return "JSFinishOperate{" +
                        "operateSuccess=" + operateSuccess +
                        ", operateType='" + operateType + '\'' +
                        ", operateResult='" + operateResult + '\'' +
                        '}';
            }
        }

        public JSFinishEvent(int tag) {
            this.eventTag = tag;
        }

        /**
         * Delegates to the tag-only constructor, then sets the result flag and the operation
         * details.
         */
        public JSFinishEvent(boolean b, JSFinishOperate o, int eventTag) {
            this(eventTag);
            this.needResult = b;
            this.operate = o;
        }
    }

}
