package com.pelmeria.cebe;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.pelmeria.cb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "PlayStore";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.2";
}
