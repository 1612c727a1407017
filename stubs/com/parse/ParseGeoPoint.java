// Replacement of the Parse Android SDK 1.x geo point (see README, stubs/).
package com.parse;

public class ParseGeoPoint {

    private static final double EARTH_RADIUS_KM = 6371.0;
    private final double latitude;
    private final double longitude;

    /**
     * Stores any value; Parse's constructor throws IllegalArgumentException for latitude outside
     * -90..90 or longitude outside -180..180.
     */
    public ParseGeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Great-circle distance (haversine). */
    double kilometersTo(ParseGeoPoint other) {
        double dLat = Math.toRadians(other.latitude - latitude);
        double dLng = Math.toRadians(other.longitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(other.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
