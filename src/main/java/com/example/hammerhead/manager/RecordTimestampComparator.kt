/*
 * Orders RecordData by timestamp, earliest first, for use when sorting records.
 */
package com.example.hammerhead.manager

import com.example.hammerhead.manager.CyclingDocumentsManager.RecordData

/**
 * 按时间戳排序的比较器
 */
class RecordTimestampComparator : Comparator<RecordData> {
    override fun compare(a: RecordData, b: RecordData): Int {
        return compareValues(a.timestamp, b.timestamp)
    }
}
