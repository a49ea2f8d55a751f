package com.calravel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String FLAVOR = "wvtf";

  public static final String APPLICATION_ID = "com.publicmediaapps.wvtf";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 382;

  public static final String VERSION_NAME = "4.6.5";
}
