/*
 * An abstract base fragment that hosts an UwsCheckWebView and connects it to the web extension
 * framework. onCreate reads the fragment arguments and URL query parameters in dealParam, then
 * registers the permission launcher. onCreateView chooses a layout through getLayoutType, builds
 * the toolbar for the normal layout, creates the web view through getContentView, passes root and
 * web view to the ViewReceiver and creates the core observer; onViewCreated then creates the
 * lifecycle, monitor and title observers. Subclasses supply startLoad and may swap clients,
 * content view or settings through hooks that return null or do nothing by default. The @JsApi
 * methods answer the page's callback in every case.
 */
package com.platform.usercenter.uws.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.heytap.nearx.uikit.widget.NearAppBarLayout;
import com.heytap.nearx.uikit.widget.NearToolbar;
import com.heytap.webview.extension.fragment.ViewReceiver;
import com.heytap.webview.extension.fragment.WebChromeClient;
import com.heytap.webview.extension.fragment.WebExtFragment;
import com.heytap.webview.extension.fragment.WebViewClient;
import com.heytap.webview.extension.jsapi.IJsApiCallback;
import com.heytap.webview.extension.jsapi.JsApi;
import com.heytap.webview.extension.jsapi.JsApiObject;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.ColorUtils;
import com.platform.usercenter.uws.R;
import com.platform.usercenter.uws.core.IUwsFragmentInterface;
import com.platform.usercenter.uws.core.UwsCommonResponse;
import com.platform.usercenter.uws.core.UwsExecutorResponse;
import com.platform.usercenter.uws.data.custom.UwsUrlWrapper;
import com.platform.usercenter.uws.data.event.UwsJSSetClientTitleEvent;
import com.platform.usercenter.uws.util.SingleLiveData;
import com.platform.usercenter.uws.util.UwsTranslucentBarUtil;
import com.platform.usercenter.uws.view.observer.UwsClientTitleObserver;
import com.platform.usercenter.uws.view.observer.UwsLifecycleObserver;
import com.platform.usercenter.uws.view.observer.UwsMonitorObserver;
import com.platform.usercenter.uws.view.observer.UwsWebExtObserver;
import com.platform.usercenter.uws.view.web_client.UwsWebViewChromeClient;
import com.platform.usercenter.uws.view.web_client.UwsWebViewClient;
import com.platform.usercenter.uws.widget.UwsNetStatusErrorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC Fragment
 */
@Keep
public abstract class UwsWebExtFragment extends WebExtFragment implements IUwsFragmentInterface {

    private static final String TAG = "UwsWebExtFragment";

    /**
     * Query-parameter names read from the page URL in dealParam; they can override the matching
     * fragment arguments.
     */
    private static final String KEY_HT_TITLE = "htTitle";

    private static final String KEY_CAN_GO_BACK = "canGoBack";

    private static final String KEY_TOOLBAR_TYPE = "toolbarType";

    /**
     * Set in onCreate and cleared in onDestroy; onCreateView uses it to build the status layer.
     */
    protected FragmentActivity mActivity;

    public View mRootView;

    /**
     * Assigned in onCreateView and set to null in onDestroyView after the core observer has torn
     * it down, so JS methods reached after that see null.
     */
    public UwsCheckWebView mWebView = null;

    public UwsWebViewClient mWebViewClient;

    protected UwsLifecycleObserver mLifecycleObserver;

    public UwsMonitorObserver mMonitorObserver;

    /**
     * Created in onCreateView only once a web view was found; setForkDark and initDarkMode need
     * it, so they must run after that point.
     */
    protected UwsWebExtObserver mCoreObserver;

    public NearToolbar mToolbar;

    public NearAppBarLayout mColorAppBarLayout;

    public static final String EXTRA_LAYOUT_TYPE_KEY = "layout_type_key";

    /**
     * url
     */
    public static final String EXTRA_URL = "url";

    /**
     * Created in onViewCreated; setClientTitle and onHiddenChanged use it without a null check, so
     * they rely on the view having been created.
     */
    private UwsClientTitleObserver mClientTitleObserver;

    /**
     * isTranslucent
     */
    public static final String EXTRA_TRANSLUCENT_KEY = "translucent_key";

    /**
     * can_go_back
     */
    public static final String EXTRA_CAN_GO_BACK = "can_go_back";

    /**
     * toolbar_type type
     */
    public static final String EXTRA_TOOLBAR_TYPE = "toolbar_type";

    protected boolean mIsTranslucent = false;

    /**
     * layout type
     */
    public static final String LAYOUT_TYPE_WEB_WRAP = "layout_type_web_wrap_content";

    /**
     * layout type
     */
    public static final String LAYOUT_TYPE_NORMAL = "layout_type_normal";

    protected String mLayoutType = LAYOUT_TYPE_NORMAL;

    /**
     * is_loading_default
     */
    public static final String EXTRA_LOADING_DEFAULT = "is_loading_default";

    public boolean mIsLoadingDefault = true;

    /**
     * need status bar
     */
    public static final String EXTRA_NEED_STATUS_BAR = "need_status_bar";

    protected boolean mIsNeedStatusBar = false;

    public UwsNetStatusErrorView mErrorView;
    public ViewGroup mContentLayout;

    public String mUrlHtTitle = "";
    /**
     * Ends up false when the URL has canGoBack=false or the argument can_go_back is false.
     */
    public boolean mCanGoBack = true;

    public Menu mMenu;
    public MenuItem mMenuItemNext;
    public MenuItem mMenuItemBack;
    /**
     * Toolbar style 1, 2 or 3, passed to the title observer; it comes from the arguments unless
     * the URL's toolbarType names one of these values.
     */
    protected int mToolBarType = 2;

    public boolean isFragmentHide = false;

    /**
     * One instance serves every requestPermission call; each launcher result overwrites its value.
     */
    public SingleLiveData<UwsCommonResponse<JSONObject>> liveDataPermissions = new SingleLiveData<>();

    public ActivityResultLauncher mPermissionLauncher;

    /**
     * status bar text color
     */
    private boolean isStatusBarTextColorLight = false;

    /**
     * Also serves as the retry action when the error view is tapped.
     */
    protected abstract void startLoad();

    protected void dealParam() {
        // Every read here dereferences getArguments(), so the fragment must be created with an
        // arguments bundle.
        mIsTranslucent = getArguments().getBoolean(EXTRA_TRANSLUCENT_KEY, false);
        mLayoutType = getArguments().getString(EXTRA_LAYOUT_TYPE_KEY, LAYOUT_TYPE_NORMAL);
        mIsLoadingDefault = getArguments().getBoolean(EXTRA_LOADING_DEFAULT, true);
        mToolBarType = getArguments().getInt(EXTRA_TOOLBAR_TYPE, 2);
        mIsNeedStatusBar = getArguments().getBoolean(EXTRA_NEED_STATUS_BAR, false);

        String url = getArguments().getString(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            UwsUrlWrapper urlWrapper= UwsUrlWrapper.parse(url);
            mUrlHtTitle = urlWrapper.getQueryParameter(KEY_HT_TITLE);
            // Only the literal text false, in any case, turns back navigation off; a missing
            // parameter keeps it on.
            mCanGoBack = !"false".equalsIgnoreCase(urlWrapper.getQueryParameter(KEY_CAN_GO_BACK));

            String toolbarType = urlWrapper.getQueryParameter(KEY_TOOLBAR_TYPE);
            // Values other than 1, 2 or 3, including a missing parameter, keep the toolbar type
            // from the arguments.
            if ("1".equalsIgnoreCase(toolbarType)){
                mToolBarType = 1;
            }else if ("2".equalsIgnoreCase(toolbarType)){
                mToolBarType = 2;
            }else if ("3".equalsIgnoreCase(toolbarType)){
                mToolBarType = 3;
            }

        }

        // Both sources must allow back navigation. For example, URL canGoBack=true with argument
        // can_go_back=false gives false, while URL canGoBack=false never reads the argument.
        if (mCanGoBack) {
            mCanGoBack = getArguments().getBoolean(EXTRA_CAN_GO_BACK, true);
        }
    }

    /**
     * get contentView
     *
     * @return View
     */
    protected View getContentView() {
        View contentView = null;
        // A construction failure is logged and null is returned; onCreateView then logs and stops
        // without wiring a web view.
        try {
            contentView = new UwsCheckWebView(getActivity());
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
        if (contentView == null) {
            return null;
        }
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return contentView;
    }

    public boolean isTop() {
        // Returns true in this class; an override changes both the visible and isTop entries of
        // getVisibleInfo.
        return true;
    }

    public JSONObject getVisibleInfo() {
        boolean visible = false;
        if (null != mRootView) {
            visible = mRootView != null && isTop();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("visible", visible);
            jsonObject.put("isTop", isTop());
            jsonObject.put("isResumed", isResumed());
            jsonObject.put("rootVisible", mRootView.getVisibility() == View.VISIBLE);
            jsonObject.put("fragmentVisible", isVisible());
        } catch (JSONException e) {
            UCLogUtil.e(e);
        }

        return jsonObject;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        dealParam();
        // registerForActivityResult must be called before the fragment is started, so registration
        // happens here in onCreate.
        registerPermissions();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        FragmentActivity mActivity = getActivity();
        MenuInflater mInflater = mActivity.getMenuInflater();
        mInflater.inflate(R.menu.menu_uws_public, menu);
        mMenu = menu;
        mMenuItemBack = menu.findItem(R.id.menu_cancel);
        mMenuItemNext = menu.findItem(R.id.menu_next);
    }

    @Override
    protected void onCreateView(ViewGroup container, Bundle savedInstanceState,
                                ViewReceiver viewReceiver) {
        // The value from getLayoutType replaces what dealParam read from the layout_type_key
        // argument, so that argument has effect only if a subclass returns it here.
        mLayoutType = getLayoutType();
        int layoutId;
        switch (mLayoutType) {
            case LAYOUT_TYPE_WEB_WRAP:
                layoutId = R.layout.uws_frament_uc_web_wrap;
                break;
            case LAYOUT_TYPE_NORMAL:
            default:
                layoutId = R.layout.uws_fragment_uc_webext;
                break;
        }
        // Inflated with no parent, so the XML root's own layout params are not applied; the root
        // is handed to the ViewReceiver below.
        mRootView = LayoutInflater.from(getActivity()).inflate(layoutId, null);

        // init toolbar
        if (mLayoutType.equalsIgnoreCase(LAYOUT_TYPE_NORMAL)) {
            mColorAppBarLayout = mRootView.findViewById(R.id.abl);
            mToolbar = mRootView.findViewById(R.id.toolbar);
            mToolbar.setTitle("");
            mToolbar.setNavigationIcon(R.drawable.uws_back_arraw);

            if (mIsNeedStatusBar) {
                // Top padding equal to the status bar height moves the app bar content below the
                // status bar.
                int paddingValue = UwsTranslucentBarUtil.getStatusBarHeight(getActivity());
                mColorAppBarLayout.setPadding(0, paddingValue, 0, 0);
            }
        }

        if (LAYOUT_TYPE_WEB_WRAP.equals(mLayoutType) && mIsTranslucent) {
            mRootView.setBackgroundColor(ColorUtils.getColor(R.color.nx_color_transparent));
        }

        mContentLayout = mRootView.findViewById(R.id.container);
        mErrorView = mRootView.findViewById(R.id.error_loading_view);
        mErrorView.setOnClickListener(v -> startLoad());
        View contentView = getContentView();
        if (contentView != null && mContentLayout != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mContentLayout.addView(contentView, params);

            // The default getContentView returns the web view itself. An override that returns a
            // container must hold a UwsCheckWebView with id wv_web.
            if (contentView instanceof UwsCheckWebView) {
                mWebView = (UwsCheckWebView) contentView;
            } else {
                mWebView = contentView.findViewById(R.id.wv_web);
            }
        }

        // Returning here skips the ViewReceiver and leaves mCoreObserver null.
        if (mWebView == null) {
            UCLogUtil.e("WebView is null, please provide a WebView in method getContentView,if in xml,webview's id must be webView");
            return;
        }

        viewReceiver.receiveRoot(mRootView)
                .receiveWebView(mWebView)
                .receiveStatusLayer(new FrameLayout(mActivity));

        mCoreObserver = new UwsWebExtObserver(this);

        // The deprecated no-argument hook runs first. The WebSettings overload runs only when the
        // core observer exposes settings.
        setWebViewSettings();
        if (mWebView != null && mCoreObserver.mWebSettings != null) {
            setWebViewSettings(mCoreObserver.mWebSettings);
        }

    }

    protected void setForkDark(boolean forkDark) {
        mCoreObserver.setForkDark(mWebView, forkDark);
    }

    /**
     * Enable fork dark webview substrate
     *
     * @param url url
     */
    public boolean initDarkMode(String url) {
        return mCoreObserver.initDarkMode(mWebView, url);
    }

    @Override
    protected WebChromeClient onCreateWebChromeClient() {
        UwsWebViewChromeClient client = onCreateUcWebChromeClient();
        // With the default hooks, which return null, these standard clients are built with this
        // fragment.
        if (client == null) {
            return new UwsWebViewChromeClient(this);
        }
        return client;
    }

    @Override
    protected WebViewClient onCreateWebViewClient() {
        // Kept in a public field so other code can reach the client actually in use.
        mWebViewClient = onCreateUcWebViewClient();
        if (mWebViewClient == null) {
            mWebViewClient = new UwsWebViewClient(this);
        }
        return mWebViewClient;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLifecycleObserver = new UwsLifecycleObserver(this);
        mMonitorObserver = new UwsMonitorObserver(this);
        // The title observer receives the toolbar type as resolved by dealParam.
        mClientTitleObserver = new UwsClientTitleObserver(this, mToolBarType);
    }

    protected UwsWebViewChromeClient onCreateUcWebChromeClient() {
        return null;
    }

    protected UwsWebViewClient onCreateUcWebViewClient() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity reference once the fragment is destroyed.
        mActivity = null;
    }

    @Override
    public void onDestroyView() {
        // Teardown runs in this order: the monitor observer, the error view, the web view through
        // the core observer, and then mWebView is set to null before super runs.
        if (mMonitorObserver != null) {
            mMonitorObserver.onPreDestroy();
        }
        if (mErrorView != null) {
            mErrorView.onDestroy();
        }
        if (mCoreObserver != null) {
            mCoreObserver.onDestroyWebView(mWebView);
        }
        mWebView = null;
        super.onDestroyView();
    }

    /**
     * setWebViewSettings
     */
    @Deprecated
    protected void setWebViewSettings() {

    }

    protected void setWebViewSettings(WebSettings webSettings){

    }

    /**
     * setTranslucent
     *
     * @param translucent translucent
     */
    protected void setTranslucent(boolean translucent) {
        mIsTranslucent = translucent;
    }

    /**
     * get Layout type
     *
     * @return normal | wrap_content
     */
    protected String getLayoutType() {
        return LAYOUT_TYPE_NORMAL;
    }

    @JsApi(method = "onDomLoadFinish", product = "vip")
    public void onDomLoadFinish(JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        // Stops the error view's loading state once the page reports its DOM is ready.
        if (mErrorView != null && mErrorView.isLoading()) {
            mErrorView.endLoading();
        }
        JSONObject res = new JSONObject();
        UwsExecutorResponse.invokeSuccess(iJsApiCallback, res);
    }

    @JsApi(method = "refresh", product = "vip")
    public void refresh(JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {

        // Reports success even when there is no web view to reload.
        if (mWebView != null) {
            mWebView.reload();
        }
        JSONObject res = new JSONObject();
        UwsExecutorResponse.invokeSuccess(iJsApiCallback, res);
    }

    public boolean onOpenWebView(JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {

        // Returns false by default, so openNewWebView fails unless a subclass overrides this and
        // returns true.
        return false;
    }

    @JsApi(method = "openNewWebView", product = "vip")
    public void onOpenWebViewExecutor(JsApiObject jsApiObject,
                                      IJsApiCallback iJsApiCallback) {
        if (onOpenWebView(jsApiObject, iJsApiCallback)) {
            JSONObject res = new JSONObject();
            UwsExecutorResponse.invokeSuccess(iJsApiCallback, res);
        } else {
            UwsExecutorResponse.invokeFail(iJsApiCallback);
        }
    }

    public boolean onJsFinish(JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {

        // Returning true marks the request as handled, so onJsFinishExecutor does not finish the
        // activity.
        return false;
    }

    @JsApi(method = "onFinish", product = "vip")
    public void onJsFinishExecutor(JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        // Finishes the activity only if the hook declined and the activity is not already
        // finishing; the reply is success in either case.
        if (!onJsFinish(jsApiObject, iJsApiCallback) && getActivity() != null
                && !getActivity().isFinishing()) {
            getActivity().finish();
        }
        JSONObject res = new JSONObject();
        UwsExecutorResponse.invokeSuccess(iJsApiCallback, res);
    }


    @JsApi(method = "setClientTitle", product = "vip")
    public void setClientTitle(JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {

        // Parses the page's argument object, together with the web view, into a title event for
        // the title observer.
        UwsJSSetClientTitleEvent event =
                UwsJSSetClientTitleEvent.parseJSONObject2Entity(mWebView, jsApiObject.asObject());
        mClientTitleObserver.setClientTitleEvent(event);

        JSONObject res = new JSONObject();
        UwsExecutorResponse.invokeSuccess(iJsApiCallback, res);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //decided by the new hidden state
        if (!hidden) {
            // Showing the fragment while it is not resumed does not send onResume to the observer.
            if (isResumed()) {
                mLifecycleObserver.onResume(this);
            }
            isFragmentHide = false;
            // Restores the status bar text color saved when the fragment was hidden, then applies
            // the title observer's last status bar event again.
            UwsTranslucentBarUtil.setStatusBarTextColor(getActivity().getWindow(), isStatusBarTextColorLight);
            mClientTitleObserver.setLastStatusBarEvent();
        } else {
            mLifecycleObserver.onPause(this);
            isFragmentHide = true;
            // Records the current text color so it can be restored when the fragment is shown
            // again.
            isStatusBarTextColorLight = UwsTranslucentBarUtil.isStatusBarTextColorLight(getActivity().getWindow());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_next) {
            // Runs the page's next() only if the page defines it; otherwise the script does
            // nothing.
            mLifecycleObserver.runJSMethod("javascript:if(window.next){next()}");
        } else if (item.getItemId() == android.R.id.home || item.getItemId() == R.id.menu_cancel) {
            getActivity().finish();
        }
        // Always falls through to super, including after finish() has been called.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public LiveData<UwsCommonResponse<JSONObject>> requestPermission(String[] permissions) {
        // Before registration nothing is launched, yet the shared LiveData is still returned and
        // gets no new value for this call.
        if (mPermissionLauncher != null) {
            mPermissionLauncher.launch(permissions);
        }
        return liveDataPermissions;
    }

    private void registerPermissions() {
        mPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            JSONObject data = new JSONObject();
            // Copies each permission name with its granted flag, for example
            // {"android.permission.CAMERA": true}.
            if (result != null && result.size() > 0) {

                try {
                    for (String key : result.keySet()) {
                        data.put(key, result.get(key));
                    }
                } catch (Exception e) {
                    UCLogUtil.e(e);
                }
            }

            JSONArray names = data.names();
            // An empty result map, as RequestMultiplePermissions returns when the request is
            // cancelled, produces a failure response.
            if (names != null && names.length() > 0) {
                liveDataPermissions.setValue(UwsCommonResponse.successCreate(data));
            } else {
                liveDataPermissions.setValue(UwsCommonResponse.fail());
            }
        });
    }

}
