/*
 * Shifts and rotates a point between two map datums, returning the pair as a new two-element
 * array. Each method undoes the other's steps in reverse order: the constant offsets come off
 * before the polar adjustment on one side and go on after it on the other.
 */
package com.caldanor.core.util;

/**
 * Conversion between Baidu BD-09 and GCJ-02 (Amap, Tencent) coordinates. Results are
 * {latitude, longitude}.
 */
public class CoordinateConverter {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static double[] bd09ToGcj02(double bdLat, double bdLon) {
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        // The radius and angle of the offset point each get a small correction that depends on the
        // point itself, scaled through X_PI.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    public static double[] gcj02ToBd09(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
