package com.tormetia.loadout.oracle;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
