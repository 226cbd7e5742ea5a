package com.bralabex.gksq.ui;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
