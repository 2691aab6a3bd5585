/*
 * Turns Karoo navigation states into a route snapshot: the encoded polyline is decoded to points,
 * cumulative haversine distances are built, and turn cues are derived from bearing changes at
 * vertices, with an arrive cue at the end. During a ride, resolveLiveState projects the rider's
 * position onto the route segments to get progress along it. It then picks the next cue ahead,
 * preferring one that matches Karoo's distance-to-next-turn within 80 m, and works out the
 * remaining distance. A snapshot is built once per route and only read by the live calls. The
 * formatting helpers turn these results into short text in metric or imperial units.
 */
package com.example.hammerhead

import android.util.Log
import com.example.hammerhead.manager.TurnMappingManager
import com.example.hammerhead.util.UnitConverter
import com.mapbox.geojson.Point
import io.hammerhead.karooext.models.OnNavigationState
import io.hammerhead.karooext.models.Symbol
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 从 Karoo 导航状态提炼「码表可用」的轻量数据，便于在发导航给眼镜前做裁剪/下采样。
 *
 * Karoo [OnNavigationState] 常见：
 * - [OnNavigationState.NavigationState.NavigatingRoute]：已加载地图路线，携带 [routePolyline]、爬坡段、POI、重导航辅助线等。
 * - [OnNavigationState.NavigationState.NavigatingToDestination]：导航到单个目的地，携带 polyline 与爬坡段。
 */
object ObtainCodeTableNavigationData {

    /**
     * Log tag shared by every Log call in this object.
     */
    const val TAG = "CodeTableNavData"

    /** [routePolyline] 解码后的点与累积里程，供转向推导与当前位置投影使用。 */
    data class KarooMapSnapshot(
        val name: String,
        /** Karoo 返回的总距离 m。 */
        val routeDistanceM: Double,
        /** true：面包屑模式导航，此时不提供 turn-by-turn 提示。 */
        val breadcrumb: Boolean,
        /** true：路线逆序 */
        val reversed: Boolean,
        /** 经 [routePolyline] 解码后的折线点（经纬度） */
        val routePoints: List<Point>,
        /** rejoin 辅助线解码后的点（非主轨迹） */
        val rejoinPoints: List<Point>,
        val climbs: List<OnNavigationState.NavigationState.Climb>,
        /** Karoo 地图上的 POI，含各 POI 在路上的里程列表。 */
        val pois: List<Symbol.POI>,
        /** 从 polyline 本地推导出的转向点；Karoo 原始数据并不直接提供“下一个转向点”。 */
        val turnCues: List<DerivedTurnCue>,
        val cumulativeDistancesM: List<Double>,
    ) {
        /**
         * Any snapshot of three or more points has at least the appended arrive cue, so this is
         * false only for breadcrumb routes or routes shorter than three points.
         */
        val hasTurnByTurnHint: Boolean
            get() = !breadcrumb && turnCues.isNotEmpty()
    }

    /**
     * Each field is null when it is unknown; distanceToNextTurnM and onRoute are copied unchanged
     * from the resolveLiveState arguments.
     */
    data class LiveNavigationState(
        val progressM: Double?,
        val nextCue: DerivedTurnCue?,
        val distanceToNextTurnM: Double?,
        val remainingRouteM: Double?,
        val onRoute: Boolean?,
    )

    /**
     * classifyTurn yields STRAIGHT only for a delta of exactly 0, and deriveTurnCues drops deltas
     * under 28°, so derived cues never carry STRAIGHT.
     */
    enum class TurnDirection {
        STRAIGHT,
        SLIGHT_LEFT,
        LEFT,
        SHARP_LEFT,
        SLIGHT_RIGHT,
        RIGHT,
        SHARP_RIGHT,
        U_TURN,
        ARRIVE,
    }

    /**
     * index is the cue's position in the cue list, pointIndex indexes routePoints, and
     * turnAngleDeg is the signed bearing change in (-180, 180], where positive means right.
     */
    data class DerivedTurnCue(
        val index: Int,
        val pointIndex: Int,
        val lat: Double,
        val lng: Double,
        val distanceAlongRouteM: Double,
        val turnAngleDeg: Double,
        val direction: TurnDirection,
        val glassesIconId: Byte,
        val label: String,
    )

    /** 眼镜端导航图标 id。 */
    const val ICON_STRAIGHT: Byte = 0x01
    const val ICON_SLIGHT_LEFT: Byte = 0x02
    const val ICON_LEFT: Byte = 0x03
    const val ICON_SHARP_LEFT: Byte = 0x04
    const val ICON_SLIGHT_RIGHT: Byte = 0x05
    const val ICON_RIGHT: Byte = 0x06
    const val ICON_SHARP_RIGHT: Byte = 0x07
    const val ICON_U_TURN: Byte = 0x08
    /**
     * Used directly for the appended arrive cue, whereas turn cues take their icon from
     * glassesIconFor.
     */
    const val ICON_ARRIVE: Byte = 0x09
    const val ICON_DISTANCE_ONLY: Byte = 0x10

    /** 把已加载路线的导航状态解析为快照。 */
    fun fromNavigatingRoute(state: OnNavigationState.NavigationState.NavigatingRoute): KarooMapSnapshot {
        val points = decodePolylineToPoints(state.routePolyline)
        // A missing rejoin line becomes an empty list, so the snapshot never holds null point
        // lists.
        val rejoin = state.rejoinPolyline?.let { decodePolylineToPoints(it) } ?: emptyList()
        val cumulative = buildCumulativeDistances(points)
        // Fewer than three points leaves no interior vertex, so no cues are produced at all, not
        // even the arrive cue.
        val cues = if (points.size >= 3) deriveTurnCues(points, cumulative) else emptyList()
        Log.i(
            TAG,
            "解析 NavigatingRoute（仅加载路书时触发一次）: name=${state.name}, distance=${"%.0f".format(routeDistanceM(state))}m, " +
                "points=${points.size}, breadcrumb=${state.breadcrumb}, reversed=${state.reversed}, pois=${state.pois.size}, climbs=${state.climbs.size}, derivedTurns=${cues.size}, rejoinPoints=${rejoin.size}",
        )
        if (cues.isNotEmpty()) {
            // Only the first eight cues are logged, to keep the line short.
            Log.d(
                TAG,
                "推导转弯预览: " + cues.take(8).joinToString { "${it.label}@${it.distanceAlongRouteM.toInt()}m" },
            )
        }
        // Route distance comes from Karoo here, not from the locally summed polyline length.
        return KarooMapSnapshot(
            name = state.name,
            routeDistanceM = state.routeDistance,
            breadcrumb = state.breadcrumb,
            reversed = state.reversed,
            routePoints = points,
            rejoinPoints = rejoin,
            climbs = state.climbs,
            pois = state.pois,
            turnCues = cues,
            cumulativeDistancesM = cumulative,
        )
    }

    /**
     * Builds the same snapshot shape for single-destination navigation, which has no route name,
     * distance, rejoin line or POI list of its own.
     */
    fun fromNavigatingToDestination(
        state: OnNavigationState.NavigationState.NavigatingToDestination,
    ): KarooMapSnapshot {
        val points = decodePolylineToPoints(state.polyline)
        val cumulative = buildCumulativeDistances(points)
        val cues = if (points.size >= 3) deriveTurnCues(points, cumulative) else emptyList()
        // A destination without a name is labelled by its type.
        val name = state.destination.name ?: state.destination.type
        Log.i(
            TAG,
            "解析 NavigatingToDestination: dest=$name, points=${points.size}, climbs=${state.climbs.size}, derivedTurns=${cues.size}",
        )
        // Route length is the summed polyline distance (0 when empty), the destination is the only
        // POI, and breadcrumb and reversed are fixed to false.
        return KarooMapSnapshot(
            name = name,
            routeDistanceM = cumulative.lastOrNull() ?: 0.0,
            breadcrumb = false,
            reversed = false,
            routePoints = points,
            rejoinPoints = emptyList(),
            climbs = state.climbs,
            pois = listOf(state.destination),
            turnCues = cues,
            cumulativeDistancesM = cumulative,
        )
    }

    /** 推算当前位置沿路线的进度里程（米）。 */
    fun estimateProgressAlongRoute(snapshot: KarooMapSnapshot, lat: Double, lng: Double): Double? {
        // Projects the position onto every segment and keeps the closest one; progress is that
        // segment's start distance plus t times its length. For example, a segment spanning
        // 100–160 m with t = 0.5 gives 130 m. Because the comparison is strict, ties keep the
        // earlier segment.
        val points = snapshot.routePoints
        val cumulative = snapshot.cumulativeDistancesM
        if (points.size < 2 || cumulative.size < 2) return null
        val current = Point.fromLngLat(lng, lat)
        var bestDistanceM = Double.MAX_VALUE
        var bestProgressM: Double? = null
        for (i in 0 until points.lastIndex) {
            val a = points[i]
            val b = points[i + 1]
            val segLen = (cumulative[i + 1] - cumulative[i]).coerceAtLeast(0.0)
            // Zero-length segments come from repeated points and have no direction to project
            // onto.
            if (segLen <= 0.0) continue
            val proj = projectPointToSegment(current, a, b)
            if (proj.distanceM < bestDistanceM) {
                bestDistanceM = proj.distanceM
                bestProgressM = cumulative[i] + proj.t * segLen
            }
        }
        // Reached only when every segment has zero length; the nearest vertex's cumulative
        // distance is used instead.
        if (bestProgressM == null) {
            val nearest = findNearestPointIndex(points, lat, lng) ?: return null
            bestProgressM = cumulative.getOrNull(nearest)
        }
        return bestProgressM
    }

    /**
     * 导航进行中时，根据当前位置动态寻找“下一个码表 turn cue”。
     * 先把当前位置对齐到路线里程，再用码表给出的 distanceToNextTurnM 做一次软校验。
     */
    fun findNextTurnCue(
        snapshot: KarooMapSnapshot,
        lat: Double,
        lng: Double,
        distanceToNextTurnM: Double?,
    ): DerivedTurnCue? {
        // Returns null for an empty route or a route without cues; otherwise it always returns
        // some cue unless the last one lies behind the rider.
        if (snapshot.turnCues.isEmpty() || snapshot.routePoints.isEmpty()) return null
        val progressM = estimateProgressAlongRoute(snapshot, lat, lng)
            ?: return snapshot.turnCues.firstOrNull()
        // The 5 m margin keeps a cue the rider is standing on, or has just passed, from being
        // reported again.
        val ahead = snapshot.turnCues.filter { it.distanceAlongRouteM > progressM + 5.0 }
        // When nothing lies ahead, the last cue is kept if it is the arrive cue (always true for
        // derived snapshots) or is not behind the rider.
        if (ahead.isEmpty()) return snapshot.turnCues.lastOrNull()?.takeIf { it.direction == TurnDirection.ARRIVE || it.distanceAlongRouteM >= progressM }

        // Soft check against Karoo's distance. For example, progress 1000 m plus 300 m gives a
        // target of 1300 m; cues at 1250 m and 1500 m lead to 1250 m (off by 50 m, within 80 m).
        // If the nearest cue is off by more than 80 m, the first cue ahead is used.
        if (distanceToNextTurnM != null && distanceToNextTurnM.isFinite() && distanceToNextTurnM >= 0.0) {
            val targetAlong = progressM + distanceToNextTurnM
            // 在候选 cue 里找离 targetAlong 最接近、且距离差在 TURN_DISTANCE_MATCH_TOLERANCE_M 以内的。
            val bestMatchByVendor = ahead.minByOrNull { kotlin.math.abs(it.distanceAlongRouteM - targetAlong) }
            if (bestMatchByVendor != null &&
                kotlin.math.abs(bestMatchByVendor.distanceAlongRouteM - targetAlong) <= TURN_DISTANCE_MATCH_TOLERANCE_M
            ) {
                return bestMatchByVendor
            }
        }
        // Cues are built in route order, so the first one ahead is the nearest along the route.
        return ahead.first()
    }

    /**
     * Combines position and Karoo's live values into one state; either coordinate being null
     * disables position-based progress.
     */
    fun resolveLiveState(
        snapshot: KarooMapSnapshot,
        lat: Double?,
        lng: Double?,
        distanceToNextTurnM: Double?,
        distanceToDestinationM: Double? = null,
        onRoute: Boolean? = null,
    ): LiveNavigationState {
        val progressM = if (lat != null && lng != null) {
            estimateProgressAlongRoute(snapshot, lat, lng)
        } else {
            null
        }
        val nextCue = if (lat != null && lng != null) {
            findNextTurnCue(snapshot, lat, lng, distanceToNextTurnM)
        } else {
            // Without coordinates, the search starts from the route's first point, so progress is
            // near zero and only Karoo's distance can steer the choice; with no Karoo distance,
            // nextCue stays null.
            distanceToNextTurnM?.let { vendorDistance ->
                val start = snapshot.routePoints.firstOrNull()
                findNextTurnCue(snapshot, start?.latitude() ?: 0.0, start?.longitude() ?: 0.0, vendorDistance)
            }
        }
        // Karoo's destination distance wins when it is finite and above 1 m. Otherwise the result
        // is route length minus progress, clamped at 0 (e.g. 5000 − 3200 = 1800 m). Failing both,
        // the raw Karoo value passes through and may be null.
        val remainingRouteM = when {
            distanceToDestinationM != null && distanceToDestinationM.isFinite() && distanceToDestinationM > 1.0 ->
                distanceToDestinationM.coerceAtLeast(0.0)
            progressM != null -> (snapshot.routeDistanceM - progressM).coerceAtLeast(0.0)
            else -> distanceToDestinationM
        }
        return LiveNavigationState(
            progressM = progressM,
            nextCue = nextCue,
            distanceToNextTurnM = distanceToNextTurnM,
            remainingRouteM = remainingRouteM,
            onRoute = onRoute,
        )
    }

    /**
     * One-line debug summary in which every unknown value prints as "--".
     */
    fun formatLiveProgress(live: LiveNavigationState): String = buildString {
        append("进度=")
        append(live.progressM?.let { "${it.toInt()}m" } ?: "--")
        append(" 下一弯=")
        append(live.nextCue?.label ?: "--")
        append('@')
        append(live.nextCue?.distanceAlongRouteM?.let { "${it.toInt()}m" } ?: "--")
        append(" 码表距弯=")
        append(formatTurnDistanceText(live.distanceToNextTurnM))
        append(" 剩余=")
        append(live.remainingRouteM?.let(::formatTurnDistanceText) ?: "--")
        append(" 状态=")
        append(
            when (live.onRoute) {
                true -> "路上"
                false -> "偏航"
                else -> "--"
            },
        )
    }

    /** 根据单位设置格式化距离文本；无效值返回 "--"。 */
    fun formatTurnDistanceText(meters: Double?): String {
        // Null, NaN, infinite and negative distances all print as "--".
        if (meters == null || !meters.isFinite() || meters < 0.0) return "--"
        // Metric switches to kilometres at 1000 m, e.g. 1534 → "1.53 km", 999 → "999 m". Imperial
        // switches to miles at 0.1 mi (about 161 m), e.g. 200 m → "0.12 mi", 100 m → "328 ft".
        return if (UnitConverter.isMetricUnit()) {
            if (meters >= 1000.0) {
                "%.2f km".format(meters / 1000.0)
            } else {
                "%.0f m".format(meters)
            }
        } else {
            val miles = meters * 0.000621371
            val feet = meters * 3.28084
            if (miles >= 0.1) "%.2f mi".format(miles) else "%.0f ft".format(feet)
        }
    }

    /**
     * A missing cue falls back to a fixed word meaning "ahead".
     */
    fun formatTurnLocationText(cue: DerivedTurnCue?): String =
        cue?.label ?: "前方"

    /** 把本地推导出的 turn 方向映射到眼镜图标；不是原始转向数据，属于导航辅助提示。 */
    fun glassesIconFor(direction: TurnDirection): Byte = when (direction) {
        TurnDirection.STRAIGHT -> TurnMappingManager.iconType("turn", "straight", null)
        TurnDirection.SLIGHT_LEFT -> TurnMappingManager.iconType("turn", "slight left", null)
        TurnDirection.LEFT -> TurnMappingManager.iconType("turn", "left", null)
        TurnDirection.SHARP_LEFT -> TurnMappingManager.iconType("turn", "sharp left", null)
        TurnDirection.SLIGHT_RIGHT -> TurnMappingManager.iconType("turn", "slight right", null)
        TurnDirection.RIGHT -> TurnMappingManager.iconType("turn", "right", null)
        TurnDirection.SHARP_RIGHT -> TurnMappingManager.iconType("turn", "sharp right", null)
        TurnDirection.U_TURN -> TurnMappingManager.iconType("turn", "uturn", null)
        TurnDirection.ARRIVE -> TurnMappingManager.iconType("arrive", null, null)
    }.toByte()

    private fun routeDistanceM(state: OnNavigationState.NavigationState.NavigatingRoute): Double =
        state.routeDistance

    /**
     * Largest gap, in metres, allowed between a cue's route distance and the position implied by
     * Karoo's distance-to-next-turn.
     */
    private const val TURN_DISTANCE_MATCH_TOLERANCE_M = 80.0

    /** Google Maps 风格编码折线 → 经纬度点列表 */
    fun decodePolylineToPoints(encoded: String): List<Point> {
        // Each value is a run of 5-bit chunks offset by 63, where a chunk of 0x20 or above means
        // more follow. Latitude and longitude arrive as deltas added to running totals.
        if (encoded.isEmpty()) return emptyList()
        val poly = ArrayList<Point>()
        var index = 0
        val len = encoded.length
        var lat = 0
        var lng = 0

        while (index < len) {
            var shift = 0
            var result = 0
            while (true) {
                val b = encoded[index].code - 63
                index++
                result = result or ((b and 0x1F) shl shift)
                shift += 5
                if (b < 0x20) break
            }
            // The low bit carries the sign: 4 decodes to 2, and 3 decodes to (1).inv() = −2.
            val dlat = if (result and 1 != 0) (result shr 1).inv() else (result shr 1)
            lat += dlat

            shift = 0
            result = 0
            // The longitude loop also stops at the end of the string, so a trailing latitude still
            // yields a point.
            while (index < len) {
                val b = encoded[index].code - 63
                index++
                result = result or ((b and 0x1F) shl shift)
                shift += 5
                if (b < 0x20) break
            }
            val dlng = if (result and 1 != 0) (result shr 1).inv() else (result shr 1)
            lng += dlng

            // Totals are held in units of 1e-5 degrees, so dividing by 100000 gives degrees at
            // five-decimal precision.
            val latitude = lat / 100_000.0
            val longitude = lng / 100_000.0
            poly.add(Point.fromLngLat(longitude, latitude))
        }
        return poly
    }

    /**
     * The output has one entry per point, starts at 0 and never decreases; snapshot code indexes
     * it in step with routePoints.
     */
    private fun buildCumulativeDistances(points: List<Point>): List<Double> {
        if (points.isEmpty()) return emptyList()
        val out = ArrayList<Double>(points.size)
        out.add(0.0)
        var sum = 0.0
        for (i in 1 until points.size) {
            sum += haversineMeters(points[i - 1], points[i])
            out.add(sum)
        }
        return out
    }

    /** 沿路线用顶点夹角检测明显转弯；这不是 Karoo 官方 turn instruction，只是离线推导结果。 */
    private fun deriveTurnCues(points: List<Point>, cumulative: List<Double>): List<DerivedTurnCue> {
        val cues = ArrayList<DerivedTurnCue>()
        // Starting at −25 m lets a turn at distance 0 pass the spacing check.
        var lastTurnAlong = -MIN_TURN_SPACING_M
        for (i in 1 until points.size - 1) {
            var prev = i - 1
            // Both neighbours are pushed out until they are at least 8 m away, so closely spaced
            // points do not give noisy bearings; the walk stops at the route ends.
            while (prev > 0 && haversineMeters(points[prev], points[i]) < MIN_SEGMENT_M) prev--
            var next = i + 1
            while (next < points.size - 1 && haversineMeters(points[i], points[next]) < MIN_SEGMENT_M) next++
            if (prev >= i || next <= i) continue

            val bearingIn = bearingDegrees(points[prev], points[i])
            val bearingOut = bearingDegrees(points[i], points[next])
            // Normalising keeps the delta in (-180, 180]. For example, 350° in and 20° out gives
            // −330, which becomes +30, a slight right.
            val delta = normalizeAngleDelta(bearingOut - bearingIn)
            val absDelta = kotlin.math.abs(delta)
            val along = cumulative.getOrNull(i) ?: 0.0
            // Turns under 28°, or within 25 m of the last accepted turn, are dropped; the spacing
            // is measured from accepted turns only.
            if (absDelta < MIN_TURN_ANGLE_DEG || along - lastTurnAlong < MIN_TURN_SPACING_M) continue

            val direction = classifyTurn(delta)
            cues += DerivedTurnCue(
                index = cues.size,
                pointIndex = i,
                lat = points[i].latitude(),
                lng = points[i].longitude(),
                distanceAlongRouteM = along,
                turnAngleDeg = delta,
                direction = direction,
                glassesIconId = glassesIconFor(direction),
                label = directionToLabel(direction),
            )
            lastTurnAlong = along
        }
        // Always true here, so every derived cue list ends with exactly one arrive cue at the
        // final point.
        if (points.isNotEmpty()) {
            val last = points.last()
            cues += DerivedTurnCue(
                index = cues.size,
                pointIndex = points.lastIndex,
                lat = last.latitude(),
                lng = last.longitude(),
                distanceAlongRouteM = cumulative.lastOrNull() ?: 0.0,
                turnAngleDeg = 0.0,
                direction = TurnDirection.ARRIVE,
                glassesIconId = ICON_ARRIVE,
                label = "到达",
            )
        }
        return cues
    }

    /**
     * A delta of 150° or more either way is a U-turn; otherwise under 45° is slight, under 120° is
     * normal and the rest is sharp. For example, −100 → LEFT and 130 → SHARP_RIGHT.
     */
    private fun classifyTurn(deltaDeg: Double): TurnDirection = when {
        kotlin.math.abs(deltaDeg) >= 150.0 -> TurnDirection.U_TURN
        deltaDeg > 0 -> when {
            kotlin.math.abs(deltaDeg) < 45.0 -> TurnDirection.SLIGHT_RIGHT
            kotlin.math.abs(deltaDeg) < 120.0 -> TurnDirection.RIGHT
            else -> TurnDirection.SHARP_RIGHT
        }
        deltaDeg < 0 -> when {
            kotlin.math.abs(deltaDeg) < 45.0 -> TurnDirection.SLIGHT_LEFT
            kotlin.math.abs(deltaDeg) < 120.0 -> TurnDirection.LEFT
            else -> TurnDirection.SHARP_LEFT
        }
        else -> TurnDirection.STRAIGHT
    }

    private fun directionToLabel(direction: TurnDirection): String = when (direction) {
        TurnDirection.STRAIGHT -> "直行"
        TurnDirection.SLIGHT_LEFT -> "微左"
        TurnDirection.LEFT -> "左转"
        TurnDirection.SHARP_LEFT -> "急左"
        TurnDirection.SLIGHT_RIGHT -> "微右"
        TurnDirection.RIGHT -> "右转"
        TurnDirection.SHARP_RIGHT -> "急右"
        TurnDirection.U_TURN -> "掉头"
        TurnDirection.ARRIVE -> "到达"
    }

    /**
     * A linear scan by haversine distance; on ties the earliest index is kept.
     */
    private fun findNearestPointIndex(points: List<Point>, lat: Double, lng: Double): Int? {
        if (points.isEmpty()) return null
        var bestIdx = 0
        var bestDist = Double.MAX_VALUE
        val current = Point.fromLngLat(lng, lat)
        for (i in points.indices) {
            val d = haversineMeters(current, points[i])
            if (d < bestDist) {
                bestDist = d
                bestIdx = i
            }
        }
        return bestIdx
    }

    /**
     * Minimum distance a bearing neighbour must be from the vertex.
     */
    private const val MIN_SEGMENT_M = 8.0
    /**
     * Minimum distance along the route between two derived turns.
     */
    private const val MIN_TURN_SPACING_M = 25.0
    /**
     * Smallest bearing change that counts as a turn.
     */
    private const val MIN_TURN_ANGLE_DEG = 28.0

    private data class SegmentProjection(
        val t: Double,
        val distanceM: Double,
    )

    /**
     * Flattens the points onto a local plane, with longitude scaled by the cosine of the three
     * points' mean latitude. t is clamped to [0, 1], so positions beyond an end are measured to
     * that endpoint. A degenerate segment returns its start with t = 0.
     */
    private fun projectPointToSegment(p: Point, a: Point, b: Point): SegmentProjection {
        val kx = 111_320.0 * cos(Math.toRadians((a.latitude() + b.latitude() + p.latitude()) / 3.0))
        val ky = 110_540.0
        val ax = a.longitude() * kx
        val ay = a.latitude() * ky
        val bx = b.longitude() * kx
        val by = b.latitude() * ky
        val px = p.longitude() * kx
        val py = p.latitude() * ky
        val abx = bx - ax
        val aby = by - ay
        val apx = px - ax
        val apy = py - ay
        val ab2 = abx * abx + aby * aby
        if (ab2 <= 1e-9) {
            val dx = px - ax
            val dy = py - ay
            return SegmentProjection(0.0, sqrt(dx * dx + dy * dy))
        }
        val t = ((apx * abx + apy * aby) / ab2).coerceIn(0.0, 1.0)
        val qx = ax + t * abx
        val qy = ay + t * aby
        return SegmentProjection(t, sqrt((px - qx) * (px - qx) + (py - qy) * (py - qy)))
    }

    /**
     * Uses a spherical Earth of radius 6371 km; 1 − h is clamped at 0 so rounding cannot make sqrt
     * return NaN.
     */
    fun haversineMeters(a: Point, b: Point): Double {
        val r = 6_371_000.0
        val lat1 = Math.toRadians(a.latitude())
        val lat2 = Math.toRadians(b.latitude())
        val dLat = lat2 - lat1
        val dLng = Math.toRadians(b.longitude() - a.longitude())
        val h = pow2(sin(dLat / 2)) +
            cos(lat1) * cos(lat2) * pow2(sin(dLng / 2))
        return 2.0 * r * atan2(sqrt(h), sqrt((1.0 - h).coerceAtLeast(0.0)))
    }

    /**
     * Initial bearing in degrees, clockwise from north, in [0, 360).
     */
    private fun bearingDegrees(a: Point, b: Point): Double {
        val lat1 = Math.toRadians(a.latitude())
        val lat2 = Math.toRadians(b.latitude())
        val dLng = Math.toRadians(b.longitude() - a.longitude())
        val y = sin(dLng) * cos(lat2)
        val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLng)
        return (Math.toDegrees(atan2(y, x)) + 360.0) % 360.0
    }

    /**
     * Maps any angle difference into (-180, 180]; exactly −180 becomes +180.
     */
    private fun normalizeAngleDelta(deg: Double): Double {
        var d = deg % 360.0
        if (d > 180.0) d -= 360.0
        if (d <= -180.0) d += 360.0
        return d
    }

    private fun clamp(v: Double, lo: Double, hi: Double): Double = min(hi, kotlin.math.max(lo, v))

    private fun pow2(x: Double): Double = x * x

    /** 返回「下一个坡段」的一行摘要（距坡起点距离 + 坡度）；已骑过的坡段不参与。 */
    fun summarizeClimbs(
        climbs: List<OnNavigationState.NavigationState.Climb>,
        progressM: Double,
    ): String {
        // A climb counts while its end lies beyond progress, so one the rider is on stays listed.
        // For example, progress 2000 m with a climb starting at 1800 m for 500 m is kept, with a
        // distance of 0.
        val ahead = climbs.filter { c ->
            c.startDistance + c.length > progressM
        }
        if (ahead.isEmpty()) return ""
        val next = ahead.minByOrNull { it.startDistance } ?: return ""
        val distTo = (next.startDistance - progressM).coerceAtLeast(0.0)
        // The grade is printed as a whole-number percent after the distance to the climb start.
        return "坡${formatTurnDistanceText(distTo)} ${"%.0f".format(next.grade)}%"
    }

    fun summarizeNextPoi(
        pois: List<Symbol.POI>,
        progressM: Double,
    ): String {
        // Each POI may sit at several route distances; every one strictly ahead competes, and the
        // closest wins. An empty string means no POI lies ahead.
        val next = pois
            .flatMap { poi ->
                val alongs = poi.distancesAlongRoute.ifEmpty { emptyList() }
                alongs.map { along -> Triple(poi, along, along - progressM) }
            }
            .filter { it.third > 0.0 }
            .minByOrNull { it.third }
            ?: return ""
        // A POI without a name is labelled by its type.
        val name = next.first.name ?: next.first.type
        return "$name ${formatTurnDistanceText(next.third)}"
    }

    /** 调试用：整段 polyline 的摘要，不打印逐点细节 */
    fun debugSnapshotBrief(snapshot: KarooMapSnapshot): String =
        "map{name=${snapshot.name}, dist=${snapshot.routeDistanceM.toInt()}m, pts=${snapshot.routePoints.size}, turns=${snapshot.turnCues.size}, breadcrumb=${snapshot.breadcrumb}, pois=${snapshot.pois.size}, climbs=${snapshot.climbs.size}}"
}
