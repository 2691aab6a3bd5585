/*
 * Holds one immutable client_id string, with no methods or validation.
 */
package com.example.hammerhead.bean

class GetGarminClientIdBean(val client_id:String) {
}
