/*
 * Upload payload that pairs an optional activity_id with an optional InstantaneousIndicator list.
 * Both are nullable and default to null.
 */
package com.example.hammerhead.bean

import java.io.Serializable

/**
 * desc   : 上传瞬时指标bean
 */
class InstantaneousIndicatorsUploadBean(
    val activity_id: Int? = null,
    val value:List<InstantaneousIndicator>? = null
):Serializable{
    override fun toString(): String {
        return "InstantaneousIndicatorsUploadBean(activity_id=$activity_id, value=$value)"
    }
}
