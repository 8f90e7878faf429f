package com.quanetia.zkbiosecurity.campus;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.quanetia.zkbiosecurity.campus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "GARDEN";
  public static final int VERSION_CODE = 212;
  public static final String VERSION_NAME = "2.1.2";
}
