/*
 * Singleton that returns the last known network-provider position without asking for a fresh fix;
 * both coordinates read 0 when there is no fix or location permission is missing.
 */
package com.uk.ads.base.location;

import android.content.Context;
import android.location.*;
import com.uk.ads.base.context.AppContextHolder;

public class LocationInfo {
    private static final LocationInfo INSTANCE = new LocationInfo();
    public static LocationInfo getInstance() { return INSTANCE; }
    public double getLongitude() {
        Location location = lastKnown();
        // Each getter calls lastKnown separately, so longitude and latitude may come from two
        // different fixes.
        return location == null ? 0 : location.getLongitude();
    }
    public double getLatitude() {
        Location location = lastKnown();
        return location == null ? 0 : location.getLatitude();
    }
    private Location lastKnown() {
        try{
            LocationManager manager = (LocationManager) AppContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
            return manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }catch (SecurityException e){
            return null;
        }
    }
}
