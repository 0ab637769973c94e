// Stand-in for the Baidu location SDK's LocationClient: instead of Baidu's service it reads the
// last known location from Android's LocationManager and names its city and district with
// Geocoder. Each start()/requestLocation() posts at most one fix to the main looper, and none when
// the device has no last known location. Coordinates are passed on as LocationManager gives them.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BDLocationListener listener;
    private boolean started;
    // True from posting a fix until its delivery has returned, so a request made meanwhile (also
    // from inside onReceiveLocation) adds nothing.
    private boolean pending;

    public LocationClient(Context context) {
        this.context = context;
        this.geocoder = new Geocoder(context);
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Only one fix comes per start() here; Baidu's client keeps reporting every scan span when
     * setScanSpan is at least 1000 ms.
     */
    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
        pending = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void requestLocation() {
        if (!started || pending || listener == null) {
            return;
        }
        final Location location = lastKnownLocation();
        // The listener hears nothing here, whereas Baidu's client would report a failed fix with
        // an error type such as TypeCriteriaException.
        if (location == null) {
            return;
        }
        pending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (started && listener != null) {
                        listener.onReceiveLocation(toBDLocation(location));
                    }
                } finally {
                    pending = false;
                }
            }
        });
    }

    private Location lastKnownLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        try {
            List<String> providers = new ArrayList<String>(lm.getProviders(true));
            providers.addAll(lm.getAllProviders());
            for (String provider : providers) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }

    private BDLocation toBDLocation(Location location) {
        String city = "";
        String district = "";
        try {
            List<android.location.Address> list = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                android.location.Address a = list.get(0);
                city = a.getLocality() == null ? "" : a.getLocality();
                district = a.getSubLocality() == null ? "" : a.getSubLocality();
            }
        } catch (IOException | IllegalArgumentException e) {
            // no address: city stays empty
        }
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeGpsLocation
                : LocationManager.NETWORK_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeNetWorkLocation
                : BDLocation.TypeOffLineLocation;
        return new BDLocation(type, location.getLatitude(), location.getLongitude(),
                new Address(city, district));
    }
}
