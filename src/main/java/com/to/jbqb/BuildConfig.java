package com.to.jbqb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.to.jbqb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jbqb_27";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "1.1";
}
