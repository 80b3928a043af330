package com.torvodor.yoop.zdbpromoter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.torvodor.yoop.zdbpromoter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "appConfig";
  public static final int VERSION_CODE = 1790;
  public static final String VERSION_NAME = "1.7.9";
  // Fields from build type: release
  // Fields from product flavor: appConfig
}
