package com.example.hammerhead.ui.modes

import java.io.File

// Orders files by the timestamp after the last '_' in the name, falling back to lastModified
class TimestampComparator<T> : Comparator<File> {
    override fun compare(a: File, b: File): Int {
        // "ride_1700000000000.log" gives 1700000000000; "a.log" has no '_', so "a" fails to parse
        // and lastModified is used.
        val t1 = a.name.substringBeforeLast(".").substringAfterLast("_")
            .toLongOrNull() ?: a.lastModified()
        val t2 = b.name.substringBeforeLast(".").substringAfterLast("_")
            .toLongOrNull() ?: b.lastModified()
        return compareValues(t1, t2)
    }
}
