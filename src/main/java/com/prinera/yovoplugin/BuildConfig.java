package com.prinera.yovoplugin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.prinera.yovoplugin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "5.4.";
  // Field from build type: release
  public static final String _URL_CRASH_REPORT = "https://cr.vendor.example/";

  // Field from build type: release
  public static final String _URL_SESSION = "https://session.vendor.example/";

  // Field from build type: release
  public static final String _URL_YOVO_ADS = "https://ads.vendor.example/";

  // Field from build type: release
  public static final String _URL_EVENT = "https://event.vendor.example/";

  // Field from build type: release
  // q5
  public static final String _URL_QURATOR = "https://q5.vendor.example/";

  // Field from build type: release
  public static final String _URL_EXCHANGE = "https://exch.vendor.example/";

  // Field from build type: release
  // Время до начала следующего сценария
  public static final Long _TIMER_TO_NEXT_LOAD_SCENARIO = Long.parseLong("13");

  // Field from build type: release
  // Время до начала следующего сценария
  public static final Long _TIMER_TO_NEXT_LOAD_SCENARIO_LOCAL = Long.parseLong("8");

  // Field from build type: release
  // HTTP
  public static final int _HTTP_CONNECT_TIMEOUT = 4181;

  // Field from build type: release
  public static final int _HTTP_READ_TIMEOUT = 6100;
}
