package host;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The map's web service (its reverse geocoding and its input tips), as the served AMap search SDK asks it. Under
 * Robolectric the SDK's requests reach none of its maker's servers (placeholder key, no network of theirs); the host
 * answers them as the SDK delivers answers, on the main thread, from the places put on its map. robolectric.properties
 * names the two shadows.
 */
public final class MapService {
    private static final int SUCCESS = 1000;
    private static final List<Place> PLACES = new ArrayList<>();

    private MapService() {
    }

    /** A place on the map: its name, street and number, district and city, where it stands. */
    public static void place(String name, String street, String number, String district, String city,
            double latitude, double longitude) {
        synchronized (PLACES) {
            PLACES.add(new Place(name, street, number, district, city, latitude, longitude));
        }
    }

    private static final class Place {
        final String name;
        final String street;
        final String number;
        final String district;
        final String city;
        final double latitude;
        final double longitude;

        Place(String name, String street, String number, String district, String city, double latitude,
                double longitude) {
            this.name = name;
            this.street = street;
            this.number = number;
            this.district = district;
            this.city = city;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** Metres from the point (an equirectangular distance, close enough within a city). */
        double metresFrom(LatLonPoint point) {
            double x = Math.toRadians(longitude - point.getLongitude()) * Math.cos(Math.toRadians(latitude));
            double y = Math.toRadians(latitude - point.getLatitude());
            return Math.sqrt(x * x + y * y) * 6_371_000;
        }
    }

    /** The geocoder: a point's address is the nearest place's within the query's radius; else none. */
    @Implements(value = GeocodeSearch.class, isInAndroidSdk = false)
    public static class Geocoding {
        private GeocodeSearch.OnGeocodeSearchListener listener;

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void getFromLocationAsyn(RegeocodeQuery query) {
            GeocodeSearch.OnGeocodeSearchListener to = listener;
            RegeocodeAddress address = new RegeocodeAddress();
            address.setStreetNumber(new StreetNumber());
            Place nearest = null;
            synchronized (PLACES) {
                for (Place place : PLACES) {
                    double metres = place.metresFrom(query.getPoint());
                    if (metres <= query.getRadius() && (nearest == null || metres < nearest.metresFrom(query.getPoint()))) {
                        nearest = place;
                    }
                }
            }
            if (nearest != null) {
                address.setCity(nearest.city);
                address.setDistrict(nearest.district);
                address.setTownship("");
                address.getStreetNumber().setStreet(nearest.street);
                address.getStreetNumber().setNumber(nearest.number);
                address.setFormatAddress(nearest.city + nearest.district + nearest.street + nearest.number + nearest.name);
            }
            RegeocodeResult result = new RegeocodeResult(query, address);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (to != null) {
                    to.onRegeocodeSearched(result, SUCCESS);
                }
            });
        }
    }

    /** The input tips: the places whose name holds the typed words. */
    @Implements(value = Inputtips.class, isInAndroidSdk = false)
    public static class Tips {
        private InputtipsQuery query;
        private Inputtips.InputtipsListener listener;

        @Implementation
        protected void __constructor__(Context context, InputtipsQuery query) {
            this.query = query;
        }

        @Implementation
        protected void setInputtipsListener(Inputtips.InputtipsListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void requestInputtipsAsyn() {
            Inputtips.InputtipsListener to = listener;
            String words = query.getKeyword().toLowerCase(Locale.ROOT);
            List<Tip> tips = new ArrayList<>();
            synchronized (PLACES) {
                for (Place place : PLACES) {
                    if (place.name.toLowerCase(Locale.ROOT).contains(words)) {
                        Tip tip = new Tip();
                        tip.setName(place.name);
                        tip.setDistrict(place.city + place.district);
                        tip.setAddress(place.street + place.number);
                        tip.setPostion(new LatLonPoint(place.latitude, place.longitude));
                        tips.add(tip);
                    }
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (to != null) {
                    to.onGetInputtips(tips, SUCCESS);
                }
            });
        }
    }
}
