package com.norsatia.build;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.happyjoy.dlhuns";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "majiaThree";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.1.1";
  public static final String adjust_apptoken = "YOUR_ADJUST_APP_TOKEN";
}
