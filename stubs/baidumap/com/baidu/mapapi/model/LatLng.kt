// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a point in degrees.
package com.baidu.mapapi.model

class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
