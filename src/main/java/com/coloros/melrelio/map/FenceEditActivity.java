/*
 * Lets the user edit one geofence on an AMap map (its center, name, radius and schedule) and save
 * it. initData loads the fence from saved state or from the intent into mFenceSetData and
 * publishes it to FenceEditViewModel. Map taps, address search, the current-location and
 * guarded-location choices, and radius drags all rewrite that data and set it again, which
 * recomputes the modified state that enables the save button. A tapped or searched point is named
 * by asynchronous reverse geocoding and committed through updateMarker. Saving runs modifyFence,
 * then getFence, then saveFences through weakly held callbacks, and onFenceMapFinished ends the
 * activity with RESULT_OK.
 */
package com.coloros.melrelio.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.melrelio.common.loader.CommonImageLoader;
import com.coloros.familyguard.common.member.UserIdProvider;
import com.coloros.melrelio.common.utils.ConfigUtil2;
import com.coloros.melrelio.common.utils.IntentUtils;
import com.coloros.melrelio.common.utils.NetworkUtils;
import com.coloros.melrelio.common.utils.PermissionDialogUtil;
import com.coloros.melrelio.common.utils.ScreenUtils;
import com.coloros.melrelio.common.log.AppLog;
import com.coloros.familyguard.common.extension.PermissionKtKt;
import com.coloros.melrelio.common.widget.CancelPrevToast;
import com.coloros.melrelio.common.widget.CircleImageView;
import com.coloros.melrelio.common.widget.dialog.AfCOUIBottomSheetDialogFragment;
import com.coloros.melrelio.map.data.FenceSetData;
import com.coloros.melrelio.map.data.FencesWrapper;
import com.coloros.melrelio.map.data.MapData;
import com.coloros.melrelio.map.data.MapLocationData;
import com.coloros.melrelio.map.guarded.data.SearchMapData;
import com.coloros.familyguard.map.network.MemberLocationResponseV2;
import com.coloros.melrelio.map.ui.FenceSetView;
import com.coloros.melrelio.map.ui.FenceSettingCircleView;
import com.coloros.melrelio.map.vm.FenceEditViewModel;
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.garberex.responsiveui.config.ResponsiveUIConfig;
import com.garberex.responsiveui.config.UIConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.fence.FenceDataManager;
import app.fence.FenceDialogHelper;
import app.fence.FenceMapUtil;
import app.fence.FenceUtils;
import app.fence.LocationUtils;

import app.util.RsaEncryptor;
import app.util.SensitiveDataKt;

import callback.ResultCallback;

import stat.StatUtil;

import res.AppStrings;
import res.DimenIds;

import device.DeviceUtils;
import color.ColorUtils2;
import attrs.ColorAttrs;

/**
 * Registers itself with AMap for camera and tap events and with GeocodeSearch for reverse-geocode
 * results. As a UserIdProvider it exposes mOppoId.
 */
public class FenceEditActivity extends BaseActivity implements AMap.OnCameraChangeListener,
        AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener, UserIdProvider {
    private static final String TAG = "FenceMap_FenceEditActivity";

    /**
     * This is the fence being edited. The same instance is set into the view model's fence live
     * data after each mutation, so the live data value and this field usually refer to one object.
     */
    private FenceSetData mFenceSetData;
    /**
     * Singleton fence store used by handleFenceData to look up the saved fence again and to count
     * stored fences for the five-fence limit.
     */
    private FenceDataManager mLocationHelper = FenceDataManager.getInstance();
    private MapView mapView;
    private AMap mAMap;

    private FenceSetView mFenceSetView;
    private FenceSettingCircleView mFenceSettingCircleView;
    private BitmapDescriptor mMarkerIcon;
    private FenceDialogHelper mFenceDialogHelper;
    private COUIBottomSheetDialogFragment mSearchPanel = null;
    /**
     * Starts as "" but can become null when the intent or the saved bundle lacks "oppo_id". getUid
     * maps null back to "".
     */
    private String mOppoId = "";
    private List<SearchMapData> mGuardedFenceList = new ArrayList<>();
    private AlertDialog mLoadingDialog;

    /**
     * Holds the last dialog passed to showDialog so onDestroy can dismiss it, even if it was never
     * shown.
     */
    private AlertDialog mPendingDialog;

    private GeocodeSearch mGeocodeSearch;
    /**
     * Set by map taps, queryAddress and focusToFenceData. The circle overlay is drawn at its
     * screen point and updateMarker commits it as the fence center.
     */
    private LatLng mCurrentLatLng;// 当前选中的坐标

    // 定位位置上显示的 marker
    private MarkerOptions mMarkerOptions;
    /**
     * Created in showLocation at the located position. updateMarkerIcon swaps its icon when the
     * avatar finishes loading.
     */
    private Marker mMarker;

    // 搜索选中的地址名称
    private String mSearchAddress = "";

    /**
     * Inflated without a parent and never attached to the window; it is only rendered into bitmap
     * descriptors for the marker icon.
     */
    private ConstraintLayout mMarkerView;

    /**
     * Each of the three save-chain callbacks is created on first use and then reused for later
     * saves.
     */
    private ResultCallback<FencesWrapper> mFenceDataCallback;
    private ResultCallback<String> mGetFenceCallback;
    private ResultCallback<Integer> modifyCallback;

    private FenceEditViewModel viewModel;

    /**
     * Second step of the save chain. It holds the activity weakly so a late network reply neither
     * keeps a finished activity alive nor touches it; when the activity is gone only the log line
     * runs.
     */
    private static class FenceDataCallback implements ResultCallback<FencesWrapper> {

        private WeakReference<FenceEditActivity> activityWeakReference;

        public FenceDataCallback(FenceEditActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onError(int code, String msg) {
            FenceEditActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFenceDataError();
            }
            AppLog.d(TAG, "get fence callback error: " + msg + " code: " + code);
        }

        @Override
        public void onSuccess(FencesWrapper fencesWrapper) {
            FenceEditActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.handleFenceData(fencesWrapper);
            }
        }
    }

    /**
     * Last step of the save chain. Error and success both call onFenceMapFinished, so the activity
     * finishes even when storing the fences reports an error.
     */
    private static class FenceMapCallback implements ResultCallback<String> {

        private WeakReference<FenceEditActivity> activityWeakReference;

        public FenceMapCallback(FenceEditActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onError(int code, String msg) {
            AppLog.d(TAG, "sendCommandForFenceMap get fence map callback error: " + msg + " code: " + code);
            FenceEditActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFenceMapFinished();
            }
        }

        @Override
        public void onSuccess(String s) {
            FenceEditActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFenceMapFinished();
            }
        }
    }

    /**
     * First step of the save chain. onSuccess forwards the server code to handleModifyResult;
     * onError goes to handleSaveResult, which separates the quota case from other failures.
     */
    private static class ModifyFenceCallback implements ResultCallback<Integer> {

        private WeakReference<FenceEditActivity> activityWeakReference;

        public ModifyFenceCallback(FenceEditActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onError(int code, String msg) {
            AppLog.d(TAG, "modify fence error: " + msg + " code: " + code);
            FenceEditActivity activity = activityWeakReference.get();
            if (activity != null) {
                // 505: 超出配额
                activity.handleSaveResult(code == 505, msg);
            }
        }

        @Override
        public void onSuccess(Integer code) {
            FenceEditActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.handleModifyResult(code);
            }
        }
    }

    /**
     * End of a successful or partly failed save: closes the progress dialog and returns RESULT_OK
     * to the caller.
     */
    private void onFenceMapFinished() {
        AppLog.d(TAG, "setFenceStaticMapListener  onFinish()");
        dismissLoadingDialog();
        finishWithResult();
    }

    /**
     * A failed fence reload only closes the progress dialog; the activity stays open with no
     * alert.
     */
    private void onFenceDataError() {
        dismissLoadingDialog();
    }

    /**
     * Code 0 means the modify call succeeded, so the fence list is fetched again and
     * handleFenceData continues the chain. Any other code, or an exception from the request,
     * closes the progress dialog and shows the generic alert. With no network it returns at once
     * and leaves the progress dialog as it is.
     */
    private void handleModifyResult(int code) {
        if (!NetworkUtils.isNetworkAvailable(this)) return;
        try {
            if (code == 0) {
                if (mFenceDataCallback == null) {
                    mFenceDataCallback = new FenceDataCallback(this);
                }
                viewModel.getFence(mOppoId, mFenceDataCallback);
                // Statistics are reported once the reload is requested, not after it returns.
                reportFenceSuccess();
            } else {
                dismissLoadingDialog();
                FenceDialogHelper.showAlert(this);
                AppLog.d(TAG, "modify fence error: " + code);
            }
        } catch (Exception e) {
            dismissLoadingDialog();
            FenceDialogHelper.showAlert(this);
            AppLog.i2(TAG, "modify fence get data error: " + e.toString());
        }
    }

    /**
     * The progress dialog is closed before the network check, so it closes even when offline, and
     * then no message is shown. With showSaveError true the server's own message is shown as a
     * toast; otherwise the generic alert appears.
     */
    private void handleSaveResult(boolean showSaveError, String msg) {
        dismissLoadingDialog();
        if (!NetworkUtils.isNetworkAvailable(this)) return;
        if (showSaveError) {
            CancelPrevToast.INSTANCE.showToastText(getApplicationContext(),
                    msg,
                    Toast.LENGTH_SHORT);
        } else {
            FenceDialogHelper.showAlert(this);
        }
    }

    /**
     * Converts the reply into fence data, hands a copy of the array to the view model with
     * FenceMapCallback, and then re-reads the edited fence from the manager. The lookup key is the
     * fence's center location string; on a match the data is replaced with a clone, otherwise the
     * local copy is kept. The view is re-initialised without origin data.
     */
    private void handleFenceData(FencesWrapper fencesWrapper) {
        if (!NetworkUtils.isNetworkAvailable(this)) return;
        FenceSetData[] fenceDatas = FenceUtils.convertToFenceData(fencesWrapper);
        if (mGetFenceCallback == null) {
            mGetFenceCallback = new FenceMapCallback(this);
        }
        // Array clone copies only the array; the FenceSetData elements are shared with fenceDatas.
        viewModel.saveFences(fenceDatas.clone(), mGetFenceCallback);
        FenceSetData findFenceSetData = mLocationHelper.findFenceById(mFenceSetData.getCenterLocation());
        if (findFenceSetData != null) {
            mFenceSetData = findFenceSetData.clone();
        }
        mFenceSetView.initWithData(mFenceSetData, null);
        AppLog.d(TAG, "  mGetFenceCallback  edit  mFenceSetData: " +mFenceSetData.getDateChecked().length );
        // With five or more stored fences saving is disabled: 4 fences leaves the button as is, 5
        // or 6 turn it off.
        if (mLocationHelper.getFenceList()!=null &&mLocationHelper.getFenceList().size() >= 5) {
            mFenceSetView.setSaveButtonEnabled(false);
        }
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Returns true and posts the location to the view model only for a usable result. Null data or
     * invalid coordinates fail first. Without an origin response the defaults (no timeout,
     * instruction success, zero lack of capacity) leave only the coordinate check. A null
     * instruction flag counts as success. Any nonzero lackOfCapacity fails, e.g. valid coordinates
     * with lackOfCapacity 2 return false.
     */
    private boolean checkLocationResult(MapLocationData mapLocationData) {
        if (mapLocationData == null) {
            AppLog.i2(TAG, "get location fail mapLocationData is null");
            return false;
        }
        boolean isTimeOut = false;
        boolean isInstruction = true;
        int lackOfCapacity = 0;
        MemberLocationResponseV2 responseV2 = mapLocationData.getOriginResponse();
        if (responseV2 != null) {
            isTimeOut = Boolean.TRUE == responseV2.isPollingTimeout();
            Boolean isSuccess = responseV2.isInstructionSuccess();
            isInstruction = isSuccess == null || isSuccess.booleanValue();
            lackOfCapacity = responseV2.getLackOfCapacity();
        }
        if (!LocationUtils.isValidCoordinate(mapLocationData.getLatitude(),
                mapLocationData.getLongitude())) {
            AppLog.i2(TAG, "get location fail invalid location");
            return false;
        }
        boolean resultFail = isTimeOut || lackOfCapacity != 0 || !isInstruction;
        AppLog.i2(TAG, "get location resultFail " + resultFail);
        if (!resultFail) {
            // postValue delivers on the main thread later, so observers see this value after this
            // method returns.
            viewModel.getLocationLiveData().postValue(mapLocationData);
        }
        return !resultFail;
    }

    /**
     * Despite its name it does not move any marker. It commits latlng and mapName as the fence
     * center when either differs from the stored values and the circle overlay is visible, then
     * publishes and refreshes. Coordinates are compared exactly, so the same point with a new name
     * still updates. A null latlng changes nothing.
     */
    private void updateMarker(LatLng latlng, String mapName) {
        if (latlng != null) {
            AppLog.d(TAG, "setMarket() " + SensitiveDataKt.encryptString(latlng.toString()) + ", " + mapName);
        } else {
            AppLog.d(TAG, "setMarket() latlng is null, " + mapName);
        }
        if (latlng != null && (latlng.latitude != mFenceSetData.getCenterLatitude()
                || latlng.longitude != mFenceSetData.getCenterLongitude() || !TextUtils.equals(mapName, mFenceSetData.getCenterLocation()))) {
            // 再次确认下
            if (mFenceSettingCircleView.getVisibility() == View.VISIBLE) {

                mFenceSetData.setCenterLatitude(latlng.latitude);
                mFenceSetData.setCenterLongitude(latlng.longitude);
                mFenceSetData.setCenterLocation(mapName);
                viewModel.getFenceSetLiveData().setValue(mFenceSetData);
                mFenceSetView.refresh();

            }
        }
    }
    /**
     * true selects the user's own current location from viewModel.currentLocation; this branch
     * always returns true, whether it set the center, showed a toast or dialog, or asked for a new
     * location. false uses the last guarded-member location from the location live data and
     * returns true only when the network is up and that location is valid.
     */
    public boolean onSelectorUserResult(boolean isSelectedCurrentLocation) {
        AppLog.info(TAG, "notifyClickSelectorUser " + isSelectedCurrentLocation);
        if (isSelectedCurrentLocation) {
            MapData mapdata = viewModel.currentLocation;
            if (FenceDataManager.isValidPosition(mapdata)) {
                mFenceSetData.setCenterLatitude(mapdata.getLatitude());
                mFenceSetData.setCenterLongitude(mapdata.getLongitude());
                mFenceSetData.setCenterLocation(mapdata.getAddress());
                mFenceSetView.refresh();
                viewModel.getFenceSetLiveData().setValue(mFenceSetData);
                focusToFenceData();
            } else {
                // The checks go in order: no network gives a toast, a missing location permission
                // gives the settings dialog, and with both present a fresh location is requested.
                if (!NetworkUtils.isNetworkConnected(this)) {
                    Toast.makeText(this, R.string.location_network_error, Toast.LENGTH_SHORT).show();
                } else {
                    //未授予定位权限
                    if (!PermissionKtKt.hasLocationPermission(this)) {
                        String title = getResources().getString(AppStrings.location_permission_title);
                        //未授予定位权限时的提示
                        String message = PermissionKtKt.getStringWithAppName(this, AppStrings.location_permission_message);
                        String posBtnStr = getResources().getString(AppStrings.location_permission_go_settings);
                        AlertDialog.Builder alertDialogBuilder = new COUIAlertDialogBuilder(this)
                                .setTitle(title)
                                .setMessage(message)
                                .setPositiveButton(posBtnStr, (dialog, which) -> {
                                    // From Android 10 the settings page is opened for the
                                    // background location permission, before that for the plain
                                    // location permissions. The activity finishes either way once
                                    // the user leaves for settings.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        //Android 10 及以上，请求后台定位权限
                                        PermissionDialogUtil.gotoPermissionSetting(FenceEditActivity.this, new String[]{PermissionKtKt.getBackgroundLocationPermission()});
                                    } else {
                                        PermissionDialogUtil.gotoPermissionSetting(this, PermissionKtKt.getLocationPermissions());
                                    }
                                    finish();
                                })
                                .setNegativeButton(getResources().getString(AppStrings.location_permission_cancel), (dialog, which) -> {
                                    // Actions if clicked cancel button
                                })
                                .setCancelable(false);
                        // Goes through showDialog, so the permission dialog appears only while the
                        // network is available.
                        showDialog(alertDialogBuilder.create());
                    } else {
                        // Request new location
                        viewModel.initCurrentLocation();
                    }
                }
            }
            return true;
        } else {
            MapLocationData mapLocationData = viewModel.getLocationLiveData().getValue();

            AppLog.d(TAG, "mSearchAddressHe " + FenceDataManager.isValidLocation(mapLocationData));
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.fence_common_network_unavailable, Toast.LENGTH_SHORT).show();
            } else {
                // Only the coordinates are set here. The name arrives later from reverse
                // geocoding, so the center and its name are briefly out of step.
                if (FenceDataManager.isValidLocation(mapLocationData)) {
                    mFenceSetData.setCenterLatitude(mapLocationData.getLatitude());
                    mFenceSetData.setCenterLongitude(mapLocationData.getLongitude());
                    LatLng latLng = new LatLng(mapLocationData.getLatitude(),
                            mapLocationData.getLongitude());
                    // Cleared so onRegeocodeSearched names the point from the geocoder rather than
                    // from an earlier search.
                    mSearchAddress = "";
                    queryAddress(latLng);
                    focusToFenceData();
                    return true;
                } else {
                    CancelPrevToast.INSTANCE.showToastRes(getApplicationContext(),
                            R.string.no_official_locate_info,
                            Toast.LENGTH_SHORT);
                }
            }
            return false;
        }
    }
    /**
     * The last parameter shadows the field and is copied into it so the coming geocode callback
     * uses it as the name. locationName is shown at once, then replaced when geocoding returns
     * with the search address, possibly prefixed by city, district or the sensitive-area prefix.
     */
    public void setLocationFromSearch(double latitude, double longitude, String locationName, String mSearchAddress) {
        mFenceSetData.setCenterLatitude(latitude);
        mFenceSetData.setCenterLongitude(longitude);
        mFenceSetData.setCenterLocation(locationName);
        mFenceSetView.refresh();
        viewModel.getFenceSetLiveData().setValue(mFenceSetData);
        this.mSearchAddress = mSearchAddress;
        LatLng latLng = new LatLng(latitude, longitude);
        queryAddress(latLng);
        focusToFenceData();
    }
    /**
     * Folded status removes the bottom margin and uses the light background; any other status uses
     * the margin dimension and the dark background. The status is stored so onConfigurationChanged
     * relays out only when it changes.
     */
    private void updateLayoutForScreen() {
        UIConfig.Status screenStatus = ResponsiveUIConfig.getDefault(this).getUiStatus().getValue();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFenceSetView.getLayoutParams();
        if (screenStatus == UIConfig.Status.FOLD) {
            layoutParams.bottomMargin = 0;
            mFenceSetView.setLightBackground();
        } else {
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(DimenIds.fence_set_view_margin_bottom);
            mFenceSetView.setDarkBackground();
        }
        mFenceSetView.setLayoutParams(layoutParams);
        lastScreenStatus = screenStatus;
    }

    /**
     * Night-mode flag taken in onCreate and compared in onConfigurationChanged to detect a theme
     * switch.
     */
    private boolean darkMode;
    private UIConfig.Status lastScreenStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTopViewAdded(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cosa_activity_fence_edit);
        // The view model is scoped to this activity, so it and its live data survive configuration
        // changes, while fields here are rebuilt from the saved bundle.
        viewModel = new ViewModelProvider(this).get(FenceEditViewModel.class);
        viewModel.init(getApplicationContext());
        // Asks for the current location early so it is ready when the user picks it as the fence
        // center.
        viewModel.initCurrentLocation();

        // Registered before initData publishes the fence. Lifecycle-bound observers get the latest
        // value once the activity starts, so the first modified-state check sees the loaded data.
        viewModel.getFenceSetLiveData().observe(this, new Observer<FenceSetData>() {
            @Override
            public void onChanged(FenceSetData fenceSetData) {
                AppLog.d(TAG, "EditingFenceSetData onChanged : " + fenceSetData);
                viewModel.updateModifiedState();
            }
        });
        // The save button follows the view model's modified flag, which is recomputed on each
        // fence data change.
        viewModel.getHasChangesLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasChanges) {
                AppLog.d(TAG, "getButtonStatus : " + hasChanges);
                mFenceSetView.setSaveButtonEnabled(hasChanges);
            }
        });
        // 初始化数据
        initData(savedInstanceState);
        // 初始化地图
        initMap(savedInstanceState);
        // initViews assigns mFenceSetView, so it must run before initFenceSetView. Both follow
        // initData so mFenceSetData is already loaded.
        initViews();
        initFenceSetView();
        // The starting theme state; later changes are detected against it.
        darkMode = DeviceUtils.isDarkMode(this);

        // Each non-empty list reloads the fence and re-inits the view and dialog helper. Restored
        // editing data wins over the stored fence, so unsaved edits survive recreation. An empty
        // list is ignored and the data from initData stays.
        viewModel.getFenceSetListLiveData().observe(this, new Observer<List<FenceSetData>>() {
            @Override
            public void onChanged(List<FenceSetData> fenceSetDatas) {
                AppLog.d(TAG, "getFenceSetDataList : " + fenceSetDatas);
                if (fenceSetDatas.size() > 0) {
                    if (savedInstanceState != null) {
                        // Must use the key written by onSaveInstanceState.
                        FenceSetData editingData = savedInstanceState.getParcelable("editingFenceSetData");
                        if (editingData == null) {
                            int fenceNetId = IntentUtils.getIntExtraSafe(getIntent(), "intent_fence_net_id", -1);
                            mFenceSetData = viewModel.loadFence(fenceNetId).clone();
                        } else {
                            mFenceSetData = editingData;
                        }
                    } else {
                        int fenceNetId = IntentUtils.getIntExtraSafe(getIntent(), "intent_fence_net_id", -1);
                        mFenceSetData = viewModel.loadFence(fenceNetId).clone();
                    }
                    viewModel.getFenceSetLiveData().setValue(mFenceSetData);

                    // mFenceSetView was already assigned during onCreate, so here initFenceSetView
                    // can run before initViews. initViews then rebuilds the dialog helper with the
                    // newly loaded fence.
                    initFenceSetView();
                    initViews();
                    if (mFenceSetData != null && LocationUtils.isValidCoordinate(mFenceSetData.getCenterLatitude(),mFenceSetData.getCenterLongitude())) {
                        focusToFenceData();
                    }
                }
            }
        });
        // Drives the map when a location request finishes: only status 3 is acted on, and the
        // result is shown only if checkLocationResult accepts it.
        viewModel.repository.getLocationSource().getStatusLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                AppLog.d(TAG, "acquireLocationStatus onChanged: " + status);
                // 3: 定位结果已返回
                if (status.intValue() == 3) {
                    MapLocationData mapLocationData = viewModel.repository.getLocationSource().getLocationLiveData().getValue();
                    if (checkLocationResult(mapLocationData)) {
                        showLocation(mapLocationData);
                    }
                }
            }
        });
    }

    /**
     * MapView needs the host lifecycle forwarded to it. The pending and progress dialogs are
     * dismissed so they do not outlive the window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        dismissDialogs(mPendingDialog);
    }

    /**
     * Dismisses only dialogs that are showing, so null or hidden dialogs are skipped.
     */
    private void dismissDialogs(AlertDialog pendingDialog) {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Closing the keyboard on pause keeps it from staying up over the map after returning.
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * These keys must match the ones read in initData and in the fence list observer:
     * "originFenceData", "editingFenceSetData" and "oppo_id".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView stores its own state in the same bundle; initMap passes the bundle back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
        // Save the current data and origin data
        outState.putParcelable("originFenceData", viewModel.getOriginFenceSetData());
        outState.putParcelable("editingFenceSetData", viewModel.getFenceSetLiveData().getValue());
        outState.putString("oppo_id", mOppoId);
    }


    /**
     * Runs for each camera step. When the fence has a valid center, the overlay circle is moved to
     * mCurrentLatLng's screen point and its radius is converted from meters to pixels at the
     * current zoom, keeping the circle locked to the map while it pans or zooms.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (cameraPosition == null) {
            return;
        }
        if (mFenceSetData != null && LocationUtils.isValidCoordinate(mFenceSetData.getCenterLatitude(),mFenceSetData.getCenterLongitude())) {
            mFenceSettingCircleView.setCenter(mAMap.getProjection().toScreenLocation(mCurrentLatLng));
            mFenceSettingCircleView.setScaleAndRadius(-1, FenceMapUtil.scaleToPixels(mAMap, mFenceSetData.getRadius()));
            mFenceSettingCircleView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Once the camera stops, the circle gets the current scale and the stored name is committed
     * with mCurrentLatLng. Because the name is unchanged, updateMarker writes only when the point
     * itself moved.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (cameraPosition == null) {
            return;
        }
        AppLog.d(TAG, "onCameraChangeFinish() target = " + SensitiveDataKt.encryptString(cameraPosition.target.toString()));
        AppLog.d(TAG, "onCameraChangeFinish() zoom = " + cameraPosition.zoom);
        if (mFenceSetData != null && LocationUtils.isValidCoordinate(mFenceSetData.getCenterLatitude(),mFenceSetData.getCenterLongitude())) {
            mFenceSettingCircleView.setScaleAndRadius(FenceMapUtil.getCurrentScale2(mAMap),
                    FenceMapUtil.scaleToPixels(mAMap, mFenceSetData.getRadius()));
            mFenceSettingCircleView.setVisibility(View.VISIBLE);

            updateMarker(mCurrentLatLng, mFenceSetData.getCenterLocation());
        }

    }

    /**
     * A tap makes the point the candidate center but does not commit it. The center is written
     * only when the reverse-geocode result returns, and a failed lookup leaves the old center in
     * place.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        AppLog.d(TAG, "onMapClick() latLng = " + SensitiveDataKt.encryptString(latLng.toString()));
        mCurrentLatLng = latLng;
        mSearchAddress = "";
        queryAddress(latLng);
        mFenceSettingCircleView.loadTipState();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * Only the AMap search success code is handled. The name is built in
     * layers: the search name if one is set, else the geocoded name. A city other than the
     * manager's map name adds city and district in front. The sensitive-area prefix goes on last
     * so it leads, e.g. prefix + city + district + "X".
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        AppLog.d(TAG, "onRegeocodeSearched() rCode = " + rCode);
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // A result lacking a formatted address is dropped, which leaves the fence center
            // unchanged.
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                String mapName;
                // A non-empty search address takes precedence over the geocoded short name.
                if (!TextUtils.isEmpty(mSearchAddress)) {
                    mapName = mSearchAddress;
                } else {
                    mapName = FenceMapUtil.subLocationName(regeocodeResult.getRegeocodeAddress());
                }

                // The manager's map name is compared with the result's city; a mismatch, or a null
                // on either side, adds city and district in front.
                if (!TextUtils.equals(FenceDataManager.getInstance().getMapName(), regeocodeAddress.getCity())) {
                    // 非所属城市取详细地址
                    mapName = regeocodeAddress.getCity() + regeocodeAddress.getDistrict() + mapName;
                }
                //adCode 为敏感区
                if (FenceMapUtil.isSensitiveAdCode(regeocodeAddress.getAdCode())
                        || FenceMapUtil.isSensitiveDistrict(this, regeocodeAddress.getDistrict())) {
                    mapName = getResources().getString(R.string.sensitive_area_prefix) + mapName;
                }

                // The circle is made visible before calling updateMarker, because updateMarker
                // commits only while the circle is visible.
                mFenceSettingCircleView.setVisibility(View.VISIBLE);
                mFenceSettingCircleView.setCenter(mAMap.getProjection().toScreenLocation(mCurrentLatLng));
                mFenceSettingCircleView.setScaleAndRadius(FenceMapUtil.getCurrentScale2(mAMap),
                        FenceMapUtil.scaleToPixels(mAMap, mFenceSetData.getRadius()));
                updateMarker(mCurrentLatLng, mapName);
            }
        }
    }


    /**
     * Inflates the avatar marker view without a parent and starts loading the avatar, which later
     * calls updateMarkerIcon. Saved state restores the oppo id, editing data and origin data;
     * otherwise the intent supplies the id and the fence net id, -1 when absent. If that fence's
     * days are not selected, fresh fence data is requested and arrives through the fence list
     * observer.
     */
    @SuppressLint("InflateParams")
    private void initData(Bundle savedInstanceState) {
        mMarkerView = (ConstraintLayout) LayoutInflater.from(this).inflate(
                R.layout.map_activity_main, null, false);

        CircleImageView civicon = mMarkerView.findViewById(R.id.civ_icon);

        final String photo = IntentUtils.getStringExtraSafe(getIntent(), "photo");
        // 加载头像
        if (photo != null && !TextUtils.isEmpty(photo)) {
            CommonImageLoader.loadImageWithCallback(photo, civicon, CommonImageLoader.ImageType.AVATAR, this::updateMarkerIcon);
        }
        if (savedInstanceState != null) {
            //ui: 获取保存的oppo id
            mOppoId = savedInstanceState.getString("oppo_id");
            // The map data needs the oppo id before any view-model request is made for this
            // member.
            viewModel.getMapData().setOppoId(mOppoId);
            mFenceSetData = savedInstanceState.getParcelable("editingFenceSetData");
            // Retrieve the origin data and set it to view model
            FenceSetData originFenceSetData = savedInstanceState.getParcelable("originFenceData");
            viewModel.setOriginFenceSetData(originFenceSetData);
        } else {
            // 从 Intent 获取参数
            Intent intent = getIntent();
            mOppoId = intent.getStringExtra("oppo_id");

            viewModel.getMapData().setOppoId(mOppoId);
            int fenceNetId = intent.getIntExtra("intent_fence_net_id", -1);
            boolean isSelected = viewModel.isDaySelected(fenceNetId);
            // Cloned so edits do not change the copy returned by loadFence until a save succeeds.
            mFenceSetData = viewModel.loadFence(fenceNetId).clone();
            if (!isSelected) {
                AppLog.info(TAG, "initData ui:" + RsaEncryptor.INSTANCE.encryptData(mOppoId));
                // The request below needs a non-null id, so a missing one becomes "".
                if (mOppoId == null){
                    mOppoId = "";
                }
                viewModel.getNewlyFenceSetDatas(mOppoId);
            }
        }
        // Publishing here triggers the first modified-state check and the save button state.
        viewModel.getFenceSetLiveData().setValue(mFenceSetData);
        AppLog.d(TAG, "initData() mFenceSetData = " + mFenceSetData);
    }

    /**
     * Sets up the circle overlay, the map and the geocoder. It also runs again with a null bundle
     * after a theme change, which skips initScreen and recreates the MapView state. The visual
     * center is put at the middle of the screen width and of the map height dimension, so camera
     * targets land there.
     */
    private void initMap(Bundle savedInstanceState) {
        int width = ScreenUtils.getScreenWidth(this);
        int height = getResources().getDimensionPixelSize(R.dimen.fence_map_height);
        AppLog.d(TAG, "width = " + width);
        AppLog.d(TAG, "height = " + height);
        if (savedInstanceState != null) {
            FenceMapUtil.initScreen(this);
        }
        mFenceSettingCircleView = findViewById(R.id.fence_setting_circle_view);
        // Dragging the circle's radius commits it to the fence, publishes the change and refits
        // the camera so the new circle stays in view.
        mFenceSettingCircleView.setRadiusChangedListener(new FenceSettingCircleView.RadiusChangedListener() {
            @Override
            public void onRadiusChanged(int radius) {
                AppLog.d(TAG, "onRadiusChanged() radius = " + radius);
                mFenceSetData.setRadius(radius);
                viewModel.getFenceSetLiveData().setValue(mFenceSetData);
                mFenceSetView.refresh();
                focusToFenceData();
            }
        });

        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        mAMap = mapView.getMap();
        // Night map type only when the policy check allows it; otherwise the normal type is used.
        // The same choice is made again below.
        if(ConfigUtil2.isSupportedByPolicy(this)) {
            mAMap.setMapType(AMap.MAP_TYPE_NIGHT);
        } else {
            mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
        mAMap.setOnMapClickListener(this);
        mAMap.setOnCameraChangeListener(this);
        // 设置可视中心点
        mAMap.setPointToCenter(width / 2, height / 2);

        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
        if(ConfigUtil2.isSupportedByPolicy(this)) {
            mAMap.setMapType(AMap.MAP_TYPE_NIGHT);
        } else {
            mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }

        mAMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * Row 0 opens the address search panel, clears any previous search name and requests search
     * tips. Row 1 opens the dialog helper's bottom sheet. Other rows do nothing.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0: // 搜索地址
                    showSearchAddressPanel();
                    mSearchAddress = "";
                    viewModel.getSearchTipsLiveData();
                    break;
                case 1:
                    mFenceDialogHelper.showBottomSheet(FenceEditActivity.this, false);
                default:

            }
        }
    };

    /**
     * Binds the edited and origin data to the settings view and wires its list, save and cancel
     * actions. Each call replaces the listeners, so repeated calls do not stack handlers. Net id
     * -1 first shows a confirm dialog and then the adding message; any other id saves at once with
     * the modifying message.
     */
    private void initFenceSetView() {
        mFenceSetView.initWithData(mFenceSetData, viewModel.originFenceSetData);
        mFenceSetView.listViewOnItemClickListener = itemClickListener;
        mFenceSetView.onSaveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.d(TAG, "fenceSetData.getNetId() " + SensitiveDataKt.encryptInteger(mFenceSetData.getNetId()));

                // A null or empty title is stored as "", and the change is published so the
                // modified state is recomputed.
                if(mFenceSetData.getTitle() == null || mFenceSetData.getTitle().isEmpty()){
                    mFenceSetData.setTitle("");
                    viewModel.getFenceSetLiveData().setValue(mFenceSetData);
                }

                if (mFenceSetData.getNetId() == -1) {
                    AlertDialog dialogConfirmSave = mFenceDialogHelper.createConfirmDialog(FenceEditActivity.this,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    mLoadingDialog = mFenceDialogHelper.showMessageDialog(FenceEditActivity.this,
                                            R.string.fence_adding);
                                    mLoadingDialog.setCanceledOnTouchOutside(false);
                                    mLoadingDialog.show();
                                    if (modifyCallback == null) {
                                        modifyCallback = new ModifyFenceCallback(FenceEditActivity.this);
                                    }
                                    // The progress dialog stays open until a callback in the save
                                    // chain closes it.
                                    viewModel.modifyFence(mOppoId, mFenceSetData, modifyCallback);
                                }
                            });
                    showDialog(dialogConfirmSave);
                } else {
                    mLoadingDialog = mFenceDialogHelper.showMessageDialog(FenceEditActivity.this,
                            R.string.fence_modifying);
                    mLoadingDialog.setCanceledOnTouchOutside(false);
                    mLoadingDialog.show();
                    if (modifyCallback == null) {
                        modifyCallback = new ModifyFenceCallback(FenceEditActivity.this);
                    }
                    viewModel.modifyFence(mOppoId, mFenceSetData, modifyCallback);
                }
            }
        };
        mFenceSetView.onCancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        mFenceSetView.setVisibility(View.VISIBLE);
        updateLayoutForScreen();
    }

    /**
     * Reports the saved fence's radius, formatted start and end times and encoded repeat days. It
     * does nothing when there is no fence data.
     */
    private void reportFenceSuccess() {
        if (mFenceSetData != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("fence_radius", mFenceSetData.getRadius() + "");
            map.put("fence_begin_time", mFenceSetData.getFormattedStartTime());
            map.put("fence_end_time", mFenceSetData.getFormattedEndTime());
            map.put("fence_repeat", FenceUtils.encodeDates(mFenceSetData.getDateChecked()) + "");
            StatUtil.reportCommon(this, "2018201", "id_fence_data_success", map);
        }

    }

    /**
     * Window transparency is off with gesture navigation and on otherwise. A new dialog helper is
     * built from the current mFenceSetData, so it runs again whenever that object is replaced.
     */
    private void initViews() {
        mFenceSetView = findViewById(R.id.set_fence_set_view);
        if (isGestureNavigation()) {
            setWindowTrans(false);
        } else {
            setWindowTrans(true);
        }
        mFenceDialogHelper = new FenceDialogHelper(mFenceSetData);
    }

    /**
     * The marker view is detached from any parent before it is rendered into a descriptor. The
     * icon is applied to an existing marker, or kept in mMarkerIcon for showLocation.
     */
    private void updateMarkerIcon(Bitmap bitmap) {
        if (mMarkerView != null) {
            if (mMarkerView.getParent() != null) {
                ((ViewGroup) mMarkerView.getParent()).removeView(mMarkerView);
            }
            mMarkerIcon = BitmapDescriptorFactory.fromView(mMarkerView);
            if (mMarker != null) {
                mMarker.setIcon(mMarkerIcon);
            }
        }
    }

    /**
     * The camera goes to the fence when its center is valid, otherwise to the located position.
     * Independently, a valid location always gets a marker. The marker options are built once,
     * from the view as it looks at that moment, and a loaded avatar icon then overrides that icon.
     */
    private void showLocation(MapLocationData mapLocationData) {
        if (mFenceSetData != null && LocationUtils.isValidCoordinate(mFenceSetData.getCenterLatitude(), mFenceSetData.getCenterLongitude())) {
            focusToFenceData();
        } else if (FenceDataManager.isValidLocation(mapLocationData)) {
            LatLng latlng = new LatLng(mapLocationData.getLatitude(), mapLocationData.getLongitude());
            FenceMapUtil.moveToLocation(mAMap, latlng);
        }
        if (FenceDataManager.isValidLocation(mapLocationData)) {
            if (mMarkerOptions == null) {
                mMarkerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(mMarkerView))
                        .draggable(true);
            }
            LatLng latlng = new LatLng(mapLocationData.getLatitude(), mapLocationData.getLongitude());
            mMarker = FenceMapUtil.addMarker(mMarkerOptions, mAMap, latlng);
            if (mMarkerIcon != null) {
                mMarker.setIcon(mMarkerIcon);
            }
        }
    }

    /**
     * Screen metrics are set up first if needed, then the camera is fit to the fence center and
     * radius. mCurrentLatLng is synced so the following camera callbacks draw the circle at the
     * fence center.
     */
    private void focusToFenceData() {
        AppLog.d(TAG, "focusToFenceData");
        if (!FenceMapUtil.isScreenReady()) {
            FenceMapUtil.initScreen(this);
        }
        LatLng latLng = new LatLng(mFenceSetData.getCenterLatitude(), mFenceSetData.getCenterLongitude());
        FenceMapUtil.moveCameraToFit(mAMap, latLng, mFenceSetData.getRadius(), true);
        mCurrentLatLng = latLng;
    }

    /**
     * Replaces the edited fence from outside and publishes it, which recomputes the modified
     * state. The settings view is not refreshed here.
     */
    public void setFenceSetData(FenceSetData fenceSetData) {
        mFenceSetData = fenceSetData;
        viewModel.getFenceSetLiveData().setValue(mFenceSetData);
    }

    /**
     * Dismisses any earlier panel first, so at most one search panel is open.
     */
    private void showSearchAddressPanel() {
        if (mSearchPanel != null) {
            mSearchPanel.dismiss();
        }
        mSearchPanel = new AfCOUIBottomSheetDialogFragment();
        mSearchPanel.setMainPanelFragment(new FenceEditSearchAddressPanelFragment());
        mSearchPanel.setIsShowInMaxHeight(true);
        mSearchPanel.show(getSupportFragmentManager(), "search_address_panel");
    }

    /**
     * The dialog becomes mPendingDialog even when offline. It is then not shown but is still
     * dismissed in onDestroy.
     */
    private void showDialog(AlertDialog dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            mPendingDialog = dialog;
            if(NetworkUtils.isNetworkAvailable(this)) {
                mPendingDialog.show();
            }
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The night bit from uiMode is compared with the stored flag: e.g. uiMode with
     * UI_MODE_NIGHT_YES while darkMode is false counts as a switch. A switch re-inits the map
     * type, recolors the circle and restores the bottom sheet. Window transparency is always
     * refreshed, and the layout is redone only when the fold status changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean dm = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (darkMode != dm) {
            initMap(null);
            mFenceSettingCircleView.applyThemeColors(this);
            mFenceDialogHelper.restoreBottomSheet(FenceEditActivity.this);
            darkMode = dm;
        }
        if (isGestureNavigation()) {
            setWindowTrans(false);
        } else {
            setWindowTrans(true);
        }
        if (lastScreenStatus != ResponsiveUIConfig.getDefault(this).getUiStatus().getValue()) {
            updateLayoutForScreen();
        }
    }

    @Override
    public int getNavBarColor() {
        // The navigation bar takes the theme's background color attribute.
        return ColorUtils2.getColor(this, ColorAttrs.backgroundColor);
    }

    /**
     * Starts an asynchronous AMap reverse geocode within 500 meters using AMap coordinates; the
     * answer arrives in onRegeocodeSearched. mCurrentLatLng is set first so the callback draws and
     * commits this point. A null point does nothing.
     */
    public void queryAddress(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        mCurrentLatLng = latLng;
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(
                new LatLonPoint(latLng.latitude, latLng.longitude), 500, "autonavi");
        mGeocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * 获取Activity的分组信息，目前是oppo id
     *
     * @return 分组信息oppo id
     */
    @Override
    public @NonNull String getUid() {
        // Never returns null, even when no id arrived in the intent or bundle.
        return mOppoId == null ? "" : mOppoId;
    }

    /**
     * Uses the settings view's window token, and does so only while the input method reports it is
     * active.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            //强制隐藏键盘
            imm.hideSoftInputFromWindow(mFenceSetView.getWindowToken(), 0);
        }
    }
}
