package com.minerix.notepad.txt;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.minerix.notepad.txt";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.5.3";
  public static final int VERSION_CODE = 38;
}
