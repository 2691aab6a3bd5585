/*
 * Room entity for a left-list row that is also Serializable, holding a name, a selection flag, an
 * image id, a sport mode and an in-memory list of right items. Room does not store subItem because
 * it is @Ignore, so rows loaded from the table have it null. equals and hashCode still compare it.
 */
package com.example.hammerhead.bean.room.focus

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "FocusLeftItem")
data class FocusLeftItem(
    var name: String?=null,
    var isSelected: Boolean = false,
    var img: Int = 0,
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    @Ignore var subItem: List<FocusRightItem>?=null,
    var sportMode: String?="cycling"
) : Serializable {

    /**
     * Leaves out id, subItem and sportMode, so two rows can print alike and still be unequal.
     */
    override fun toString(): String {
        return "FocusLeftItem(name='$name', isSelected=$isSelected, img=$img)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FocusLeftItem) return false

        if (name != other.name) return false
        if (isSelected != other.isSelected) return false
        if (img != other.img) return false
        if (id != other.id) return false
        if (subItem != other.subItem) return false
        if (sportMode != other.sportMode) return false

        return true
    }

    /**
     * A null name hashes to 0 through Kotlin's nullable hashCode extension. Each field is then
     * folded in with multiplier 31, in the same order that equals checks them.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + img.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (subItem?.hashCode() ?: 0)
        result = 31 * result + (sportMode?.hashCode() ?: 0)
        return result
    }
}
