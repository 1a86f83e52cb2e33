/*
 * Wraps AMap calls for the fence screens: drawing circles and markers, reverse geocoding a point
 * into a display address, choosing the SDK API key, and moving the camera so the stored fences and
 * the user's point fit on screen. Addresses from a device location and from geocoding pass through
 * the same sensitive-region checks, which prepend a localized prefix. Camera fitting runs in
 * order: initScreen stores the width, saveDefaultScale calibrates zoom, setFences fills the list,
 * then fitFences picks a center and radius for moveCameraToFit. Geocoding results arrive
 * asynchronously through CityCallback or FinishCallback.
 */
package app.fence;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.coloros.melrelio.common.log.AppLog;
import com.coloros.melrelio.common.utils.ApkInfoHelper;
import com.coloros.melrelio.map.data.FenceSetData;
import com.coloros.melrelio.map.data.MapData;
import com.coloros.melrelio.map.MapStrings;
import callback.FinishCallback;
import app.util.SensitiveDataKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Static map helpers. Camera fitting relies on state set by initScreen, setFences and
 * saveDefaultScale, and that state is shared by every caller.
 */
public class FenceMapUtil {
    private static final String TAG = "FenceMap_MapUtil";
    private static boolean cameraLocked;
    /**
     * Display width in pixels from initScreen; while it is zero, moveCameraToFit returns without
     * moving the camera.
     */
    private static int screenWidth;
    private static int count;
    /**
     * initScreen swaps in a new empty list, and setFences refills it in place; a list obtained
     * from getFences before initScreen no longer tracks later changes.
     */
    private static List<FenceSetData> fenceList = new ArrayList<>();
    /**
     * Scale per pixel calibrated by saveDefaultScale; moveCameraToFit uses this value together
     * with defaultZoom only when it is non-zero.
     */
    private static float defaultScale = 0;
    private static float defaultZoom = 0;

    /**
     * 向中心点绘制圆形
     *
     * @param centerPoint 中心点
     * @param radius      半径
     * @param strokeColor 绘制圆形的边框颜色
     * @return Circle
     */
    public static Circle addCircle(AMap aMap, LatLng centerPoint, int radius, int fillColor, int strokeColor, float strokeWith) {
        Circle circle = aMap.addCircle(new CircleOptions()
                .center(centerPoint)
                .radius(radius)
                .fillColor(fillColor)
                .strokeColor(strokeColor)
                .strokeWidth(strokeWith));
        return circle;
    }

    /**
     * Copies coordinates, address, city and the raw location into mapData, and prepends the
     * sensitive prefix to the address when the ad code or the district matches. Throws a plain
     * Exception before writing anything if either argument is null.
     */
    public static void fillMapData(Context context, AMapLocation location, MapData mapData) throws Exception {
        if (location == null || mapData == null) {
            AppLog.e(TAG, "covertLocationToMapData source or destination null");
            throw new Exception("covertLocationToMapData exception null");
        }
        mapData.setLatitude(location.getLatitude());
        mapData.setLongitude(location.getLongitude());
        mapData.setAddress(location.getAddress());
        if (isSensitiveAdCode(location.getAdCode()) || isSensitiveDistrict(context, location.getDistrict())) {
            mapData.setAddress(context.getResources().getString(MapStrings.sensitivePrefix) + mapData.getAddress());
        }
        mapData.setCity(location.getCity());
        mapData.setLocation(location);
    }

    /**
     * Splits the decimal digits of version: 1234 gives major 1, minor 2 (234 / 100) and micro 3
     * (34 / 10), returning 1 + 0.2 + 0.03 = 1.23. The units digit is dropped, and float rounding
     * can leave a small error.
     */
    public static float parseVersion(int version) {
        int major = version / 1000;
        int minor = version % 1000 / 100;
        int micro = version % 100 / 10;
        float f = 1.0f;
        return major + (minor / (10 * f)) + (micro / (f * 100));
    }

    /**
     * Returns the map's current getScalePerPixel value unchanged, after logging it.
     */
    public static float getCurrentScale2(AMap mAMap) {
        float currentScale;
        currentScale = mAMap.getScalePerPixel();
        AppLog.d(TAG, "getCurrentScale() currentScale = " + currentScale);
        return currentScale;
    }

    /**
     * Starts an asynchronous reverse geocode within 200 meters of the point and reports city,
     * district and trimmed sub-location name through callback. latitude and longitude must be
     * non-null, because toString is called on both for the log before the search starts.
     */
    public static void requestCityName(final Context context, Double latitude, Double longitude, CityCallback callback) {
        AppLog.d(TAG, "setCity() latLonPoint = latitude" + SensitiveDataKt.encryptString(latitude.toString()) + " " + SensitiveDataKt.encryptString(longitude.toString()));
        final GeocodeSearch mGeoCoderSearch = new GeocodeSearch(context);
        mGeoCoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult,
                                            int rCode) {
                AppLog.d(TAG, "setCity() onRegeocodeSearched() rCode = " + rCode);
                // Any code other than 1000 is logged and dropped. Like a missing address or a
                // caught exception, it means callback is never called.
                if (rCode != 1000) {
                    AppLog.w(TAG, "search city result error rCode: " + rCode);
                    return;
                }
                try {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                        if (regeocodeAddress != null) {
                            String subLocName = FenceMapUtil.subLocationName(regeocodeResult.getRegeocodeAddress());
                            // Example: city A, district B and sub-location C give "ABC". Unlike
                            // fillCityToMapData, this method always prepends city and district.
                            subLocName = regeocodeAddress.getCity() + regeocodeAddress.getDistrict() + subLocName;
                            if (FenceMapUtil.isSensitiveAdCode(regeocodeAddress.getAdCode()) || FenceMapUtil.isSensitiveDistrict(context, regeocodeAddress.getDistrict())) {
                                subLocName = context.getResources().getString(MapStrings.sensitivePrefix) + subLocName;
                            }

                            callback.onCityResult(subLocName);
                        }
                    } else {
                        AppLog.d(TAG, "can not find city");
                    }

                } catch (Exception e) {
                    AppLog.e(TAG, "get city error: " + e);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(latitude, longitude),
                200, GeocodeSearch.AMAP);
        mGeoCoderSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Receives the composed name from requestCityName, only when the search succeeds and the
     * result carries a format address.
     */
    public interface CityCallback {
        void onCityResult(String cityName);
    }

    /**
     * Measures the default display width and resets the camera lock, the fence list and the
     * counter. If the window service is missing, the earlier width is kept, which may still be
     * zero.
     */
    public static void initScreen(Activity activity) {
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels ;
        }

        cameraLocked = false;
        fenceList = new ArrayList<>();
        count = 0;
    }



    /**
     * True only for a non-empty code that begins with 71, 81 or 82; null and empty codes give
     * false.
     */
    public static boolean isSensitiveAdCode(String adCode) {
        AppLog.d(TAG, "isSensitiveLocationByAdCode :" + adCode);
        if (adCode == null || adCode.isEmpty()) {
            return false;
        }
        return adCode.startsWith("71") || adCode.startsWith("81") || adCode.startsWith("82");
    }


    /**
     * True when the district contains any of three localized names read from resources. Matching
     * is by substring, so a longer district name that contains one of them also matches. A null
     * context, or a null or empty district, gives false.
     */
    public static boolean isSensitiveDistrict(Context context, String district) {
        AppLog.d(TAG, "isSensitiveLocationByDistrict :" + district);
        if (context == null || district == null || district.isEmpty()) {
            return false;
        }

        String yunLinSheng = context.getResources().getString(MapStrings.yunLinSheng);
        String aletai = context.getResources().getString(MapStrings.aletai);
        String baieTuo = context.getResources().getString(MapStrings.baieTuo);

        return district.contains(yunLinSheng) || district.contains(aletai) || district.contains(baieTuo);
    }

    /**
     * Centers on latLng at the fixed zoom 16, marks the camera as locked and resets the counter.
     */
    public static void moveToLocation(AMap map, LatLng latLng) {
        cameraLocked = true;
        count = 0;
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    /**
     * Chooses a zoom at which a circle of radius meters spans the screen width. The result is
     * measured from maxZoom by the base-2 log of the circle's diameter in screen widths at the
     * reference scale, then clamped to the range 3 to 19.
     */
    public static void moveCameraToFit(AMap map, LatLng target, int radius, boolean account) {
        if (screenWidth == 0) {
            return;
        }

        // fall back to fixed values until a default scale has been saved
        float scale = 1.1032f;
        float maxZoom = 16f;
        if (defaultScale != 0) {
            scale = defaultScale;
            maxZoom = defaultZoom;
        }

        // Example with the fallbacks and a 1000 px screen: radius 552 gives 1104 / 1000 / 1.1032 ≈
        // 1.0, log2 ≈ 0, so zoom ≈ 16 − 0.5 = 15.5. A radius of 0 makes the log negative infinity,
        // which the upper clamp turns into 19.
        float zoom = (float) (maxZoom - (Math.log(2.0f * radius / screenWidth / scale) / Math.log(2) + 0.5));
        // Very large radii push zoom below 3; this floor keeps the camera from zooming further
        // out.
        if (zoom < 3f) zoom = 3f;

        float maxZ = 19f;
        zoom = (zoom > maxZ) ? maxZ : zoom;

        CameraUpdate c = CameraUpdateFactory.newLatLngZoom(target, zoom);
        map.moveCamera(c);
    }

    /**
     * Fits the user's point together with at most the first two stored fences, ignoring any fences
     * after them. With no fences, it falls back to moveToLocation at zoom 16.
     */
    public static void fitFences(AMap map, LatLng myFence) {
        if (fenceList.size() == 0) {
            moveToLocation(map, myFence);
            return;
        }
        FenceSetData fence = fenceList.get(0);
        FenceSetData fence2 = null;
        if (fenceList.size() > 1) {
            fence2 = fenceList.get(1);
        }

        // Two fences: the longitude center is the midpoint of the findMax and findMin values over
        // the three longitudes, the latitude is the plain mean of the three, and the radius is the
        // larger fence-to-point distance, halved. Example: distances of 800 m and 1200 m give a
        // radius of 600.
        if (fence2 != null) {
            double lon1 = FenceUtils.findMax(fence.getCenterLongitude(), fence2.getCenterLongitude(), myFence.longitude);
            double lon2 = FenceUtils.findMin(fence.getCenterLongitude(), fence2.getCenterLongitude(), myFence.longitude);
            double radius = Math.max(AMapUtils.calculateLineDistance(new LatLng(fence.getCenterLatitude(), fence.getCenterLongitude()),
                    new LatLng(myFence.latitude, myFence.longitude)),
                    AMapUtils.calculateLineDistance(new LatLng(fence2.getCenterLatitude(), fence2.getCenterLongitude()),
                            new LatLng(myFence.latitude, myFence.longitude)));
            double lat = (fence.getCenterLatitude() + fence2.getCenterLatitude() + myFence.latitude) / 3;
            moveCameraToFit(map, new LatLng(lat, (lon1 + lon2) / 2.0), (int) (radius / 2), false);
        } else {
            double lon1 = fence.getCenterLongitude();
            double lon2 = myFence.longitude;
            double radius = AMapUtils.calculateLineDistance(new LatLng(fence.getCenterLatitude(), fence.getCenterLongitude()),
                    new LatLng(myFence.latitude, myFence.longitude));
            double lat = (fence.getCenterLatitude() + myFence.latitude) / 2;
            moveCameraToFit(map, new LatLng(lat, (lon1 + lon2) / 2.0), (int) (radius / 2), false);
        }
    }

    /**
     * Records a reference zoom with the scale per pixel at that moment. moveCameraToFit measures
     * zoom offsets from this pair, so the map should be at that zoom when this is called.
     */
    public static void saveDefaultScale(AMap aMap, float zoom) {
        defaultZoom = zoom;
        defaultScale = aMap.getScalePerPixel();
        AppLog.d(TAG, "saveDefaultScale(): " + defaultZoom + ", " + defaultScale);
    }

    /**
     * Holds the app signature digest after the first lookup, so later calls skip ApkInfoHelper.
     */
    private static String cachedSign = "";

    /**
     * Picks one of two API keys from resources by comparing the app signature digest with two
     * fixed values; an unmatched signature uses the R key. The same key then goes to the maps SDK,
     * the search services and the location client, so all three share it.
     */
    public static void setApiKey2(Context context) {
        String apiKey;

        String sign = cachedSign;
        if (TextUtils.isEmpty(sign)) {
            sign = ApkInfoHelper.INSTANCE.getSignatureMd5(context, context.getPackageName());
            cachedSign = sign;
        }

        if (TextUtils.equals(sign, "E4D63FCC5AD7BE170B3F97AFB2D031E3")) {
            AppLog.i2(TAG, "setApiKey sign use R ");
            apiKey = context.getResources().getString(MapStrings.apiKeyR);
        } else if(TextUtils.equals(sign, "553EAB197A87B87985ECCF47CB11C6C9")) {
            AppLog.i2(TAG, "setApiKey sign use Q ");
            apiKey = context.getResources().getString(MapStrings.apiKeyQ);
        } else {
            AppLog.i2(TAG, "setApiKey sign nothing use R ");
            apiKey = context.getResources().getString(MapStrings.apiKeyR);
        }

        MapsInitializer.setApiKey(apiKey);
        ServiceSettings.getInstance().setApiKey(apiKey);
        AMapLocationClient.setApiKey(apiKey);
    }




    /**
     * Works like requestCityName but writes into mapData: it sets the city, then the address, then
     * calls callback.onFinish. City and district are prepended only when the city differs from
     * FenceDataManager's map name, so a point in the current city shows just the trimmed
     * sub-location.
     */
    public static void fillCityToMapData(final MapData mapData, Context context, LatLonPoint latLonPoint, FinishCallback callback) {
        AppLog.d(TAG, "setCity() latLonPoint = " + SensitiveDataKt.encryptString(latLonPoint.toString()));
        final GeocodeSearch mGeoCoderSearch = new GeocodeSearch(context);
        mGeoCoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult,
                                            int rCode) {
                AppLog.d(TAG, "setCity() onRegeocodeSearched() rCode = " + rCode);
                // Failure codes, a missing address and caught exceptions all return without
                // calling callback; after an exception, the city may already be set while the
                // address is unchanged.
                if (rCode != 1000) {
                    AppLog.w(TAG, "search city result error rCode: " + rCode);
                    return;
                }
                try {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                        if (regeocodeAddress != null) {
                            mapData.setCity(regeocodeAddress.getCity());
                            String  subLocName = FenceMapUtil.subLocationName(regeocodeResult.getRegeocodeAddress());
                            if (!TextUtils.equals(FenceDataManager.getInstance().getMapName(), regeocodeAddress.getCity())) {
                                subLocName = regeocodeAddress.getCity() + regeocodeAddress.getDistrict() + subLocName;
                            }

                            if (FenceMapUtil.isSensitiveAdCode(regeocodeAddress.getAdCode()) || FenceMapUtil.isSensitiveDistrict(context, regeocodeAddress.getDistrict())) {
                                subLocName = context.getResources().getString(MapStrings.sensitivePrefix) + subLocName;
                            }

                            mapData.setAddress(subLocName);
                            callback.onFinish();
                        }
                    } else {
                        AppLog.d(TAG, "can not find city");
                    }

                } catch (Exception e) {
                    AppLog.e(TAG, "get city error: " + e);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint,
                200, GeocodeSearch.AMAP);
        mGeoCoderSearch.getFromLocationAsyn(regeocodeQuery);
    }


    /**
     * Replaces the stored fences in place with the non-null entries of the array, keeping their
     * order, so fitFences uses the first two non-null ones. A null array throws after the list has
     * already been cleared.
     */
    public static void setFences(FenceSetData[] fenceList) {
        FenceMapUtil.fenceList.clear();
        for (int i=0; i<fenceList.length; i++) {
            if (fenceList[i] != null) {
                FenceMapUtil.fenceList.add(fenceList[i]);
            }
        }
    }

    /**
     * Sets the position on the caller's options object before adding the marker, so reusing those
     * options later carries this position.
     */
    public static Marker addMarker(MarkerOptions markerOptions, AMap map, LatLng latLng) {
        markerOptions.position(latLng);
        Marker marker = map.addMarker(markerOptions);

        return marker;
    }

    /**
     * Trims the format address by cutting through the district, then the township, then street
     * plus number, each at its first occurrence. Example: "CityDistTownRoad9Mall" with district
     * Dist, township Town, street Road and number 9 becomes "Mall". If nothing is left, the result
     * falls back to street plus number, or to the township when the street is empty.
     */
    public static String subLocationName(RegeocodeAddress regeocodeAddress) {
        if (regeocodeAddress == null) {
            return "";
        }
        String result = regeocodeAddress.getFormatAddress();
        if (TextUtils.isEmpty(result)) {
            return "";
        }

        AppLog.d(TAG, "subLocationName() formatAddress:" + SensitiveDataKt.encryptString(regeocodeAddress.getFormatAddress()) +
                ", city:" + SensitiveDataKt.encryptString(regeocodeAddress.getCity()) +
                ", district:" + SensitiveDataKt.encryptString(regeocodeAddress.getDistrict()) +
                ", township:" + SensitiveDataKt.encryptString(regeocodeAddress.getTownship()) +
                ", street:" + SensitiveDataKt.encryptString(regeocodeAddress.getStreetNumber().getStreet() + regeocodeAddress.getStreetNumber().getNumber())
        );

        // Order matters: each cut works on what the previous cut left, so a later key that occurs
        // only before an earlier one is not found and leaves the text unchanged.
        String[] keys = {regeocodeAddress.getDistrict(), regeocodeAddress.getTownship(),
                regeocodeAddress.getStreetNumber().getStreet() + regeocodeAddress.getStreetNumber().getNumber()};
        for (String key : keys) {
            result = cutAfter(result, key);
        }

        if (TextUtils.isEmpty(result)) {
            String streetName = regeocodeAddress.getStreetNumber().getStreet();
            if (TextUtils.isEmpty(streetName)) {
                result = regeocodeAddress.getTownship();
            } else {
                result = streetName + regeocodeAddress.getStreetNumber().getNumber();
            }
        }
        if (TextUtils.isEmpty(result)) {
            AppLog.d(TAG, "subLocName() end formatAddress is null");
        } else {
            AppLog.d(TAG, "subLocName() end formatAddress is not null");
        }
        return result;
    }

    /**
     * Returns the text after the first occurrence of str, or mainStr unchanged when str is absent.
     * An empty str is found at index 0, which also leaves mainStr unchanged.
     */
    private static String cutAfter(String mainStr, String str) {
        int i = mainStr.indexOf(str);
        int lastIndex = mainStr.length();
        if (i > -1) {
            mainStr = mainStr.substring(i + str.length(), lastIndex);
        }

        return mainStr;
    }



    /**
     * Tells the location SDK that the privacy notice was shown and agreed to, passing true for
     * every flag.
     */
    public static void updatePrivacy(Context context) {
        AMapLocationClient.updatePrivacyShow(context,true,true);
        AMapLocationClient.updatePrivacyAgree(context,true);

    }

    /**
     * Returns px divided by the map's current scale per pixel.
     */
    public static float scaleToPixels(AMap map, int px) {
        return px / map.getScalePerPixel();
    }

    /**
     * True once initScreen has stored a non-zero width, the same condition that moveCameraToFit
     * checks.
     */
    public static boolean isScreenReady() {
        return screenWidth != 0;
    }

    /**
     * Returns the live stored list, not a copy; setFences changes show through it until initScreen
     * replaces the list.
     */
    public static List<FenceSetData> getFences() {
        return fenceList;
    }
}
