/*
 * Holds UUID strings in two groups, a glasses service and an OTA service, each followed by two
 * characteristic UUIDs named HOST and GS.
 */
package com.example.hammerhead.util

object BluetoothConstant {

    const val GLASSES_BT_SERVICE = "8fe4e987-0824-8b2c-2e59-22c7287395c3"

    const val GLASSES_BT_CHARA_HOST = "8fe4e988-0824-8b2c-2e59-22c7287395c3"

    const val GLASSES_BT_CHARA_GS = "8fe4e989-0824-8b2c-2e59-22c7287395c3"


    const val GLASSES_BT_OTA = "e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1"

    const val GLASSES_BT_OTA_CHARA_HOST = "e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1"

    const val GLASSES_BT_OTA_CHARA_GS = "e49a28e1-f69a-11e8-8eb2-f2801f1b9fd1"



}
