package com.bradatra.seafood;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bradatra.seafood";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 190116;
  public static final String VERSION_NAME = "1.6.0";
}
