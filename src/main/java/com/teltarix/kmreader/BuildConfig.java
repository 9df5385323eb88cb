package com.teltarix.kmreader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.teltarix.readxszj";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app";
  public static final int VERSION_CODE = 201214;
  public static final String VERSION_NAME = "1.0.0";
  // Field from default config.
  public static final int APP_TYPE = 0;
}
