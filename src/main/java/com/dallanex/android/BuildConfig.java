package com.dallanex.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dallanex.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 47;
  public static final String VERSION_NAME = "2.0.0";
  public static final String BASE_API_URL = "https://www.app-host.example/appmovil/";
  public static final String BASE_DOWNLOAD_URL = "https://www.app-host.example/";
}
