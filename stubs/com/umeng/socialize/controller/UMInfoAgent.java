// Stand-in for the Umeng share and sign-in SDK, which no registry serves.
// The authorized platforms are kept in shared preferences, so they outlast a restart of the app.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMInfoAgent {
	private static SharedPreferences record(Context context) {
		return context.getSharedPreferences("umeng_socialize_oauth", Context.MODE_PRIVATE);
	}

	public static boolean isOauthed(Context context, SHARE_MEDIA platform) {
		return record(context).getBoolean(platform.name(), false);
	}

	static void setOauthed(Context context, SHARE_MEDIA platform) {
		record(context).edit().putBoolean(platform.name(), true).apply();
	}
}
