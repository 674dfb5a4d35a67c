package com.zendanix.uuuo.wdxy;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
