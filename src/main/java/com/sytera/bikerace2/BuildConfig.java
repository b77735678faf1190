package com.sytera.bikerace2;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
