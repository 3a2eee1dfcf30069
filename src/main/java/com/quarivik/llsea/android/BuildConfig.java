package com.quarivik.llsea.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quarivik.topcastle.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "packtype_aab";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.0";
}
