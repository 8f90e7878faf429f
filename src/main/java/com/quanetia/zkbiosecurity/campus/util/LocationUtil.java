/*
 * Holds a longitude/latitude pair with no setters. The constructor takes longitude first, so
 * swapping the arguments silently swaps the coordinates.
 */
package com.quanetia.zkbiosecurity.campus.util;

/**
 * 经纬度坐标点（经度在前）
 */
public class LocationUtil {

    private double longitude;
    private double latitude;

    public LocationUtil(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
