/*
 * Declares HikingBean as a class with no body, properties or methods.
 */
package com.example.hammerhead.bean.room

class HikingBean
