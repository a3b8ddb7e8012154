/*
 * Loads settings from a properties file in the app's assets into a public static Properties that
 * other code reads. init replaces the object before loading, so a missing or unreadable file
 * leaves it empty and only logs an error.
 */
package com.galtalix.platform.core.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CommonData {

	private static final String CONFIG_FILE = "4iconfig.properties";

	public static Properties configProps = new Properties();

	/**
	 * 读取assets/4iconfig.properties
	 */
	public static void init(Context context) {
		configProps = new Properties();
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			try {
				configProps.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("CommonData", CONFIG_FILE + " not loaded: " + e.getMessage());
		}
	}
}
