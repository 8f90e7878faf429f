/*
 * Computes the great-circle distance in metres between two LocationUtil points on a sphere of
 * radius 6,371 km.
 */
package com.quanetia.zkbiosecurity.campus.util;

/**
 * 地图距离计算
 */
public class AMapUtils {

    private static final double EARTH_RADIUS = 6371000d;

    /**
     * 两点间的球面距离（米），半正矢公式。
     */
    public static double calculateLineDistance(LocationUtil a, LocationUtil b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Clamping sqrt(h) to 1 keeps asin defined when rounding pushes it just above 1 for nearly
        // opposite points.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1d, Math.sqrt(h)));
    }
}
