/*
 * Converts Mapbox route points into compact on-device geometry in two steps: optimizeRoutePoints
 * thins a route to at most maxPoints by sampling evenly spaced indices, and
 * convertPointsToByteArray maps points onto a 130x80 display grid as two-byte (x, y) pairs. The
 * grid mapping fits the route's own latitude/longitude bounding box into a 5-pixel margin, so the
 * output depends only on relative shape, not absolute position. The private helpers hold no state;
 * each call works only on its arguments.
 */
package com.example.hammerhead.util

import com.mapbox.geojson.Point

object NavigationCoordinateConverter {
    
    /**
     * 优化路径点，减少点数
     * @param routePoints 路线点列表
     * @param maxPoints 最大保留点数
     * @return 优化后的路线点列表
     */
    fun optimizeRoutePoints(routePoints: List<Point>, maxPoints: Int): List<Point> {
        // An input that already fits is returned as the same list, even when maxPoints is below 2,
        // so the argument check below applies only to routes that need thinning.
        if (routePoints.size <= maxPoints) {
            return routePoints
        }
        
        if (maxPoints < 2) {
            throw IllegalArgumentException("最大点数不能少于2个")
        }
        
        val optimizedPoints = mutableListOf<Point>()
        
        // 总是添加起点
        optimizedPoints.add(routePoints.first())
        
        // With exactly two points only the endpoints remain, regardless of route length.
        if (maxPoints == 2) {
            optimizedPoints.add(routePoints.last())
            return optimizedPoints
        }
        
        // 中间点数量
        val middlePointCount = maxPoints - 2
        
        // Samples at fractions i/(middle+1) of the last index. Example: 11 points and maxPoints 4
        // give middle 2, ratios 1/3 and 2/3, and indices 3 and 6 (truncated from 3.33 and 6.67),
        // so the result takes indices 0, 3, 6 and 10. Because size > maxPoints ≥ 3 here, size - 2
        // is at least 1, so the coerceIn range is valid.
        for (i in 1..middlePointCount) {
            val ratio = i.toDouble() / (middlePointCount + 1)
            // 中间点索引限定在起点和终点之间
            val index = ((routePoints.size - 1) * ratio).toInt().coerceIn(1, routePoints.size - 2)
            val point = routePoints[index]
            // 避免添加重复的点
            if (optimizedPoints.isEmpty() || !isSamePoint(optimizedPoints.last(), point)) {
                optimizedPoints.add(point)
            }
        }
        
        // 总是添加终点
        if (!isSamePoint(optimizedPoints.last(), routePoints.last())) {
            optimizedPoints.add(routePoints.last())
        }
        
        return optimizedPoints
    }
    
    /**
     * 判断两个Point是否相同（考虑精度误差）
     */
    private fun isSamePoint(point1: Point, point2: Point, tolerance: Double = 1e-5): Boolean {
        // Comparison is per axis with a strict less-than, in degrees. Points 1e-5 apart on either
        // axis count as different.
        return kotlin.math.abs(point1.latitude() - point2.latitude()) < tolerance &&
               kotlin.math.abs(point1.longitude() - point2.longitude()) < tolerance
    }
    
    /**
     * 将Mapbox Point列表转换为设备坐标系统的字节数组
     *
     * 设备尺寸：130x80，范围为 0-130x, 0-80y
     *
     * @param points Mapbox Point列表
     * @return 设备坐标的字节数组
     */
    fun convertPointsToByteArray(points: List<Point>): Array<ByteArray> {
        // No points means no range can be computed, so an empty array is returned before
        // minOf/maxOf, which would throw on an empty list.
        if (points.isEmpty()) {
            return emptyArray()
        }
        
        // 计算地理坐标范围
        val minLat = points.minOf { it.latitude() }
        val maxLat = points.maxOf { it.latitude() }
        val minLng = points.minOf { it.longitude() }
        val maxLng = points.maxOf { it.longitude() }
        
        val latRange = maxLat - minLat
        val lngRange = maxLng - minLng
        
        val deviceWidth = 130
        val deviceHeight = 80
        val margin = 5
        
        // Usable area is 120x70. Coordinates therefore span 5..125 for x and 5..75 for y, and both
        // fit in a signed byte without wrapping.
        val usableWidth = deviceWidth - 2 * margin
        val usableHeight = deviceHeight - 2 * margin
        
        // 转换坐标
        val deviceCoordinates = mutableListOf<Pair<Int, Int>>()
        for (point in points) {
            // Example: a longitude halfway across the range gives normalizedX 0.5 and x = 5 +
            // 0.5*120 = 65. A zero range, meaning all points share one longitude, centres every
            // point at x 65.
            val deviceX = if (lngRange > 0) {
                val normalizedX = (point.longitude() - minLng) / lngRange
                (margin + normalizedX * usableWidth).toInt().coerceIn(0, deviceWidth)
            } else {
                deviceWidth / 2
            }
            
            // maxLat maps to y 5 and minLat to y 75, so north is at the top. A single latitude
            // centres every point at y 40.
            val deviceY = if (latRange > 0) {
                // 注意：Y轴需要翻转（纬度越大，Y越小）
                val normalizedY = (maxLat - point.latitude()) / latRange
                (margin + normalizedY * usableHeight).toInt().coerceIn(0, deviceHeight)
            } else {
                deviceHeight / 2
            }
            
            deviceCoordinates.add(deviceX to deviceY)
        }
        
        // 去除重复的相邻点
        val uniqueCoordinates = removeDuplicateAdjacentPoints(deviceCoordinates)
        
        // 转换为字节数组
        val byteArrayPoints = mutableListOf<ByteArray>()
        // Each element is a separate two-byte array [x, y], in route order.
        for ((x, y) in uniqueCoordinates) {
            byteArrayPoints.add(byteArrayOf(x.toByte(), y.toByte()))
        }
        
        return byteArrayPoints.toTypedArray()
    }
    
    /**
     * 去除相邻的重复点
     */
    private fun removeDuplicateAdjacentPoints(coordinates: List<Pair<Int, Int>>): List<Pair<Int, Int>> {
        if (coordinates.isEmpty()) return emptyList()
        
        val result = mutableListOf<Pair<Int, Int>>()
        result.add(coordinates.first())
        
        // Compares against the last kept point, not just the previous input, so a run of equal
        // pixels collapses to one. Equal pixels that are not adjacent are kept.
        for (i in 1 until coordinates.size) {
            val current = coordinates[i]
            val last = result.last()
            // 如果当前点与最后一个点不同，则添加
            if (current.first != last.first || current.second != last.second) {
                result.add(current)
            }
        }
        
        return result
    }
    
    /**
     * 移除共线的点
     */
    private fun removeCollinearPoints(coordinates: List<Pair<Int, Int>>): List<Pair<Int, Int>> {
        if (coordinates.size <= 2) return coordinates
        
        val result = mutableListOf<Pair<Int, Int>>()
        result.add(coordinates.first())
        
        // The neighbours are read from the input list, not from the points already kept. The first
        // and last points are always kept.
        for (i in 1 until coordinates.size - 1) {
            val prev = coordinates[i - 1]
            val current = coordinates[i]
            val next = coordinates[i + 1]
            
            // 计算向量叉积判断三点是否共线
            val crossProduct = (current.first - prev.first) * (next.second - prev.second) -
                             (current.second - prev.second) * (next.first - prev.first)
            
            // 如果叉积不为0，说明三点不共线，保留当前点
            if (crossProduct != 0) {
                result.add(current)
            }
        }
        
        result.add(coordinates.last())
        return result
    }
}
