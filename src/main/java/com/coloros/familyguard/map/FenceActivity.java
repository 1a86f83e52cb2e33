/*
 * Shows a guarded family member's position on a map together with their geofences, the viewer's
 * own distance to that member, and status or error cards, and offers call, navigation and
 * fence-settings actions. onCreate binds the views, reads intent extras and any saved MapData into
 * fenceViewModel, and then observes its LiveData. The fence list drives drawFenceList, the guarded
 * location drives onGuardedLocationChanged and the avatar marker, the viewer's own location drives
 * updateDistance, and integer status codes choose which tip or error card is shown. mapData, the
 * cached loc* coordinates and the mHasGetLoc and mHasGetFences flags are shared state, and camera
 * fitting and the fence-exit check run only once both flags are true. The MapView must receive the
 * activity's lifecycle calls, which onCreate, onResume, onPause, onSaveInstanceState and onDestroy
 * forward to it.
 */
package com.coloros.familyguard.map;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.coloros.melrelio.common.base.BaseActivity;
import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.familyguard.common.bean.network.BaseResponse;
import com.coloros.melrelio.common.databinding.InputPhoneBinding;
import com.coloros.familyguard.common.extension.PermissionKtKt;
import com.coloros.melrelio.common.loader.CommonImageLoader;
import com.coloros.melrelio.common.log.AppLog;
import com.coloros.familyguard.common.member.AbnormalSceneManager;
import com.coloros.familyguard.common.member.UserIdProvider;
import com.coloros.melrelio.common.member.bean.AbnormalAppStatusBean;
import com.coloros.melrelio.common.utils.ConfigUtil2;
import com.coloros.melrelio.map.MapLocationFailReason;
import com.coloros.melrelio.map.NewFenceSettingActivity;
import com.coloros.melrelio.common.utils.CoordinateConverter;
import com.coloros.melrelio.common.utils.DateFormatUtil;
import com.coloros.melrelio.common.utils.DialogUtil;
import com.coloros.melrelio.common.utils.IntentUtils;
import com.coloros.melrelio.common.utils.NetworkUtils;
import com.coloros.familyguard.common.utils.PackageUtils;
import com.coloros.melrelio.common.utils.PermissionDialogUtil;
import com.coloros.melrelio.common.utils.ScreenUtils;
import com.coloros.melrelio.common.utils.SellModeUtils;
import com.coloros.melrelio.common.utils.ThemeUtils;
import com.coloros.melrelio.common.widget.CancelPrevToast;
import com.coloros.melrelio.common.widget.CircleImageView;
import com.coloros.melrelio.common.widget.EditPhoneView;
import com.coloros.melrelio.instruction.net.response.Instruction;
import com.coloros.melrelio.map.MapStrings;
import com.coloros.melrelio.map.data.FenceSetData;
import com.coloros.melrelio.map.data.MapData;
import com.coloros.familyguard.map.data.NotifyResponse;
import com.coloros.melrelio.map.databinding.GuardianInfoCardLayoutBinding;
import com.coloros.melrelio.map.guarded.utils.MapFenceUtil;
import com.coloros.melrelio.map.network.NotifyOpenLocationResponse;
import com.coloros.melrelio.map.network.MapConfigProvider;
import com.coloros.melrelio.map.ui.ErrorInfoTipsCardView;
import com.coloros.melrelio.map.vm.FenceSetRepository;
import com.coloros.familyguard.map.vm.FenceViewModel;
import com.coloros.melrelio.map.vm.MapActionListener;
import com.coloros.melrelio.member.ShareDataStateCache;
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import callback.FinishCallback;
import callback.ResultCallback;

import colorutil.ColorUtils2;

import app.fence.FenceMapUtil;
import app.fence.FenceUtils;
import app.fence.LocationUtils;

import location.bean.LocationUpdateInstructionBean;

import app.permission.PermissionHelper;

import app.preferences.PreferenceKeys;

import app.util.SensitiveDataKt;

import stat.StatUtil;

import app.theme.ThemeIds;

import themeres.ColorAttrs;
import themeres.NameColorRes;

import commonres.ActivityLayouts;
import commonres.AppStrings;
import commonres.CommonDrawables;
import commonres.CommonStyleRes;

/**
 * The clickable-view lint check is suppressed for the whole class. As a UserIdProvider, getUid
 * returns myOppoId, which stays empty unless loadIntentData reads a non-empty clientUserID extra.
 */
@SuppressLint("ClickableViewAccessibility")
public class FenceActivity extends BaseActivity implements UserIdProvider {
    private LinearLayout normalLayout;
    private LinearLayout multiWindowLayout;
    private ImageView invalidLocationIcon;
    private ErrorInfoTipsCardView errorTipsCard;
    private TextView errorText;
    private ConstraintLayout gpsTipsLayout;
    private TextView cacheTimeText;
    private TextView gpsTipsTitle;
    private TextView gpsTipsCancelButton;
    private TextView gpsTipsConfirmButton;
    private TextView failureTitleText;
    private TextView failureHintText;
    private LinearLayout failureLayout;
    /**
     * Records which of the two locate and pulse layouts is visible, so onPulseUpdate knows which
     * pulse image to animate. initMarkerViews and onConfigurationChanged set it, and onCreate
     * reads it to decide which view posts the first pulse start.
     */
    private Boolean isNormalLayout = Boolean.TRUE;
    private ImageView locateButton;
    private ImageView multiWindowLocateButton;
    /**
     * Flipped by every locate-button click that sees valid coordinates. When it is true the next
     * click fits the fences; when it is false the next click only recentres the camera with the
     * default icon.
     */
    private boolean isCenter;
    /**
     * Kept in a field so that onStop can dismiss whichever contacts or call permission dialog is
     * still open.
     */
    private AlertDialog permissionDialog;
    private GuardianInfoCardLayoutBinding guardianCardBinding;
    private MapView mapView = null;
    private AMap aMap;
    private FenceViewModel fenceViewModel;
    /**
     * Built lazily from infoWindowLayout by whichever of showGuardedMarker, showCachedLocation or
     * showUnknownLocation runs first, and reused for every later guarded marker.
     */
    private MarkerOptions mMarkerOption;
    // 0: 未知, 1: 实时定位已开始, -1: 实时定位未开始
    private int liveMapState = 0;
    private InputPhoneBinding phoneInputBinding;
    private AlertDialog phoneInputDialog;

    /**
     * Stays null until onAvatarLoaded renders the avatar view. Once set, it replaces the icon of
     * the current marker and of every marker added afterwards.
     */
    private BitmapDescriptor mAmapLogoBitmapDes;
    /**
     * Only showCachedLocation and showUnknownLocation write these two fields; they hold the cached
     * point the guarded marker was last placed at.
     */
    private double markerLongitude;
    private double markerLatitude;
    /**
     * Holds the guarded member's data. loadIntentData restores it from saved state or creates it,
     * and onGuardedLocationChanged replaces it with each non-null update. isCoordinatesInvalid and
     * the navigation builders read this field, not their callers' arguments.
     */
    private MapData mapData;
    private Marker mMarker;
    /**
     * Runs when FenceMapUtil.fillCityToMapData completes. It reads mapData again, so it reflects
     * whatever mapData holds at that moment.
     */
    FinishCallback mLocCallBack = new FinishCallback() {
        @Override
        public void onFinish() {
            if (TextUtils.isEmpty(mapData.getAddress())) {
                AppLog.d("FenceMap_FenceActivity", "mLocCallBack getLocName is null");
            } else {
                AppLog.d("FenceMap_FenceActivity", "mLocCallBack getLocName is not null");
            }
            // The warning icon tracks the validity of the current coordinates, so a later valid
            // fix hides it again.
            if (!LocationUtils.isValidCoordinate(mapData.getLatitude(), mapData.getLongitude())) {
                invalidLocationIcon.setVisibility(View.VISIBLE);
            } else {
                invalidLocationIcon.setVisibility(View.GONE);
            }
            guardianCardBinding.addressClickToConnect.setText(mapData.getAddress());
        }
    };
    /**
     * mHasGetLoc is set by showGuardedMarker and mHasGetFences by drawFenceList.
     * focusGuardedLocation and checkGuardFence do nothing until both are true.
     */
    private boolean mHasGetLoc = false;
    private boolean mHasGetFences = false;
    /**
     * Stays empty when the intent has no clientUserID. In that case showGuardedMarker skips
     * persisting the location and the cached-record lookup is skipped.
     */
    private String myOppoId = "";
    /**
     * The familyId extra, defaulting to 0. It is passed with myOppoId to checkAbnormalScene.
     */
    private Long teeId = -1L;
    // 当前位置的时间
    private long mLocTimePreference = -1L;
    /**
     * -200 lies outside both coordinate ranges, so hasCachedLocation rejects the defaults.
     * onGuardedLocationChanged stops early on data whose latitude and longitude are both exactly
     * -200.
     */
    private double locLatitude = -200.0;
    private double locLongitude = -200.0;
    /**
     * The order matters. launchMapNavigation opens the first installed package in this list, and
     * openAmapNavigation pins its intent to index 0.
     */
    private String[] pkgNameArr = new String[] {"com.autonavi.minimap", "com.baidu.BaiduMap"};
    /**
     * Set in onResume and consumed and zeroed in onPause, so each visible period is reported once.
     */
    private long mEnterPageTime = 0L;
    private ValueAnimator markerAnimator;
    /**
     * The inflated avatar marker view. It is never attached to the window;
     * BitmapDescriptorFactory.fromView renders it into a marker icon.
     */
    private ConstraintLayout infoWindowLayout;
    /**
     * Passed to requestGuardedMapData together with timeoutCheckRunnable. When it runs, it only
     * sets guarded status 20.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            fenceViewModel.setGuardedStatus(20);
        }
    };
    /**
     * When it runs, it sets guarded status 23 and shows the invalid-location icon if mapData still
     * has out-of-range coordinates. Unlike mLocCallBack, it never hides the icon.
     */
    private Runnable timeoutCheckRunnable = new Runnable() {
        @Override
        public void run() {
            fenceViewModel.setGuardedStatus(23);
            if (!LocationUtils.isValidCoordinate(mapData.getLatitude(), mapData.getLongitude())) {
                invalidLocationIcon.setVisibility(View.VISIBLE);
            }
        }
    };
    private String mGuardianName;
    /**
     * The starting value 1001 is above the 1000 threshold used by both navigation builders. Until
     * updateDistance runs, navigation therefore defaults to mode 0 or driving.
     */
    private int distance = 1001; // 守护人和被守护人之间距离
    /**
     * Both stay 0.0 until the own-location observer receives non-null data. With myLit at 0,
     * updateDistance takes its placeholder path.
     */
    private double myLot = 0.0; // 我的GPS经度
    private double myLit = 0.0; // 我的GPS纬度
    /**
     * Only refresh clicks pass this runnable. Clearing isLocating lets showGpsTips and
     * showNetFailure display again after a manual refresh.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            isLocating = false;
        }
    };
    private String mGuardianPhoneNumber;
    /**
     * Indexes 0 and 1 match positions 0 and 1 of the fence list. A value of 0 means the tap was
     * not inside that fence; handleMapClick resets both slots on every tap.
     */
    private float[] mFenceDistance = new float[2];
    /**
     * Starts true. While it is true, showGpsTips and showNetFailure return immediately. Status 1
     * sets it again, while status 0, a disabled location service and mRefreshRunnable clear it.
     */
    private boolean isLocating = true;
    /**
     * Holds the ordinal chosen by showGpsTips. The cancel button marks that same reason, so
     * dismissing one kind of tip does not hide the other.
     */
    private int errorReportType = 0;
    /**
     * Chosen by checkAbnormalScene and shown by showUnknownLocation as the error text.
     */
    private int failMessageRes = AppStrings.DEFAULT_FAIL_MESSAGE;
    private ImageView ivNormalPulse;
    private ImageView ivMultiPulse;
    /**
     * Registered with FenceSetRepository in observeViewModel and removed in onDestroy. Only
     * instructions whose sender id equals myOppoId start a location update; a null instruction is
     * ignored.
     */
    MapActionListener locationListener = new MapActionListener() {
        @Override
        public void handleAction(@NonNull LocationUpdateInstructionBean instructionBean) {
            AppLog.i2("FenceMap_FenceActivity", "location update");
            Instruction instruction = instructionBean.getInstruction();
            if (instruction != null && TextUtils.equals(instruction.getSenderUserId(), myOppoId)) {
                fenceViewModel.startLocationUpdate(instructionBean);
            }
        }

    };

    /**
     * Runs on status 1, when a locate begins. It re-arms the isLocating guard and hides both the
     * error card and the GPS tip until a later status reports the outcome.
     */
    private void resetLocationState() {
        isLocating = true;
        errorTipsCard.setSelfVisible("", 0, 0, View.GONE);
        gpsTipsLayout.setVisibility(View.GONE);
    }

    /**
     * Requires a drawn location, a processed fence list and valid mapData coordinates; otherwise
     * it returns with no visible change. It swaps the locate icon to its centred form, positions
     * it for the current layout, and then fits the camera to the fences around the guarded point.
     */
    private void focusGuardedLocation() {
        if (mHasGetLoc && mHasGetFences && !isCoordinatesInvalid()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The layout test is "below 560 dp tall and in multi-window". drawFenceList,
            // addFenceOverlay, initMarkerViews, setupLocateButton, onConfigurationChanged and
            // onMultiWindowModeChanged repeat the same test, so a change must be made in all of
            // them. For example, a 500 dp multi-window screen gets the multi-window button with a
            // 27 dp end margin and a 17 dp top margin.
            if (getScreenHeight(this) < 560 && isInMultiWindowMode()) {
                params.setMarginEnd(ScreenUtils.dpToPx(this, 27.0f));
                params.topMargin = ScreenUtils.dpToPx(this, 17.0f);
                multiWindowLocateButton.setImageResource(MapDrawables.LOCATE_CENTERED);
                multiWindowLocateButton.setLayoutParams(params);
            } else {
                params.bottomMargin = ScreenUtils.dpToPx(this, 27.0f);
                params.setMarginStart(ScreenUtils.dpToPx(this, 21.0f));
                locateButton.setImageResource(MapDrawables.LOCATE_CENTERED);
                locateButton.setLayoutParams(params);
            }
            LatLng location = new LatLng(mapData.getLatitude(), mapData.getLongitude());
            FenceMapUtil.fitFences(aMap, location);
        }
    }

    /**
     * Offline, it returns before touching anything, so the previous overlays stay on the map.
     * Otherwise it removes the previous overlays, stores the new array in the view model and
     * FenceMapUtil, and draws every non-null entry.
     */
    private void drawFenceList(final ArrayList<FenceSetData> fenceSetDataArrayList) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        clearFenceOverlays();
        int length = fenceSetDataArrayList.size();
        FenceSetData[] temp = new FenceSetData[length];
        fenceSetDataArrayList.toArray(temp);
        // clone() is a shallow copy. The view model gets its own array, but the same FenceSetData
        // objects, so circles and markers attached below are visible through both.
        fenceViewModel.saveFenceSets(temp.clone(), null);

        int idCount = 0;
        for (int i = 0; i < length; i++) {
            AppLog.d("FenceMap_FenceActivity", "mGetFenceCallback:  temp[" + i + "]  " + temp[i]);
            // Null entries are counted in idCount and left undrawn.
            if (temp[i] == null) {
                temp[i] = null;
                idCount++;
            } else {
                // Clears the old circle reference before addFenceOverlay attaches a newly drawn
                // one.
                temp[i].setCircle(null);
                addFenceOverlay(temp[i]);
            }
        }
        // True when every entry is null or the list is empty. In that case addFenceOverlay never
        // ran to choose a layout, so the choice is made here. For example, [null, null] gives
        // idCount 2, which equals length 2.
        if (idCount == length) {
            if (getScreenHeight(this) < 560 && isInMultiWindowMode()) {
                normalLayout.setVisibility(View.GONE);
                multiWindowLayout.setVisibility(View.VISIBLE);
            } else {
                multiWindowLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
            }

        }
        // Set even for an empty list, so that focusing and the fence check below can proceed.
        // Re-running the guarded-location path makes checkGuardFence see the fences that were just
        // drawn.
        mHasGetFences = true;
        // The reported count is the number of null entries, not of drawn fences.
        StatUtil.reportKeyCount(this, "id_fence_count", idCount);
        FenceMapUtil.setFences(temp);
        focusGuardedLocation();
        MapData guardedData = fenceViewModel.getMyMapLiveData().getValue();
        onGuardedLocationChanged(guardedData);
    }

    /**
     * With the location service off, it only clears isLocating and sets status 23. For null data
     * it sets status 28 while liveMapState is still 0, and 22 otherwise. Valid data redraws the
     * marker, and the follow-up depends on liveMapState: -1 shows the offline tip, 1 sets status
     * 21 and checks fences, and 0 does nothing further.
     */
    private void onGuardedLocationChanged(final MapData aMapLoc) {
        if (!NetworkUtils.isLocationEnabled(this)) {
            isLocating = false;
            fenceViewModel.setGuardedStatus(23);
            return;
        }

        if (aMapLoc != null) {
            // mapData is replaced before the sentinel check, so even -200/-200 data becomes
            // current, although the view model is not updated with it.
            mapData = aMapLoc;
            AppLog.d("FenceMap_FenceActivity", "onGuardedLocationChanged data : " + aMapLoc.toString());
            if (mapData.getLatitude() == -200.0 && mapData.getLongitude() == -200.0) {
                return;
            }
            // The flag is false here, whereas loadIntentData passes true for intent-sourced data.
            fenceViewModel.updateMapData(mapData, false);
            // showGuardedMarker validates the field mapData, which is the same object that was
            // just assigned from aMapLoc.
            if (showGuardedMarker(mapData)) {
                AppLog.i2("FenceMap_FenceActivity", "onGuardedLocationChanged isLiveMapData = " + liveMapState);
                if (liveMapState == -1) {
                    showLocationTip(aMapLoc);
                    fenceViewModel.getLoadingLiveData().postValue(Boolean.FALSE);
                    fenceViewModel.initMyLocation();
                } else if (liveMapState == 1) {
                    fenceViewModel.setGuardedStatus(21);
                    fenceViewModel.initMyLocation();
                    checkGuardFence();
                }
            } else {
                // Invalid coordinates still show the offline or abnormal-status tip, but no marker
                // is drawn.
                showLocationTip(aMapLoc);
                AppLog.d("FenceMap_FenceActivity", "get latitude or longitude error 2122");
            }
        } else {
            if (liveMapState == 0) {
                fenceViewModel.setGuardedStatus(28);
            } else {
                fenceViewModel.setGuardedStatus(22);
            }
            AppLog.d("FenceMap_FenceActivity", "get latitude or longitude error 111");
        }
    }

    /**
     * 打开高德地图并导航
     */
    private void openAmapNavigation() {
        // Builds a route URI to the guarded address. The t parameter is 2 when distance is at most
        // 1000 and 0 otherwise; for example, 800 gives t=2 and the initial 1001 gives t=0. Without
        // an address, it falls back to the my-location view. Only a missing handler is caught.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            String phoneName = getString(MapStrings.AMAP_NAME);
            String uriString;
            int navMode;
            // The same 1000 threshold decides between walking and driving in openBaiduNavigation.
            if (distance <= 1000) {
                navMode = 2;
            } else {
                navMode = 0;
            }
            if (mapData != null && !TextUtils.isEmpty(mapData.getAddress())) {
                String name = mapData.getAddress();
                uriString = "amapuri://route/plan/?sid=BGVIS1&sname=" + phoneName
                        + "&did=BGVIS2&dlat=" + mapData.getLatitude() + "&dlon="
                        + mapData.getLongitude() + "&dname=" + name + "&dev=0&t=" + navMode;
            } else {
                // 如果没有地点信息 则启动查看地图
                uriString = "androidamap://myLocation?sourceApplication=" + getPackageName();
            }
            intent.setData(Uri.parse(uriString));
            // Pinning the package means only the first entry of pkgNameArr can handle the intent.
            intent.setPackage(pkgNameArr[0]);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.e("FenceMap_FenceActivity", "openAMap exception: " + e);
        }
    }

    /**
     * 打开百度地图导航
     */
    private void openBaiduNavigation() {
        // Converts the coordinates with CoordinateConverter and builds a direction URI in
        // "lat,lon" order. Mode is walking when distance is at most 1000 and driving otherwise. No
        // package is set, so any app handling the scheme may open.
        try {
            String uriStr;
            Intent intent = new Intent();
            if (mapData != null && !TextUtils.isEmpty(mapData.getAddress())) {
                double bdLon = mapData.getLongitude();
                double bdLat = mapData.getLatitude();
                // The input is {longitude, latitude}, and the result is read in the same order.
                // For example, a result of {116.4, 39.9} becomes the latlng value "39.9,116.4".
                double[] bd09 = CoordinateConverter.convertCoordinate(new double[]
                        {bdLon, bdLat});
                String latLng = String.valueOf(bd09[1]) + ",";
                latLng += bd09[0];
                String nowDriveStatus;
                if (distance <= 1000) {
                    nowDriveStatus = "walking";
                } else {
                    nowDriveStatus = "driving";
                }
                uriStr = "baidumap://map/direction?destination=name:" + mapData.getAddress()
                        + "|latlng:" + latLng + "&coord_type=bd0911&mode=" + nowDriveStatus
                        + "&src=" + getPackageName();
            } else {
                // 如果没有地点信息 则启动查看地图
                uriStr = "baidumap://map?src=andr.baidu.openAPIdemo";
            }
            intent.setData(Uri.parse(uriStr));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.e("FenceMap_FenceActivity", "openBaiduMap exception: " + e);
        }
    }

    /**
     * Handles status -3. It is suppressed while isLocating is set. The title and reason depend on
     * whether location permission is already held. The tip appears only if ShareDataStateCache has
     * no mark for this member, category 10 and this reason; the cancel button sets that mark.
     */
    private void showGpsTips() {
        if (isLocating) {
            return;
        }
        errorTipsCard.setSelfVisible("", 0, 0, View.GONE);
        if (PermissionKtKt.hasLocationPermission(this)) {
            gpsTipsTitle.setText(MapStrings.LOCATION_PERMISSION_TIP);
            errorReportType = MapLocationFailReason.MAP_LOCATION_MAP_LOCATION_LOCATION_PERMISSION_SELF.ordinal();
        } else {
            gpsTipsTitle.setText(MapStrings.LOCATION_SERVICE_TIP);
            errorReportType = MapLocationFailReason.MAP_LOCATION_LOCATION_SERVICE_SELF.ordinal();
        }
        // The same member id, 10 and reason triple is passed to ShareDataStateCache.mark in
        // initViews, so the tip stays hidden after the user cancels it once.
        boolean isUnmarked = ShareDataStateCache.isUnmarked(myOppoId, 10, errorReportType);
        AppLog.i2("FenceMap_FenceActivity", "openGpsTips shouldShow:" + isUnmarked + " reason:" + errorReportType);
        if (isUnmarked) {
            gpsTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package checks run on a new thread. The first installed entry of pkgNameArr wins, and the
     * loop breaks so at most one app opens. If none is installed, a toast is posted to the UI
     * thread and a store page for the first package is opened; any exception is only logged.
     */
    private void launchMapNavigation() {
        // 启动三方地图导航
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean hasInstalledMap = false;
                for (String packageName : pkgNameArr) {
                    if (PackageUtils.isInstalled(FenceActivity.this, packageName)) {
                        hasInstalledMap = true;
                        switch (packageName) {
                            case "com.autonavi.minimap":
                                openAmapNavigation();
                                break;
                            case "com.baidu.BaiduMap":
                                openBaiduNavigation();
                                break;
                        }
                        // Leaves the loop after the first installed package, even if opening it
                        // fails.
                        break;
                    }
                }
                if (!hasInstalledMap) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FenceActivity.this, getResources().getString(MapStrings.NO_MAP_APP_TOAST), Toast.LENGTH_SHORT).show();
                        }
                    });
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("market://details?id=com.autonavi.minimap&caller=" + getPackageName());
                        intent.setData(content_url);
                        // Prefers one of the two listed store packages when installed. Otherwise
                        // the intent is left implicit and any market handler can take it.
                        if (PackageUtils.isInstalled(FenceActivity.this, "com.oppo.market")) {
                            intent.setPackage("com.oppo.market");
                        } else if (PackageUtils.isInstalled(FenceActivity.this, "com.heytap.market")) {
                            intent.setPackage("com.heytap.market");
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        AppLog.e("FenceMap_FenceActivity", "openMapApp exception: " + e);
                    }
                }
            }
        }).start();
    }

    /**
     * Returns false without side effects when mapData has invalid coordinates. Otherwise it starts
     * reverse geocoding, replaces the guarded marker, moves the camera, persists the fix, sets
     * mHasGetLoc and tries to focus. Callers use the return value to decide whether to run the
     * status follow-up.
     */
    private boolean showGuardedMarker(final MapData aMapLoc) {
        if (!isCoordinatesInvalid()) {
            // The result arrives later through mLocCallBack, which fills the address line on the
            // card.
            FenceMapUtil.fillCityToMapData(aMapLoc, this, new LatLonPoint(aMapLoc.getLatitude(), aMapLoc.getLongitude()), mLocCallBack);

            if (mMarkerOption == null) {
                // 第一次添加Marker
                mMarkerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(infoWindowLayout)).draggable(true);
            }
            // Only one guarded marker exists at a time; the previous one is removed before the
            // replacement is added.
            if (null != mMarker) {
                mMarker.remove();
            }
            LatLng position = new LatLng(aMapLoc.getLatitude()
                    , aMapLoc.getLongitude());
            mMarker = FenceMapUtil.addMarker(mMarkerOption, aMap, position);
            // Once the avatar has loaded, its rendered descriptor replaces the initial icon built
            // from the unloaded view.
            if (mAmapLogoBitmapDes != null) {
                mMarker.setIcon(mAmapLogoBitmapDes);
            }
            FenceMapUtil.moveToLocation(aMap, position);
            double lat = mapData.getLatitude();
            double lon = mapData.getLongitude();
            String[] locationInfo = {String.valueOf(lat), String.valueOf(lon)};

            if (!TextUtils.isEmpty(myOppoId)) {
                // Persisted as "uploadTime,lat,lon", the format loadIntentData parses on the next
                // launch. For example, "123,30.5,114.3" is read back as time 123, latitude 30.5
                // and longitude 114.3.
                FenceUtils.saveLocateData(this, myOppoId, aMapLoc.getUploadTime() + "," + locationInfo[0] + "," + locationInfo[1]);
            }
            mHasGetLoc = true;

            focusGuardedLocation();
            return true;
        }
        return false;
    }

    /**
     * Draws one fence as a circle plus a flat centre marker and attaches both to the FenceSetData.
     * Active fences use the selected colours and icon, and inactive ones the normal set.
     */
    private void addFenceOverlay(final FenceSetData fenceSetData) {
        if (getScreenHeight(this) < 560 && isInMultiWindowMode()) {
            multiWindowLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            multiWindowLayout.setVisibility(View.GONE);
        }
        // The same activity test decides which fences count in checkGuardFence.
        boolean mounted = FenceUtils.isFenceActive(fenceSetData);
        LatLng location = new LatLng(fenceSetData.getCenterLatitude(), fenceSetData.getCenterLongitude());
        int fillColorId;
        int strokeColorId;
        if (mounted) {
            fillColorId = getResources().getColor(MapColors.FENCE_FILL_SELECTED);
            strokeColorId = getResources().getColor(MapColors.FENCE_STROKE_SELECTED);
        } else {
            fillColorId = getResources().getColor(MapColors.FENCE_FILL_NORMAL);
            strokeColorId = getResources().getColor(MapColors.FENCE_STROKE_NORMAL);
        }

        fenceSetData.setCircle(FenceMapUtil.addCircle(aMap, location, fenceSetData.getRadius(),
                fillColorId, strokeColorId, getResources().getDimensionPixelSize(MapDimens.CIRCLE_STROKE_WIDTH)));

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(location);
        // The fence's netId doubles as the marker's zIndex. getInfoWindow turns zIndex back into
        // the fence through fenceViewModel.getFenceSetData.
        markerOptions.zIndex(fenceSetData.getNetId());
        ImageView iconView = new ImageView(this);
        iconView.setImageResource(mounted ? MapDrawables.FENCE_MARKER_SELECTED : MapDrawables.FENCE_MARKER_NORMAL);
        markerOptions.icon(BitmapDescriptorFactory.fromView(iconView));
        markerOptions.setFlat(true);
        fenceSetData.setMarker(aMap.addMarker(markerOptions));
    }

    /**
     * Handles status -8. It acts only when hasCachedLocation accepts the stored point, meaning a
     * positive record time and in-range coordinates. It redraws the guarded marker there and
     * refreshes the distance using the viewer's last known position.
     */
    private void showCachedLocation() {
        if (hasCachedLocation()) {
            // 删除当前旧的marker，添加新的Marker
            if (null != mMarker) {
                mMarker.remove();
            }
            if (mMarkerOption == null) {
                // 第一次添加Marker
                mMarkerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(infoWindowLayout)).draggable(true);
            }
            // Unlike showGuardedMarker, this path does not persist the point or set mHasGetLoc, so
            // fence fitting stays blocked.
            LatLng latLng = new LatLng(locLatitude, locLongitude);
            markerLongitude = locLongitude;
            markerLatitude = locLatitude;
            FenceMapUtil.fillCityToMapData(mapData, this, new LatLonPoint(markerLatitude, markerLongitude), mLocCallBack);

            mMarker = FenceMapUtil.addMarker(mMarkerOption, aMap, latLng);
            if (mAmapLogoBitmapDes != null) {
                mMarker.setIcon(mAmapLogoBitmapDes);
            }
            FenceMapUtil.moveToLocation(aMap, latLng);
            updateDistance(myLot, myLit, locLongitude, locLatitude);
        }
    }

    /**
     * Shows the error card for the given reason together with the failure row. The distance text
     * is replaced with the no-location message only when mapData has neither an address nor valid
     * coordinates.
     */
    private void showFailureState(int errorReason) {
        gpsTipsLayout.setVisibility(View.GONE);
        errorTipsCard.setSelfVisible(myOppoId, 10, errorReason, View.VISIBLE);
        failureLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mapData.getAddress())
                || !isCoordinatesInvalid()) {
            return;
        }
        guardianCardBinding.statusLatestDistance.setTextColor(com.garberex.appcompat.theme.b_2.a(this, ColorAttrs.TEXT_SECONDARY));
        guardianCardBinding.statusLatestDistance.setText(MapStrings.NO_LOCATION_INFO);
    }

    /**
     * Handles status -2. It draws the cached marker when one is available, then shows the generic
     * failure with failMessageRes and makes the hint text a refresh button.
     */
    private void showUnknownLocation() {
        if (hasCachedLocation()) {
            if (null != mMarker) {
                mMarker.remove();
            }

            if (mMarkerOption == null) {
                mMarkerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromView(infoWindowLayout)).draggable(true);
            }
            LatLng location = new LatLng(locLatitude, locLongitude);
            markerLongitude = locLongitude;
            markerLatitude = locLatitude;
            FenceMapUtil.fillCityToMapData(mapData, this, new LatLonPoint(markerLatitude, markerLongitude), mLocCallBack);

            mMarker = FenceMapUtil.addMarker(mMarkerOption, aMap, location);
            if (mAmapLogoBitmapDes != null) {
                mMarker.setIcon(mAmapLogoBitmapDes);
            }
            FenceMapUtil.moveToLocation(aMap, location);
        }
        // This runs whether or not a cached marker was drawn, so the failure card is shown either
        // way.
        showFailureState(MapLocationFailReason.MAP_LOCATION_OTHER.ordinal());
        errorText.setText(failMessageRes);
        failureHintText.setTextColor(ThemeUtils.getThemeColor(this, ThemeIds.styleId, getColor(NameColorRes.ERROR)));
        failureHintText.setText(MapStrings.REFRESH_LABEL);
        setupRefreshClick(failureHintText);
    }

    /**
     * Runs when the loading LiveData becomes true, which checkGuardFence posts when the member is
     * outside all active fences.
     */
    private void hideLoadingView2() {
        guardianCardBinding.status2.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.GONE);
    }

    /**
     * Maps error codes to text and a failure reason. Codes -5, -6 and -7 show the card's action,
     * while -9 and -10 hide it. Any other code keeps the SUCCESS ordinal as the reason with the
     * action visible. The observer routes only these five codes here.
     */
    private void showLocationError(int errorCode) {
        int errorReason = MapLocationFailReason.MAP_LOCATION_SUCCESS.ordinal();
        boolean refresh = false;
        switch (errorCode) {
            case -5:
                errorText.setText(MapStrings.LOCATION_SERVICE_ERROR);
                errorReason = MapLocationFailReason.MAP_LOCATION_LOCATION_SERVICE.ordinal();
                refresh = true;
                break;
            case -6:
                errorText.setText(MapStrings.LOCATION_PERMISSION_ERROR);
                errorReason = MapLocationFailReason.MAP_LOCATION_LOCATION_PERMISSION.ordinal();
                refresh = true;
                break;
            case -7:
                errorText.setText(MapStrings.BACKGROUND_PERMISSION_ERROR);
                errorReason = MapLocationFailReason.MAP_LOCATION_LOCATION_BACKGROUND_PERMISSION.ordinal();
                refresh = true;
                break;
            case -9:
                errorText.setText(MapStrings.UNINSTALL_APP_TEXT);
                errorReason = MapLocationFailReason.MAP_LOCATION_UNINSTALL_APP.ordinal();
                break;
            case -10:
                errorText.setText(MapStrings.TOKEN_EMPTY_TEXT);
                errorReason = MapLocationFailReason.MAP_LOCATION_TOKEN_EMPTY.ordinal();
                break;
            default:
                refresh = true;
        }
        showFailureState(errorReason);
        failureTitleText.setText(MapStrings.GO_SETTINGS_TEXT);
        failureHintText.setText(MapStrings.RETRY_LABEL);
        errorTipsCard.bindRetryClick();
        errorTipsCard.setActionVisible(refresh);
        errorTipsCard.setTimeKey(PreferenceKeys.notifyOpenLocationTimeKey);
        errorTipsCard.setNotifyOpenListener(new MapConfigProvider() {
            @Override
            public @NonNull NotifyResponse getMapConfig() {
                BaseResponse<NotifyOpenLocationResponse> response = fenceViewModel.notifyOpenLocationLacks();
                Long remainTime = response.getData().getCountDownMillis();
                if (response.isSuccess()) {
                    return new NotifyResponse(0, remainTime);
                } else if (remainTime > 0L) {
                    return new NotifyResponse(1, remainTime);
                } else {
                    return new NotifyResponse(-1, remainTime);
                }
            }
        });
    }

    /**
     * Handles status 0. It reads the guarded LiveData, which must hold a value by then.
     */
    private void showGuardedInfo() {
        guardianCardBinding.addressClickToConnect.setVisibility(View.VISIBLE);
        showCacheTime(fenceViewModel.getMyMapLiveData().getValue().getUploadTime());
    }

    /**
     * Null fences and fences without a marker are ignored.
     */
    private void toggleFenceInfoWindow(final FenceSetData fsData) {
        if (fsData == null) {
            return;
        }
        Marker marker = fsData.getMarker();
        if (marker == null) {
            return;
        }
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
    }

    /**
     * Deleted data changes nothing. Synced data that was not uploaded maps the lowest set capacity
     * bit to a status: bit 0 gives 25, bit 1 gives 26, bit 2 gives 27, and no bit gives 22. For
     * example, status 6 has bit 1 set and yields 26.
     */
    private void showLocationTip(MapData data) {
        int status = data.getStatus();
        boolean isDeleteMapData = data.isDeleted();
        boolean isLiveMapData = data.isUploaded();
        boolean isOfflineMapData = data.isSynced();
        AppLog.i2("FenceMap_FenceActivity", "showLocationTip check capacity:" + status + " " + isDeleteMapData + " " + isLiveMapData + " " + isOfflineMapData);
        if (isDeleteMapData) {
            return;
        } else if (isDeleteMapData || (!isLiveMapData && isOfflineMapData)) {
            if ((status & 0x0001) != 0) {
                fenceViewModel.setGuardedStatus(25);
            } else if ((status & 0x0002) != 0) {
                fenceViewModel.setGuardedStatus(26);
            } else if ((status & 0x0004) != 0) {
                fenceViewModel.setGuardedStatus(27);
            } else {
                fenceViewModel.setGuardedStatus(22);
            }
        } else {
            AbnormalAppStatusBean abnormalAppStatus = data.getAbnormalAppStatus();
            AppLog.i2("FenceMap_FenceActivity", "abnormalAppStatus: " + abnormalAppStatus);
            // Abnormal states are considered only for data that was never synced. Uninstall takes
            // priority and gives 29, any account or data loss gives 30, and everything else falls
            // back to 22.
            if (!isOfflineMapData && abnormalAppStatus != null) {
                if (abnormalAppStatus.getUninstallApp()) {
                    fenceViewModel.setGuardedStatus(29);
                } else if (abnormalAppStatus.getClearFamilySpaceData()
                        || abnormalAppStatus.getLogOutFamilySpace()
                        || abnormalAppStatus.getLogOutSystemAccount()
                        || abnormalAppStatus.getTokenExpired()) {
                    fenceViewModel.setGuardedStatus(30);
                } else {
                    AppLog.i2("FenceMap_FenceActivity", "showLocationTip offine 1");
                    fenceViewModel.setGuardedStatus(22);
                }
            } else {
                AppLog.i2("FenceMap_FenceActivity", "showLocationTip offine 2");
                fenceViewModel.setGuardedStatus(22);
            }
        }
    }

    /**
     * Inflates a new binding on every call and dismisses any dialog still showing. Confirming
     * strips "+86" and sends the number to the view model; mGuardianPhoneNumber changes only in
     * onSuccess, so a failure keeps the old number.
     */
    private void showPhoneInputDialog(String phoneNumber) {
        phoneInputBinding = InputPhoneBinding.bind(LayoutInflater.from(this)
                .inflate(ActivityLayouts.INPUT_PHONE, null));
        if (phoneInputDialog != null && phoneInputDialog.isShowing()) {
            phoneInputDialog.dismiss();
        }
        phoneInputDialog = new COUIAlertDialogBuilder(this, CommonStyleRes.DIALOG_STYLE)
                .setTitle(getResources().getString(MapStrings.PHONE_TITLE))
                .setView(phoneInputBinding.getRoot())
                .setPositiveButton(AppStrings.CONFIRM, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // replace removes every "+86" occurrence anywhere in the text; for
                        // example, "+86123" becomes "123".
                        String phoneNumber = phoneInputBinding.phoneInput.getEditPhoneNumber().replace("+86", "");
                        fenceViewModel.modifyPhoneNumber(phoneNumber, new ResultCallback<Integer>() {
                            @Override
                            public void onError(final int code, final String errorMessage) {
                                AppLog.d("FenceMap_FenceActivity", "modifyPhoneNumber failed " + errorMessage);
                            }

                            @Override
                            public void onSuccess(final Integer result) {
                                mGuardianPhoneNumber = phoneNumber;
                            }
                        });
                    }
                })
                .setNegativeButton(AppStrings.CANCEL, null)
                .show();
        // A number picked from contacts arrives here pre-filled. showPhoneInputDialog(null) from
        // the call flow leaves the field empty.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneInputBinding.phoneInput.getEditText().setText(phoneNumber);
        }
        // Must run after phoneInputDialog is assigned and shown, because setupPhoneInput uses the
        // dialog's window.
        setupPhoneInput();
    }

    /**
     * For each fence containing the tap, it stores the tap's distance from the centre in the slot
     * matching the fence's list index; it hides the window of each fence the tap falls outside. If
     * the tap lies inside both of the first two fences, the one with the nearer centre is toggled.
     * For example, distances 40 and 25 toggle fence 1.
     */
    private void handleMapClick(final LatLng latLng) {
        mFenceDistance[0] = 0;
        mFenceDistance[1] = 0;
        ArrayList<FenceSetData> fenceSetDataArrayList = fenceViewModel.getFenceSetsLiveData().getValue();
        AppLog.d("FenceMap_FenceActivity", "fenceSetDataArrayList : " + fenceSetDataArrayList.size());
        // 遍历所有fenceData, 记录点击位置落在其范围内的围栏距离, 其余hideInfoWindow
        for (int i = 0; i < fenceSetDataArrayList.size(); i++) {
            FenceSetData fenceSetData = fenceSetDataArrayList.get(i);
            if (fenceSetData == null) {
                continue;
            }
            Marker marker = fenceSetData.getMarker();
            Circle circle = fenceSetData.getCircle();
            // Fences not yet drawn have no circle or marker and are skipped.
            if (marker == null || circle == null) {
                continue;
            }
            float distance = AMapUtils.calculateLineDistance(latLng, circle.getCenter());
            AppLog.d("FenceMap_FenceActivity",
                    "marker onMapClick distance=" + distance + ", circle.rad=" + circle.getRadius() + ", circle.center=" + circle.getCenter());
            // A tap exactly on a centre measures 0, and the > 0 checks below treat that as
            // outside.
            if (distance < circle.getRadius()) {
                mFenceDistance[i] = distance;
            } else if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }
        }

        //点击了两个重叠围栏的交叉区域,弹出离中心点较近的

        if (mFenceDistance[0] > 0 && mFenceDistance[1] > 0) {
            if (mFenceDistance[0] <= mFenceDistance[1]) {
                toggleFenceInfoWindow(fenceSetDataArrayList.get(0));
            } else {
                toggleFenceInfoWindow(fenceSetDataArrayList.get(1));
            }
        } else if (mFenceDistance[0] > 0) {
            toggleFenceInfoWindow(fenceSetDataArrayList.get(0));
        } else if (mFenceDistance[1] > 0) {
            toggleFenceInfoWindow(fenceSetDataArrayList.get(1));
        }
    }

    /**
     * Skipped in sell mode, when no animator exists, or when it is already running. It configures
     * a 500 ms linear, endlessly restarting cycle. A listener is added on every start;
     * stopPulseAnimation removes all listeners when it cancels, so restarts do not stack
     * listeners.
     */
    private void startPulseAnimation() {
        //销售模式
        if (SellModeUtils.isSellModeEnabled(this)) {
            return;
        }
        if (markerAnimator == null) {
            return;
        }
        if (markerAnimator.isRunning()) {
            return;
        }
        markerAnimator.setRepeatMode(ValueAnimator.RESTART);
        markerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        markerAnimator.setDuration(500L);
        markerAnimator.setInterpolator(new LinearInterpolator());
        markerAnimator.addUpdateListener(animation -> onPulseUpdate(animation));
        markerAnimator.start();
    }

    /**
     * Chooses the failure text shown later by showUnknownLocation.
     */
    private void checkAbnormalScene(Long familyId, String phone) {
        if (AbnormalSceneManager.supportAbnormalStatus(familyId, phone)) {
            failMessageRes = MapStrings.ABNORMAL_SCENE;
        } else {
            failMessageRes = AppStrings.DEFAULT_FAIL_MESSAGE;
        }
    }

    /**
     * Picking from the phone-number content directory yields a phone row. onActivityResult handles
     * request 1003 by reading that row's data1 column.
     */
    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK).setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, 1003);
    }

    /**
     * Rejects null data, latitudes outside -90..90, longitudes outside -180..180, and the exact
     * pair (0, 0). For example, (0, 114) passes, while the -200 sentinel fails on latitude.
     */
    private boolean isCoordinatesInvalid() {
        if (mapData == null) {
            return true;
        }

        if (mapData.getLatitude() < -90 || mapData.getLatitude() > 90) {
            return true;
        }

        if (mapData.getLatitude() == 0 && mapData.getLongitude() == 0) {
            AppLog.e("FenceMap_FenceActivity", "checkCoordinate all 0");
            return true;
        }

        if (mapData.getLongitude() < -180 || mapData.getLongitude() > 180) {
            return true;
        }

        return false;
    }

    /**
     * Listeners are removed only when the animator was running, which matches where
     * startPulseAnimation adds one.
     */
    private void stopPulseAnimation() {
        if (markerAnimator != null && markerAnimator.isRunning()) {
            markerAnimator.cancel();
            markerAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Requires both flags and a non-empty fence list, otherwise it posts loading false and returns
     * false. The member counts as having left only if they are outside every active fence. netId
     * is taken from the last active fence in list order. When no fence is active, it returns true
     * but reports false to updateFenceState.
     */
    private boolean checkGuardFence() {
        boolean isLeftFence = true;
        if (!mHasGetLoc || !mHasGetFences) {
            AppLog.d("FenceMap_FenceActivity", "checkGuardFence mHasGetLoc is false or mHasGetFences is false");
            fenceViewModel.getLoadingLiveData().postValue(Boolean.FALSE);
            return false;
        }

        ArrayList<FenceSetData> fences = fenceViewModel.getFenceSetsLiveData().getValue();
        // The fence LiveData must already hold a list here.
        if (fences.size() == 0) {
            fenceViewModel.getLoadingLiveData().postValue(Boolean.FALSE);
            return false;
        }

        AppLog.d("FenceMap_FenceActivity", "checkGuardFence=" + mapData);
        float[] resultArr = new float[1];
        boolean allInactive = true;
        int netId = 0;
        for (FenceSetData fenceSetData : fences) {
            AppLog.d("FenceMap_FenceActivity", "checkGuardiansIsLeftFence fenceSetData= " + fenceSetData);
            if (fenceSetData == null) {
                continue;
            }
            // distanceBetween writes metres into resultArr[0], which is then compared with the
            // fence radius.
            Location.distanceBetween(mapData.getLatitude(), mapData.getLongitude(), fenceSetData.getCenterLatitude(), fenceSetData.getCenterLongitude(), resultArr);
            AppLog.d("FenceMap_FenceActivity", "checkGuardFence resultArr=" + resultArr[0]);

            if (FenceUtils.isFenceActive(fenceSetData)) {
                // For example, two active fences of radius 200 at 300 m and 150 m give false,
                // because the member is inside the second.
                isLeftFence = isLeftFence && (resultArr[0] > fenceSetData.getRadius());
                netId = fenceSetData.getNetId();
                allInactive = false;
            }
        }
        AppLog.d("FenceMap_FenceActivity", "checkGuardFence isLeftFence=" + isLeftFence);
        // The loading flag is posted true only on a confirmed exit. Its observer then shows
        // status2 through hideLoadingView2.
        if (isLeftFence && !allInactive) {
            fenceViewModel.getLoadingLiveData().postValue(Boolean.TRUE);
            updateFenceState(true, netId);
        } else {
            fenceViewModel.getLoadingLiveData().postValue(Boolean.FALSE);
            updateFenceState(false, netId);
        }
        return isLeftFence;
    }

    private void hideGpsTips() {
        errorTipsCard.setSelfVisible("", 0, 0, View.GONE);
        gpsTipsLayout.setVisibility(View.GONE);
    }

    /**
     * If foreground location permission is held, it starts the viewer's own location right away.
     * Otherwise it registers a launcher and requests the permissions 350 ms later, posted on
     * normalLayout. AndroidX allows registerForActivityResult only before the activity is started,
     * which holds because onCreate calls this method.
     */
    private void checkLocationPermission() {

        boolean locationFinePermissionGranted = PermissionKtKt.hasForegroundLocationPermission(FenceActivity.this);
        AppLog.d("FenceMap_FenceActivity", "checkPermission: locationFinePermissionGranted=" + locationFinePermissionGranted);
        if (locationFinePermissionGranted) {
            fenceViewModel.initMyLocation();
        } else {
            // 1.注册权限请求结果的回调
            ActivityResultLauncher<String[]> launcher = FenceActivity.this.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> onPermissionResult(result));
            // 2.延迟请求权限
            if (normalLayout != null) {
                // initMarkerViews runs earlier in onCreate, so normalLayout is normally set by
                // this point.
                normalLayout.postDelayed(() -> launchPermissionRequest(launcher), 350L);
            }
        }
    }

    /**
     * With gesture navigation, the card gains the navigation bar height as bottom padding;
     * otherwise it gets none.
     */
    private void setBottomPadding(boolean hasBottomPadding) {
        guardianCardBinding.guardianInfoCardLayout.setPadding(guardianCardBinding.guardianInfoCardLayout.getPaddingLeft()
                , guardianCardBinding.guardianInfoCardLayout.getPaddingTop(), guardianCardBinding.guardianInfoCardLayout.getPaddingRight()
                , hasBottomPadding ? getNavigationBarHeight() : 0);
    }

    /**
     * Walks the fences stored by the previous drawFenceList and removes their overlays from the
     * map. The FenceSetData objects keep their stale references until drawFenceList or
     * addFenceOverlay replaces them.
     */
    private void clearFenceOverlays() {
        AppLog.d("FenceMap_FenceActivity", "clearFenceCircleAndMarker()");
        for (FenceSetData fenceSetDataItem : FenceMapUtil.getFences()) {
            if (fenceSetDataItem == null) {
                continue;
            }
            Circle circle = fenceSetDataItem.getCircle();
            if (circle != null) {
                circle.remove();
            }
            Marker marker = fenceSetDataItem.getMarker();
            if (marker != null) {
                marker.remove();
            }
        }
    }

    /**
     * The animation is applied to the same cached view every time an info window is built.
     */
    private void startInfoWindowAnimation(final View infoWindowLayout) {
        AppLog.d("FenceMap_FenceActivity", "createInfoWindowAnimation...");
        if (infoWindowLayout != null) {
            Animation scaleAnimation = AnimationUtils.loadAnimation(FenceActivity.this, MapAnims.INFO_WINDOW_SHOW);
            infoWindowLayout.startAnimation(scaleAnimation);
        }
    }

    /**
     * Stores the rounded distance in distance for the navigation builders. When the guarded
     * longitude or the viewer's latitude is within 1e-5 of zero, it only changes the text if the
     * location service is off, showing "--" and setting my status 12. Otherwise it shows metres
     * below 1000 and a kilometre value at 1000 or more.
     */
    private void updateDistance(double myLot, double myLit, double secondLot, double secondLit) {
        distance = CoordinateConverter.calculateDistance(new double[]{myLot, myLit}, new double[]{secondLot, secondLit});
        if (guardianCardBinding.statusLatestDistance == null || Math.abs(secondLot) < 1e-05
                || Math.abs(myLit) < 1e-05) {
            if (!NetworkUtils.isLocationEnabled(this)) {
                guardianCardBinding.statusLatestDistance.setTextColor(com.garberex.appcompat.theme.b_2.a(this, ColorAttrs.TEXT_SECONDARY));
                guardianCardBinding.statusLatestDistance.setText(getResources().getString(MapStrings.DISTANCE_METERS, "--"));
                fenceViewModel.setMyLocationStatus(12);
            }
        } else {
            guardianCardBinding.statusLatestDistance.setVisibility(View.VISIBLE);
            // For example, 850 is shown as the metre string with "850" enlarged. A distance of
            // 1000 takes the kilometre branch.
            if (distance < 1000) {
                guardianCardBinding.statusLatestDistance.setTextColor(com.garberex.appcompat.theme.b_2.a(this, ColorAttrs.TEXT_SECONDARY));
                String distanceStr = Integer.toString(distance);
                String distanceText = getResources().getString(MapStrings.DISTANCE_METERS, distanceStr);
                SpannableString spannable = new SpannableString(distanceText);
                try {
                    int start = distanceText.indexOf(distanceStr);
                    // The true flag makes the size 16 dp. If indexOf finds no match it returns -1,
                    // setSpan throws, and the catch leaves the text unstyled.
                    spannable.setSpan(new AbsoluteSizeSpan(16, true), start, start + distanceStr.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    AppLog.e("FenceMap_FenceActivity", "formatDistance: text set span error, " + e.getMessage());
                }
                guardianCardBinding.statusLatestDistance.setText(spannable);
            } else {
                guardianCardBinding.statusLatestDistance.setTextColor(com.garberex.appcompat.theme.b_2.a(this, ColorAttrs.TEXT_SECONDARY));
                // FenceMapUtil.parseVersion supplies the kilometre figure that is inserted into
                // the string and enlarged.
                String value = Float.toString(FenceMapUtil.parseVersion(distance));
                String distanceText = getResources().getString(MapStrings.DISTANCE_KILOMETERS, value);
                SpannableString spannable = new SpannableString(distanceText);
                try {
                    int start = distanceText.indexOf(value);
                    spannable.setSpan(new AbsoluteSizeSpan(16, true), start, start + value.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    AppLog.e("FenceMap_FenceActivity", "formatDistance: text set span error, " + e.getMessage());
                }
                guardianCardBinding.statusLatestDistance.setText(spannable);
            }
        }

        AppLog.d("FenceMap_FenceActivity", "onLocChanged: distance: " + distance);
        // These checks only log; the guard above that decides the placeholder uses near-zero
        // tests, not sign tests.
        if (myLot <= 0) {
            AppLog.d("FenceMap_FenceActivity", "onLocChanged: myLot is Less than or equal to 0");
        }
        if (myLit <= 0) {
            AppLog.d("FenceMap_FenceActivity", "onLocChanged: myLit is Less than or equal to 0");
        }
        if (secondLot <= 0) {
            AppLog.d("FenceMap_FenceActivity", "onLocChanged: guardedLongitude is Less than or equal to 0");
        }
        if (secondLit <= 0) {
            AppLog.d("FenceMap_FenceActivity", "onLocChanged: guardedLatitude is Less than or equal to 0");
        }
    }

    /**
     * Requires a positive record time. A valid position from the intent sets the time to -1, so it
     * is rejected here even though its coordinates are in range.
     */
    private boolean hasCachedLocation() {
        if (mLocTimePreference <= 0) {
            return false;
        }
        if (locLatitude < -90 || locLatitude > 90) {
            return false;
        }
        if (locLongitude < -180 || locLongitude > 180) {
            return false;
        }
        return true;
    }

    /**
     * Handles status -1, and is suppressed while a locate is in progress. The hint text becomes a
     * refresh button, just as in showUnknownLocation.
     */
    private void showNetFailure() {
        if (isLocating) {
            return;
        }
        showFailureState(MapLocationFailReason.MAP_LOCATION_OTHER.ordinal());
        errorText.setText(MapStrings.NETWORK_FAILURE);
        failureHintText.setTextColor(ThemeUtils.getThemeColor(this, ThemeIds.styleId, getColor(NameColorRes.ERROR)));
        failureHintText.setText(MapStrings.REFRESH_LABEL);
        setupRefreshClick(failureHintText);
        AppLog.i2("FenceMap_FenceActivity", "getGuardedLocationFailCauseNet");
    }

    /**
     * Returns the display height in dp, which every layout choice compares with 560.
     */
    private int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return ScreenUtils.pxToDp(context, dm.heightPixels);
    }

    /**
     * The fence LiveData must hold a list, because it is iterated without a null check.
     */
    private void hideAllInfoWindows() {
        ArrayList<FenceSetData> fenceSetDataArrayList = fenceViewModel.getFenceSetsLiveData().getValue();
        for (FenceSetData fenceSetData : fenceSetDataArrayList) {
            if (fenceSetData == null) {
                continue;
            }
            hideInfoWindow(fenceSetData);
        }
    }

    private void hideInfoWindow(FenceSetData fenceSetData) {
        if (fenceSetData == null) {
            return;
        }
        Marker marker = fenceSetData.getMarker();
        if (marker == null) {
            return;
        }
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
    }

    /**
     * The contacts button requests READ_CONTACTS and opens the picker when it is granted. On
     * denial, it shows a go-to-settings dialog only when shouldShowRationaleForAny is true and the
     * device is online. It then focuses the field and forces the soft keyboard open.
     */
    private void setupPhoneInput() {
        phoneInputBinding.phoneInput.getEditText().setHint(getResources().getString(MapStrings.PHONE_HINT));
        //设置获取手机联系人的回调
        phoneInputBinding.phoneInput.setOnAddressBookClickHelper(new EditPhoneView.OnAddressBookClickListener() {
            @Override
            public void onClick() {
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.READ_CONTACTS);
                PermissionHelper.requestPermissions(FenceActivity.this, permissions, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        pickContact();
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {
                        boolean allRefuse = PermissionHelper.shouldShowRationaleForAny(FenceActivity.this, permissions);
                        if (allRefuse) {
                            String title = getResources().getString(AppStrings.PERMISSION_TITLE_CONTACTS);
                            String message = getResources().getString(AppStrings.PERMISSION_MESSAGE_CONTACTS);
                            boolean isNetConnected = NetworkUtils.isNetworkAvailable(FenceActivity.this);
                            //没网的情况下，dialog不显示
                            if (!isNetConnected) {
                                return;
                            }
                            permissionDialog = new COUIAlertDialogBuilder(FenceActivity.this)
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setPositiveButton(getResources().getString(AppStrings.GO_SETTINGS), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            PermissionDialogUtil.gotoPermissionSetting(FenceActivity.this, new String[]{Manifest.permission.READ_CONTACTS});
                                        }
                                    })
                                    .setNegativeButton(getResources().getString(AppStrings.NOT_NOW), null)
                                    .setCancelable(false)
                                    .create();
                            permissionDialog.show();
                        }
                    }
                });
            }
        });
        //让输入框直接获得焦点，无需点击
        phoneInputBinding.phoneInput.requestFocus();
        // Keeps the keyboard up when the dialog opens, so the number can be typed without first
        // tapping the field.
        phoneInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Binds the status views, layers the error card above its siblings and sets padding for the
     * navigation mode. Cancelling the GPS tip marks its reason so it stays hidden. Confirming
     * opens app permission settings when location permission is held, and the system location
     * settings otherwise.
     */
    private void initViews() {
        errorTipsCard = (ErrorInfoTipsCardView) findViewById(MapIds.ERROR_TIPS_CARD);
        errorText = (TextView) findViewById(MapIds.ERROR_TEXT);
        gpsTipsLayout = (ConstraintLayout) findViewById(MapIds.GPS_TIPS_LAYOUT);
        cacheTimeText = (TextView) findViewById(MapIds.CACHE_TIME_TEXT);
        gpsTipsTitle = (TextView) gpsTipsLayout.findViewById(MapIds.GPS_TIPS_TITLE);
        gpsTipsCancelButton = (TextView) gpsTipsLayout.findViewById(MapIds.GPS_TIPS_CANCEL);
        gpsTipsConfirmButton = (TextView) gpsTipsLayout.findViewById(MapIds.GPS_TIPS_CONFIRM);
        failureTitleText = (TextView) findViewById(MapIds.FAILURE_TITLE);
        failureHintText = (TextView) findViewById(MapIds.FAILURE_HINT);
        failureLayout = (LinearLayout) findViewById(MapIds.FAILURE_LAYOUT);
        invalidLocationIcon = (ImageView) findViewById(MapIds.INVALID_LOCATION_ICON);

        errorTipsCard.bringToFront();

        // The same branch is repeated in onConfigurationChanged so padding follows navigation-mode
        // changes.
        if (!isGestureNavigation()) {
            setWindowTrans(true);
            setBottomPadding(false);
        } else {
            setWindowTrans(false);
            setBottomPadding(true);
        }
        gpsTipsCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsTipsLayout.setVisibility(View.GONE);
                ShareDataStateCache.mark(myOppoId, 10, errorReportType);
            }
        });
        gpsTipsConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsTipsLayout.setVisibility(View.GONE);
                if (PermissionKtKt.hasLocationPermission(FenceActivity.this)) {
                    //跳转到该应用的设置页面打开定位权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        PermissionDialogUtil.gotoPermissionSetting(FenceActivity.this, new String[]{PermissionKtKt.getBackgroundLocationPermission()});
                    } else {
                        PermissionDialogUtil.gotoPermissionSetting(FenceActivity.this, PermissionKtKt.getLocationPermissions());
                    }
                } else {
                    // 跳转到手机系统位置信息设置页
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Finds both layouts, wires locate and refresh clicks on both sets of buttons, and shows one
     * layout, recording the choice in isNormalLayout. onCreate must call it before deciding which
     * pulse image starts animating.
     */
    private void initMarkerViews(final Context context) {
        normalLayout = (LinearLayout) findViewById(MapIds.NORMAL_LAYOUT);
        multiWindowLayout = (LinearLayout) findViewById(MapIds.MULTI_WINDOW_LAYOUT);
        locateButton = (ImageView) normalLayout.findViewById(MapIds.LOCATE_BUTTON);
        multiWindowLocateButton = (ImageView) multiWindowLayout.findViewById(MapIds.MULTI_WINDOW_LOCATE_BUTTON);
        ivNormalPulse = (ImageView) normalLayout.findViewById(MapIds.NORMAL_PULSE_IMAGE);
        ivMultiPulse = (ImageView) multiWindowLayout.findViewById(MapIds.MULTI_PULSE_IMAGE);
        setupLocateButton(locateButton);
        setupLocateButton(multiWindowLocateButton);
        setupRefreshClick(ivNormalPulse);
        setupRefreshClick(ivMultiPulse);

        if (getScreenHeight(context) < 560 && isInMultiWindowMode()) {
            multiWindowLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            isNormalLayout = Boolean.FALSE;
        } else {
            multiWindowLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            isNormalLayout = Boolean.TRUE;
        }
    }

    /**
     * Sets the "--" distance placeholder, the name and the avatar, and reads the phone number from
     * the intent. It wires three actions: address1 calls, address2 navigates, and family opens
     * fence settings.
     */
    private void initGuardianInfoCard() {

        guardianCardBinding.statusLatestDistance.setText(getResources().getString(MapStrings.DISTANCE_METERS, "--"));
        String photoUrl = IntentUtils.getStringExtraSafe(getIntent(), "intent_photo_url");
        guardianCardBinding.position.setText(mapData.getName());

        if (photoUrl.isEmpty()) {
            guardianCardBinding.guardianInfoAvatar.setImageResource(CommonDrawables.DEFAULT_AVATAR);
        } else {
            CommonImageLoader.loadImageWithType(photoUrl, guardianCardBinding.guardianInfoAvatar, CommonImageLoader.ImageType.AVATAR);
        }
        try {
            mGuardianPhoneNumber = getIntent().getStringExtra("intent_phone_number");
        } catch (Exception e) {
            AppLog.e("FenceMap_FenceActivity", "initGuardianInfoCard number e:" + e);
        }

        //拨打电话
        guardianCardBinding.address1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetConnected = NetworkUtils.isNetworkAvailable(FenceActivity.this);
                if (!isNetConnected) {
                    CancelPrevToast.INSTANCE.showToastRes(getApplicationContext(), AppStrings.NETWORK_ERROR_TOAST, 0);
                    return;
                }
                hideAllInfoWindows();
                AppLog.d("FenceMap_FenceActivity", "phoneNumber is " + SensitiveDataKt.encryptString(mGuardianPhoneNumber));

                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.CALL_PHONE);
                PermissionHelper.requestPermissions(FenceActivity.this, permissions, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // With a number, it confirms and dials. With no number, it offers to add
                        // one through showPhoneInputDialog(null).
                        if (!TextUtils.isEmpty(mGuardianPhoneNumber)) {
                            AlertDialog dialog = new COUIAlertDialogBuilder(FenceActivity.this)
                                    .setTitle(mGuardianPhoneNumber)
                                    .setPositiveButton(MapStrings.CALL_CONFIRM, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DialogUtil.callPhone(FenceActivity.this, mGuardianPhoneNumber);
                                        }
                                    })
                                    .setNegativeButton(MapStrings.CANCEL, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).create();
                            dialog.show();
                            StatUtil.reportSingleKey(FenceActivity.this, "id_click_map_page_call");
                        } else {
                            AppLog.d("FenceMap_FenceActivity", "phoneNumber is empty");
                            AlertDialog dialog = new COUIAlertDialogBuilder(FenceActivity.this)
                                    .setTitle(MapStrings.PHONE_EMPTY_TITLE)
                                    .setPositiveButton(MapStrings.ADD_PHONE, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showPhoneInputDialog(null);
                                        }
                                    })
                                    .setNegativeButton(MapStrings.CANCEL, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).create();
                            dialog.show();
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {
                        boolean allRefuse = PermissionHelper.shouldShowRationaleForAny(FenceActivity.this, permissions);
                        if (allRefuse) {
                            String title = getResources().getString(AppStrings.PERMISSION_TITLE_CALL);
                            String message = getResources().getString(AppStrings.PERMISSION_MESSAGE_CALL);
                            boolean isNetConnected = NetworkUtils.isNetworkAvailable(FenceActivity.this);
                            if (!isNetConnected) {
                                return;
                            }
                            permissionDialog = new COUIAlertDialogBuilder(FenceActivity.this)
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setPositiveButton(getResources().getString(AppStrings.GO_SETTINGS), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            PermissionDialogUtil.gotoPermissionSetting(FenceActivity.this, new String[]{Manifest.permission.CALL_PHONE});
                                        }
                                    })
                                    .setNegativeButton(getResources().getString(AppStrings.NOT_NOW), null)
                                    .setCancelable(false)
                                    .create();
                            permissionDialog.show();
                        }
                    }
                });
                // Reported on every online tap, whatever the permission outcome.
                StatUtil.reportSingleKey(BaseApplication.getAppContext(), "event_click_call");
            }
        });
        // 设置 手机地图导航
        guardianCardBinding.address2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SellModeUtils.isSellModeEnabled(getApplicationContext())) {
                    CancelPrevToast.INSTANCE.showToastRes(getApplicationContext(), AppStrings.SELL_MODE_TOAST, 0);
                    return;
                }
                // Navigation needs a resolved address; without one, a no-location toast is shown
                // instead.
                if (!TextUtils.isEmpty(mapData.getAddress())) {
                    hideAllInfoWindows();
                    // 启动地图导航
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            launchMapNavigation();
                        }
                    }).start();
                    StatUtil.reportSingleKey(FenceActivity.this, "event_click_navigation");
                    AppLog.d("FenceMap_FenceActivity", "mGuardianNavigationLl  click :");
                } else {
                    CancelPrevToast.INSTANCE.showToastText(getApplicationContext(), getResources().getString(MapStrings.NO_LOCATION_INFO), 0);
                    AppLog.d("FenceMap_FenceActivity", "mGuardianNavigationLl  click :not have location infomation");
                }
            }
        });

        // Blocked in sell mode. Result code 9527 returns to onActivityResult, which reloads the
        // fence sets.
        guardianCardBinding.family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SellModeUtils.isSellModeEnabled(getApplicationContext())) {
                    CancelPrevToast.INSTANCE.showToastRes(getApplicationContext(), AppStrings.SELL_MODE_TOAST, 0);
                    return;
                }
                Intent submitIntent = new Intent(FenceActivity.this, NewFenceSettingActivity.class);
                submitIntent.putExtra("oppo_id", myOppoId);
                submitIntent.putExtra("photo", IntentUtils.getStringExtraSafe(getIntent(), "intent_photo_url"));
                submitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                submitIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivityForResult(submitIntent, 9527);
                StatUtil.reportPage(FenceActivity.this, "event_guard_range", 1, mapData.getOppoId());
            }
        });
    }

    private void bindFenceInfoView(View contentView, final FenceSetData fenceSetData) {
        TextView fenceName = (TextView) contentView.findViewById(MapIds.FENCE_NAME);
        String fname = fenceSetData.getTitle();
        // A fence with no title falls back to its centre location text.
        if (fname == null || fname.isEmpty()) {
            fname = fenceSetData.getCenterLocation();
        }
        fenceName.setText(fname);
        ImageView fenceDelete = (ImageView) contentView.findViewById(MapIds.FENCE_DELETE);
        // The delete icon only closes the info window; it does not remove the fence.
        fenceDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.d("FenceMap_FenceActivity", "marker fenceDelete click...");
                hideInfoWindow(fenceSetData);
            }
        });
    }

    /**
     * onConfigurationChanged runs this again with a null bundle, which forwards onCreate to the
     * MapView once more and re-applies map type and listeners. The camera moves to the cached
     * point only when hasCachedLocation accepts it.
     */
    private void initMap(final Bundle savedInstanceState) {

        mapView = (MapView) findViewById(MapIds.MAP_VIEW);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        // The night map type is chosen whenever ConfigUtil2.isSupportedByPolicy returns true.
        if (ConfigUtil2.isSupportedByPolicy(this)) {
            aMap.setMapType(AMap.MAP_TYPE_NIGHT);
        } else {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }

        // 控制缩放控件
        aMap.getUiSettings().setZoomControlsEnabled(false);

        setupMapListeners();

        if (hasCachedLocation()) {
            LatLng latLng = new LatLng(locLatitude, locLongitude);
            FenceMapUtil.moveToLocation(aMap, latLng);
        }
    }

    private void setupMapListeners() {

        // Each finished camera move hands the current zoom to FenceMapUtil.saveDefaultScale.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                if (cameraPosition == null) {
                    return;
                }
                AppLog.i2("FenceMap_FenceActivity", "onCameraChangeFinish() cameraPosition.zoom = " + cameraPosition.zoom);
                FenceMapUtil.saveDefaultScale(aMap, cameraPosition.zoom);
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                AppLog.d("FenceMap_FenceActivity", "marker onMarkerClick ZIndex=" + marker.getZIndex());
                // Returning true consumes the click that closes an open window. Returning false
                // leaves the click to the map's default handling.
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                    return true;
                }
                return false;
            }
        });
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            // One inflated view is reused for every marker's info window and re-bound each time.
            private View infoWindow = null;

            @SuppressLint("InflateParams")
            @Override
            public View getInfoWindow(Marker marker) {

                AppLog.d("FenceMap_FenceActivity", "marker getInfoWindow ZIndex=" + marker.getZIndex());
                // The zIndex was set to the fence's netId in addFenceOverlay. Returning null when
                // the fence has no marker means no window is drawn.
                FenceSetData fenceSetData = fenceViewModel.getFenceSetData((int) marker.getZIndex());
                if (fenceSetData.getMarker() != null) {
                    if (infoWindow == null) {
                        infoWindow = LayoutInflater.from(FenceActivity.this).
                                inflate(LayoutIds.INFO_WINDOW_LAYOUT, null);
                    }
                    bindFenceInfoView(infoWindow, fenceSetData);
                    startInfoWindowAnimation(infoWindow);
                } else {
                    return null;
                }
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                AppLog.d("FenceMap_FenceActivity", "marker getInfoContents...");
                return null;
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(final LatLng latLng) {
                AppLog.d("FenceMap_FenceActivity", "marker onMapClick latLng=" + SensitiveDataKt.encryptString(latLng.toString()));
                handleMapClick(latLng);
            }
        });
    }

    /**
     * Restores or creates mapData and reads the extras. It loads a persisted "time,lat,lon" fix
     * and then lets a valid "lon,lat" intent position override it. Any parse exception is logged
     * and skips the rest of the try block. A guarded-data request and a fence load always follow,
     * and finally the avatar marker view is inflated and its image loaded.
     */
    @SuppressLint("InflateParams")
    private void loadIntentData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The key matches the one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            AppLog.d("FenceMap_FenceActivity", "savedInstanceState != null");
            mapData = savedInstanceState.getParcelable("guardedLocationData");

        } else {
            mapData = new MapData();
        }

        String photoUrl = "";
        try {
            //查看intent里的内容,获得需要的信息
            String oppoId = intent.getStringExtra("clientUserID");
            Long tId = intent.getLongExtra("familyId", 0L);
            String locationStr = intent.getStringExtra("intent_position") != null ? intent.getStringExtra("intent_position") : "";
            long cacheTime = intent.getLongExtra("intent_position_cache_time", 0L);
            photoUrl = intent.getStringExtra("intent_photo_url");
            AppLog.d("FenceMap_FenceActivity", "initNetResource clientUserId : " + SensitiveDataKt.encryptString(oppoId));
            mGuardianName = intent.getStringExtra("intent_name");
            this.teeId = tId;
            // Without a member id, data is requested but no cached location is read, so loc* keep
            // their -200 defaults.
            if (TextUtils.isEmpty(oppoId)) {
                fenceViewModel.requestGuardedMapData(this, errorText, timeoutRunnable, timeoutCheckRunnable, null);
                AppLog.e("FenceMap_FenceActivity", "initNetResource Parameter OppoId is not initialized");
            } else {
                myOppoId = oppoId;

                String nearPosition = FenceUtils.getLocateData(this, oppoId);
                if (!TextUtils.isEmpty(nearPosition)) {
                    AppLog.i2("FenceMap_FenceActivity", "initNetResource prefLocateData is not empty");
                    // 格式: 时间,纬度,经度
                    String[] info = nearPosition.split(",");
                    // Records with any other field count are ignored. A non-numeric field throws
                    // and lands in the catch below.
                    if (info.length == 3) {
                        Long locTime = Long.parseLong(info[0]);
                        double locLatitude = Double.parseDouble(info[1]);
                        double locLongitude = Double.parseDouble(info[2]);
                        if (LocationUtils.isValidCoordinate(locLatitude, locLongitude)) {
                            this.mLocTimePreference = locTime;
                            this.locLatitude = locLatitude;
                            this.locLongitude = locLongitude;
                        }
                    }
                }
                // The intent position uses longitude first, the reverse of the persisted record;
                // for example, "114.3,30.5" is longitude 114.3 and latitude 30.5.
                if (!locationStr.isEmpty()) {
                    showCacheTime(cacheTime);
                    // 格式: 经度,纬度
                    String[] info = locationStr.split(",");
                    double positionLongitude = Double.parseDouble(info[0]);
                    double positionLatitude = Double.parseDouble(info[1]);
                    if (LocationUtils.isValidCoordinate(positionLatitude, positionLongitude)) {
                        invalidLocationIcon.setVisibility(View.GONE);
                        AppLog.i2("FenceMap_FenceActivity", "initNetResource location from other screen valid");
                        this.locLatitude = positionLatitude;
                        this.locLongitude = positionLongitude;
                        // Setting the time to -1 makes hasCachedLocation reject this point, so
                        // showCachedLocation and showUnknownLocation do not redraw from it.
                        this.mLocTimePreference = -1L;
                    } else {
                        AppLog.i2("FenceMap_FenceActivity", "initNetResource location from other screen invalid");
                    }
                }
            }
            if (mapData != null) {
                mapData.setOppoId(oppoId);
                mapData.setTeeId(tId);
                mapData.setName(mGuardianName);
                mapData.setDistrict(photoUrl);
                mapData.setLatitude(this.locLatitude);
                mapData.setLongitude(this.locLongitude);
                mapData.setUploadTime(this.mLocTimePreference);
                // true marks this as the intent-sourced update, unlike the false passed from
                // onGuardedLocationChanged.
                fenceViewModel.updateMapData(mapData, true);
            }

        } catch (Exception e) {
            AppLog.e("FenceMap_FenceActivity", "initNetResource Parameter OppoId passing error :" + e.getMessage());
            e.printStackTrace();
        }
        // Sell mode posts the fence sets cached for myOppoId and hides the error card; otherwise
        // fresh fence sets are loaded.
        if (SellModeUtils.isSellModeEnabled(this.getApplicationContext())) {
            fenceViewModel.requestGuardedMapData(this, errorText, timeoutRunnable, timeoutCheckRunnable, null);
            fenceViewModel.postCachedFenceSets(myOppoId);
            errorTipsCard.setSelfVisible("", 0, 0, View.GONE);
        } else {
            fenceViewModel.requestGuardedMapData(this, errorText, timeoutRunnable, timeoutCheckRunnable, null);
            fenceViewModel.loadNewlyFenceSets();
        }

        // Inflated without a parent so that BitmapDescriptorFactory.fromView can render it as the
        // marker icon.
        infoWindowLayout = (ConstraintLayout) LayoutInflater.from(this).
                inflate(LayoutIds.AVATAR_MARKER_LAYOUT, null, false);
        CircleImageView mMapMarkerView = (CircleImageView) infoWindowLayout.findViewById(MapIds.AVATAR_IMAGE);

        // 加载图片成功后回调
        if (photoUrl == null || photoUrl.isEmpty()) {
            mMapMarkerView.setImageResource(CommonDrawables.DEFAULT_AVATAR);
        } else {
            CommonImageLoader.loadImageWithCallback(photoUrl, mMapMarkerView, CommonImageLoader.ImageType.AVATAR, bitmap -> onAvatarLoaded(bitmap));
        }
    }

    /**
     * Registers observers for status, fences, the viewer's location, the guarded location,
     * live-map state and loading. LiveData delivers to observers only once the activity is
     * started, so the map set up later in onCreate exists by the time any of them runs.
     */
    private void observeViewModel() {
        // 创建LiveData和观察者
        final Observer<Integer> getLocationStatus = new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // 当数据更新时被调用
                AppLog.d("FenceMap_FenceActivity", "getTitleStatus onChanged " + status);
                // Every status except 1 stops the pulse. The value is unboxed, so it must not be
                // null.
                if (status.intValue() != 1) {
                    stopPulseAnimation();
                }
                // Negative codes show the failure or tip matching each case, 0 shows the guarded
                // info, 1 starts a locate, and any other code only hides tips.
                switch (status) {
                    case -10:
                    case -9:
                    case -7:
                    case -6:
                    case -5:
                        showLocationError(status);
                        break;
                    case -8:
                        showCachedLocation();
                        break;
                    case -3:
                        showGpsTips();
                        break;
                    case -2:
                        showUnknownLocation();
                        break;
                    case -1:
                        showNetFailure();
                        break;
                    case 0:
                        isLocating = false;
                        showGuardedInfo();
                        break;
                    case 1:
                        startPulseAnimation();
                        resetLocationState();
                        break;
                    default:
                        hideGpsTips();
                        break;
                }
            }
        };
        fenceViewModel.getStatusLiveData().observe(this, getLocationStatus);
        // 监听围栏列表的数据
        final Observer<ArrayList<FenceSetData>> fenceSetDataObserver = new Observer<ArrayList<FenceSetData>>() {
            @Override
            public void onChanged(final ArrayList<FenceSetData> fenceData) {
                drawFenceList(fenceData);
            }
        };
        fenceViewModel.getFenceSetsLiveData().observe(this, fenceSetDataObserver);

        // 监听自己位置的数据
        final Observer<MapData> mapDataObserver = new Observer<MapData>() {
            @Override
            public void onChanged(final MapData data) {
                // 更新自己的位置
                if (data != null) {
                    myLot = data.getLongitude();
                    myLit = data.getLatitude();
                }
                if (NetworkUtils.isLocationEnabled(FenceActivity.this)) {
                    if (fenceViewModel.getMyMapLiveData().getValue() == null) {
                        return;
                    }
                    onLocationChanged(data);
                }
            }
        };
        fenceViewModel.getMapLiveData().observe(this, mapDataObserver);
        // 监听guardedLocationDataObserver的数据
        final Observer<MapData> guardedLocationDataObserver = new Observer<MapData>() {
            @Override
            public void onChanged(final MapData aMapLoc) {
                onGuardedLocationChanged(aMapLoc);
            }
        };
        fenceViewModel.getMyMapLiveData().observe(this, guardedLocationDataObserver);

        // Maps true to 1 and false to -1; 0 remains only until the first value arrives.
        final Observer<Boolean> liveMapStateObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean startedLiveMap) {
                if (startedLiveMap) {
                    liveMapState = 1;
                } else {
                    liveMapState = -1;
                }
            }
        };
        fenceViewModel.getLocationValidLiveData().observe(this, liveMapStateObserver);

        // true shows status2 and hides the failure row; false only hides status2.
        final Observer<Boolean> liveLocationObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean isInFence) {
                if (isInFence) {
                    hideLoadingView2();
                } else {
                    hideLoadingView();
                }
            }
        };
        fenceViewModel.getLoadingLiveData().observe(this, liveLocationObserver);
        // Paired with the removal in onDestroy.
        FenceSetRepository.Companion.getInstance(this).addUpdateLocationListener(locationListener);
    }

    /**
     * Does nothing without taskbar support. Otherwise it re-applies the navigation bar colour on
     * every insets dispatch and returns the insets unchanged.
     */
    private void setupTaskBarInsets() {
        if (!isTaskBarSupported()) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(guardianCardBinding.getRoot(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // 设置任务栏颜色
                getWindow().setNavigationBarColor(ColorUtils2.getAttrColor(FenceActivity.this, ColorAttrs.NAVIGATION_BAR));
                return insets;
            }
        });
    }

    private void initBackButton() {
        ImageView backButton = (ImageView) findViewById(MapIds.BACK_BUTTON);

        backButton.setOnClickListener(view -> onBackClicked(view));
    }

    /**
     * Results other than RESULT_OK are ignored. 9527 and 1001 reload fences, 1002 takes the
     * modified phone number and reloads, and 1003 reads the picked contact's number and reopens
     * the phone dialog pre-filled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode != 9527) {
                switch (requestCode) {
                    case 1001:
                        AppLog.i2("FenceMap_FenceActivity", " onActivityResult requestCode=" + requestCode);
                        fenceViewModel.loadNewlyFenceSets();
                        break;
                    case 1002:
                        mGuardianPhoneNumber = data.getStringExtra("intent_modify_phone_number");
                        AppLog.i2("FenceMap_FenceActivity", " onActivityResult requestCode=" + requestCode
                                + "  mPhoneNumber   " + SensitiveDataKt.encryptString(mGuardianPhoneNumber));
                        fenceViewModel.loadNewlyFenceSets();
                        break;
                    case 1003: {
                        // 从联系人中选择号码
                        Uri uri = data.getData();
                        if (uri != null) {
                            AppLog.i2("FenceMap_FenceActivity", "pickContract uri:" + SensitiveDataKt.encryptString(uri.toString()));
                            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                            if (cursor != null) {
                                // Only the first row is used. The cursor is closed whether or not
                                // the row or column exists.
                                if (cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndex("data1");
                                    if (columnIndex >= 0) {
                                        String number = cursor.getString(columnIndex);
                                        AppLog.i2("FenceMap_FenceActivity", "pickContract phoneNum: " + SensitiveDataKt.encryptString(number));
                                        showPhoneInputDialog(number);
                                    }
                                }
                                cursor.close();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                AppLog.i2("FenceMap_FenceActivity", " onActivityResult FENCE_SETTING_REQUEST_CODE_NEW ");
                fenceViewModel.loadNewlyFenceSets();
            }
        }
    }

    /**
     * The order matters. The view model must exist before loadIntentData uses it, initViews must
     * bind views loadIntentData touches, and initMarkerViews sets isNormalLayout before the pulse
     * target is chosen. showGuardedMarker then draws the intent or saved location at once, and the
     * abnormal-scene text is chosen only when a member id exists.
     */
    @Override
    @SuppressLint("ScreencaptureDetector")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.ACTIVITY_FENCE);
        fenceViewModel = new ViewModelProvider(this).get(FenceViewModel.class);
        // 0 to 10000 is the full drawable level range, fed to setImageLevel by onPulseUpdate.
        markerAnimator = ValueAnimator.ofInt(0, 10000);
        fenceViewModel.init(getApplicationContext());
        guardianCardBinding = GuardianInfoCardLayoutBinding.bind(findViewById(MapIds.GUARDIAN_CARD));
        FenceMapUtil.initScreen(this);
        initBackButton();
        initViews();
        setupTaskBarInsets();
        loadIntentData(savedInstanceState);
        observeViewModel();
        initMap(savedInstanceState);
        initMarkerViews(this);
        // The pulse start is posted so it runs after the view has been laid out.
        if (NetworkUtils.isLocationEnabled(this)) {
            if (isNormalLayout) {
                ivNormalPulse.post(() -> startPulseAnimation());
            } else {
                ivMultiPulse.post(() -> startPulseAnimation());
            }
        }
        checkLocationPermission();
        initGuardianInfoCard();
        showGuardedMarker(mapData);
        if (!TextUtils.isEmpty(myOppoId)) {
            checkAbnormalScene(teeId, myOppoId);
        }
    }

    /**
     * Releases the MapView and the animator, closes the phone dialog, empties FenceMapUtil's fence
     * collection so a later drawFenceList does not walk this map's overlays, and unregisters the
     * location listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        stopPulseAnimation();
        if (phoneInputDialog != null && phoneInputDialog.isShowing()) {
            phoneInputDialog.dismiss();
            phoneInputDialog = null;
            phoneInputBinding = null;
        }
        FenceMapUtil.getFences().clear();
        FenceSetRepository.Companion.getInstance(this).removeUpdateLocationListener(locationListener);
    }

    /**
     * Re-initialises the map and refocuses, re-applies navigation padding, closes the phone
     * dialog, and re-chooses the layout with the 560 dp test.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        initMap(null);
        focusGuardedLocation();

        int uiMode = newConfig.uiMode;

        if (!isGestureNavigation()) {
            setWindowTrans(true);
            setBottomPadding(false);
        } else {
            setWindowTrans(false);
            setBottomPadding(true);
        }
        if (phoneInputDialog != null && phoneInputDialog.isShowing()) {
            phoneInputDialog.dismiss();
            phoneInputDialog = null;
        }

        if (getScreenHeight(this) < 560 && isInMultiWindowMode()) {
            multiWindowLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            isNormalLayout = Boolean.FALSE;
        } else {
            multiWindowLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            isNormalLayout = Boolean.TRUE;
        }
    }

    /**
     * Toggles between two states on each click with valid coordinates. From the fitted state it
     * resets the icon, sets 23.5/17.5 dp margins and centres on mapData. From the centred state it
     * calls focusGuardedLocation, which does nothing until both load flags are set, although
     * isCenter still flips.
     */
    private void setupLocateButton(ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllInfoWindows();
                if (!isCoordinatesInvalid()) {
                    if (isCenter) {
                        focusGuardedLocation();
                    } else {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (getScreenHeight(FenceActivity.this) < 560 && isInMultiWindowMode()) {
                            params.setMarginEnd(ScreenUtils.dpToPx(FenceActivity.this, 23.5f));
                            params.topMargin = ScreenUtils.dpToPx(FenceActivity.this, 13.5f);
                        } else {
                            params.bottomMargin = ScreenUtils.dpToPx(FenceActivity.this, 23.5f);
                            params.setMarginStart(ScreenUtils.dpToPx(FenceActivity.this, 17.5f));
                        }
                        imageView.setImageResource(MapDrawables.LOCATE_DEFAULT);
                        imageView.setLayoutParams(params);
                        LatLng location = new LatLng(mapData.getLatitude(), mapData.getLongitude());
                        FenceMapUtil.moveToLocation(aMap, location);
                    }
                    isCenter = !isCenter;
                }
            }
        });
    }

    /**
     * Unlike the other request calls, this passes mRefreshRunnable, which clears isLocating for
     * the request.
     */
    private void setupRefreshClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SellModeUtils.isSellModeEnabled(getApplicationContext())) {
                    CancelPrevToast.INSTANCE.showToastRes(getApplicationContext(), AppStrings.SELL_MODE_TOAST, 0);
                    return;
                }
                hideAllInfoWindows();

                fenceViewModel.requestGuardedMapData(FenceActivity.this, errorText, timeoutRunnable, timeoutCheckRunnable, mRefreshRunnable);
                StatUtil.reportSingleKey(FenceActivity.this, "id_refresh_location");
            }
        });
    }

    private void hideLoadingView() {
        guardianCardBinding.status2.setVisibility(View.GONE);
    }

    private void showCacheTime(long cacheTime) {
        cacheTimeText.setText(getResources().getString(MapStrings.CACHE_TIME,
                DateFormatUtil.formatDateTimeDefault(cacheTime)));
    }

    /**
     * Forwards the exit flag and the last active fence's netId to MapFenceUtil.callFenceStatus;
     * fenceUtil is not used.
     */
    private void updateFenceState(final boolean isLeftFence, int netId) {
        MapFenceUtil fenceUtil = MapFenceUtil.INSTANCE;
        MapFenceUtil.callFenceStatus(netId, isLeftFence);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView state and mapData are both saved, and loadIntentData restores mapData from
        // the same key.
        mapView.onSaveInstanceState(outState);
        outState.putParcelable("guardedLocationData", mapData);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode,
                                         Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Uses the callback's flag rather than querying the activity, but keeps the same 560 dp
        // test; it does not update isNormalLayout.
        if (getScreenHeight(this) < 560 && isInMultiWindowMode) {
            multiWindowLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
        } else {
            multiWindowLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Reports the stay in whole seconds using integer division; for example, 65400 ms becomes
        // 65.
        if (mEnterPageTime > 0) {
            long duration = System.currentTimeMillis() - mEnterPageTime;
            mEnterPageTime = 0L;
            if (duration > 0) {
                StatUtil.reportFlag(this,
                        "id_power_test_fence_map_stay_time",
                        (int) (duration / 1000));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        mEnterPageTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.d("FenceMap_FenceActivity", "onStop()");
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Detaches infoWindowLayout from any parent before re-rendering it, then applies the new
     * descriptor to the current marker. showGuardedMarker and the cached-location methods give
     * later markers the same descriptor.
     */
    private void onAvatarLoaded(Bitmap bitmap) {
        if (infoWindowLayout != null) {
            if (infoWindowLayout.getParent() != null) {
                ((ViewGroup) (infoWindowLayout.getParent())).removeView(infoWindowLayout);
            }
            mAmapLogoBitmapDes = BitmapDescriptorFactory.fromView(infoWindowLayout);
            if (mMarker != null) {
                mMarker.setIcon(mAmapLogoBitmapDes);
            }
        }
    }

    /**
     * The animated int is used directly as the drawable level of whichever pulse image matches the
     * current layout.
     */
    private void onPulseUpdate(ValueAnimator animation) {
        if (animation.getAnimatedValue() == null) {
            return;
        }
        int drawable = (Integer) animation.getAnimatedValue();
        if (isNormalLayout) {
            ivNormalPulse.setImageLevel(drawable);
        } else {
            ivMultiPulse.setImageLevel(drawable);
        }
    }

    /**
     * Handles the viewer's own fix. An invalid fix shows "--" and sets my status 12. A missing or
     * invalid guarded location leaves the text unchanged; otherwise the distance is recomputed.
     */
    @SuppressLint("StringFormatMatches")
    public void onLocationChanged(MapData aMapLocation) {
        if (aMapLocation != null) {
            AppLog.d("FenceMap_FenceActivity", "onLocationChanged  " + SensitiveDataKt.encryptString(aMapLocation.toString()));
            if (!LocationUtils.isValidCoordinate(aMapLocation.getLatitude(), aMapLocation.getLongitude())) {
                AppLog.d("FenceMap_FenceActivity", "onLocationChanged  mapData is invalidate ");
                guardianCardBinding.statusLatestDistance.setTextColor(com.garberex.appcompat.theme.b_2.a(this, ColorAttrs.TEXT_SECONDARY));
                guardianCardBinding.statusLatestDistance.setText(getResources().getString(MapStrings.DISTANCE_METERS, "--"));
                fenceViewModel.setMyLocationStatus(12);
                return;
            }
            double currentLatitude = aMapLocation.getLatitude();
            double currentLongitude = aMapLocation.getLongitude();
            if (fenceViewModel.getMyMapLiveData().getValue() == null) {
                return;
            }
            double guardedLongitude = fenceViewModel.getMyMapLiveData().getValue().getLongitude();
            double guardedLatitude = fenceViewModel.getMyMapLiveData().getValue().getLatitude();
            if (!LocationUtils.isValidCoordinate(guardedLatitude, guardedLongitude)) {
                return;
            }
            updateDistance(currentLongitude, currentLatitude, guardedLongitude, guardedLatitude);
        } else {
            AppLog.d("FenceMap_FenceActivity", "onLocChanged(), aMapLoc is null");
        }
    }

    /**
     * Starts the viewer's location only if every requested permission was granted. An empty result
     * map also counts as granted, because allGranted starts true.
     */
    private void onPermissionResult(Map<String, Boolean> result) {
        boolean allGranted = true;
        for (Map.Entry<String, Boolean> permission : result.entrySet()) {
            allGranted = allGranted && permission.getValue();
            AppLog.d("FenceMap_FenceActivity", "checkPermission: permission=" + permission.getKey() + ",isGranted=" + permission.getValue());
        }

        if (allGranted) {
            fenceViewModel.initMyLocation();
        }
    }

    /**
     * Requests the full getLocationPermissions array through the launcher registered in
     * checkLocationPermission.
     */
    private static void launchPermissionRequest(ActivityResultLauncher<String[]> launcher) {
        launcher.launch(PermissionKtKt.getLocationPermissions());
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Returns an empty string when no clientUserID was supplied.
     */
    @Override
    @NonNull
    public String getUid() {
        return myOppoId;
    }

    @Override
    public int getNavBarColor() {
        return ColorUtils2.getAttrColor(this, ColorAttrs.NAVIGATION_BAR);
    }

}
