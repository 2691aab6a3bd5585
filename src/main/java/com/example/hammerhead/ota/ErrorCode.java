/*
 * Constants for OTA results, made up of message strings and numeric codes, with UNKNOWN set to -1
 * apart from the non-negative codes.
 */
package com.example.hammerhead.ota;

public class ErrorCode {
    public static final String MESSAGE_OK = "OK";
    public static final String MESSAGE_PACKAGE_INVALID = "OTA package invalid, exit ota mode.";
    public static final String MESSAGE_UNKNOWN = "Unknown error";

    public static final int OK = 0;
    public static final int PACKAGE_INVALID = 1;
    public static final int IO_EX = 2;

    public static final int UNKNOWN = -1;

}
