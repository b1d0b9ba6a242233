package com.raltenex.mh.gfqkh;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.raltenex.mh.gfqkh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fq";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
