/*
 * Holds one immutable integer code, with no methods or validation.
 */
package com.example.hammerhead.bean

class GetTheLoginCodeBean(val code:Int) {
}
