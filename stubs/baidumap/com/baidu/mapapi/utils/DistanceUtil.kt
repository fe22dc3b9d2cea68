// Stand-in for the Baidu map SDK (com.baidu.mapapi): the distance between two points.
package com.baidu.mapapi.utils

import com.baidu.mapapi.model.LatLng

object DistanceUtil {
    private const val EARTH_RADIUS_M = 6371008.8

    /** Great-circle (haversine) distance in metres. */
    @JvmStatic
    fun getDistance(p1: LatLng, p2: LatLng): Double {
        val lat1 = Math.toRadians(p1.latitude)
        val lat2 = Math.toRadians(p2.latitude)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(p2.longitude - p1.longitude)
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2)
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(a)))
    }
}
