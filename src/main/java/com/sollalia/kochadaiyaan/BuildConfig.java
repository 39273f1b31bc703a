package com.sollalia.kochadaiyaan;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
