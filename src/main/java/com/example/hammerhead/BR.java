/*
 * Declares the single binding id constant, _all, with value 0.
 */
package com.example.hammerhead;

public class BR {
  public static final int _all = 0;
}
