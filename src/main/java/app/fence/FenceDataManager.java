/*
 * Process-wide singleton holding the fence list and map data shared by the fence screens.
 * getInstance returns the one instance, built eagerly when the class loads; its constructor
 * creates the static-map loader from the application context. getFenceList hands out the live
 * field, so callers that change that list also change what findFenceById searches.
 */
package app.fence;

import android.text.TextUtils;

import com.coloros.melrelio.common.base.BaseApplication;
import com.coloros.melrelio.map.data.FenceSetData;
import com.coloros.melrelio.map.data.MapData;
import com.coloros.melrelio.map.data.MapLocationData;
import com.coloros.melrelio.map.network.AmapStaticMapLoader;

import java.util.ArrayList;

public class FenceDataManager {
    private static final FenceDataManager INSTANCE = new FenceDataManager();
    private final AmapStaticMapLoader apiClient;
    private MapData mapData;
    private ArrayList<FenceSetData> fenceList;
    private boolean initialized;

    private FenceDataManager() {
        fenceList = new ArrayList<>();
        initialized = false;
        apiClient = new AmapStaticMapLoader(BaseApplication.getAppContext());
    }

    /**
     * Returns the first non-null fence whose getCenterLocation() equals id under TextUtils.equals,
     * so a null id matches a fence whose center location is null; returns null when the list is
     * empty or nothing matches.
     */
    public FenceSetData findFenceById(String id) {
        if (!fenceList.isEmpty()) {
            for (FenceSetData fenceSetData : fenceList) {
                if (fenceSetData != null) {
                    if (TextUtils.equals(fenceSetData.getCenterLocation(), id)) {
                        return fenceSetData;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Both validators return false for null and otherwise pass latitude and longitude to
     * LocationUtils.isValidCoordinate.
     */
    public static boolean isValidPosition(MapData mapData) {
        if (mapData == null) {
            return false;
        }
        return LocationUtils.isValidCoordinate(mapData.getLatitude(), mapData.getLongitude());
    }

    public static boolean isValidLocation(MapLocationData mapLocationData) {
        if (mapLocationData == null) {
            return false;
        }
        return LocationUtils.isValidCoordinate(mapLocationData.getLatitude(), mapLocationData.getLongitude());
    }

    public static FenceDataManager getInstance() {
        return INSTANCE;
    }

    public ArrayList<FenceSetData> getFenceList() {
        return fenceList;
    }

    /**
     * Returns the city of the held map data, or an empty string while none is held;
     * FenceMapUtil.fillCityToMapData compares geocoded cities against this value.
     */
    public String getMapName() {
        if (this.mapData != null) {
            return this.mapData.getCity();
        }
        return "";
    }
}
