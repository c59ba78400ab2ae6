package com.evdatix.zhuweishang.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
