package com.example.hammerhead.ota;

/**
 * The version and board name that a firmware package's XML label carries.
 */
public class VersionMsg {
    public String versionCode;
    public String boardName;
}
