/*
 * Wraps one Long id; as a plain class, equality is by identity.
 */
package com.example.hammerhead.bean

class NonAppActivityEndBean(
    val id: Long
) {
}
