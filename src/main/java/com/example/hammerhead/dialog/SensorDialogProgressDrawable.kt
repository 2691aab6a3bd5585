/*
 * Lazily creates one file-private ProgressDrawable instance on first access.
 */
package com.example.hammerhead.dialog

import com.example.hammerhead.util.ProgressDrawable

// 进度条
private val progressDrawable: ProgressDrawable by lazy {
    ProgressDrawable()
}
