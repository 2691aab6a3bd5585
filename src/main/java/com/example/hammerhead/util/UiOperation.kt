package com.example.hammerhead.util

import android.view.View

/**
 * Implementers must provide both onClick and onSubClick; id may be null.
 */
interface UiOperation : View.OnClickListener {
     fun onSubClick(v: View, id: Int?)
    // 此接口扩展了 View.OnClickListener，从而继承了它的所有成员。
    // 这使得 UiOperation 的实例可以直接赋值给 OnClickListener。
}
