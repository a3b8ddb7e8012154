/*
 * Looks up one key in the application's manifest meta-data through a shared instance. An unknown
 * package, an absent meta-data bundle or a missing key all give null. Any other value is turned
 * into text with String.valueOf, so numbers and booleans also come back as strings.
 */
package com.galtalix.platform.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AndroidUtils {

	private static AndroidUtils instance = new AndroidUtils();

	public static AndroidUtils instance() {
		return instance;
	}

	/**
	 * 读取application的meta-data，没有时返回null
	 */
	public String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// aapt把"1"这样的值存为Integer，getString会得到null
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
