/*
 * Holds just an integer id; as a plain class it compares by identity, not by id.
 */
package com.example.hammerhead.bean

class RoadBookImportBean (val id: Int)
