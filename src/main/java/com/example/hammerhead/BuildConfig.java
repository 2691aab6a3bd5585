package com.example.hammerhead;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "com.example.hammerhead";

  public static final String BUILD_TYPE = "debug";

  public static final String FLAVOR = "cyber_sight_release";

  public static final int VERSION_CODE = 2;

  public static final String VERSION_NAME = "1.1";

  public static final String buglyId = "BUGLY_APP_ID";

  public static final String aliyunId = "ALIYUN_APP_ID";

  public static final String url = "https://api.app.example";

  public static final String socket = "http://203.0.113.10:9504/";

  public static final String picurl = "http://oss.app.example/";

  public static final String musicurl = "http://oss.app.example/music/";

  public static final int port = 9504;
}
