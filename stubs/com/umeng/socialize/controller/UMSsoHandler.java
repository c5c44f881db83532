// Stand-in for the Umeng share and sign-in SDK, which no registry serves.
// Signs in through the platform's own app: an activity started for result, whose result ends it.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class UMSsoHandler {
	private final SHARE_MEDIA platform;
	private final int requestCode;
	private Activity activity;
	private AuthListener listener;

	protected UMSsoHandler(SHARE_MEDIA platform, int requestCode) {
		this.platform = platform;
		this.requestCode = requestCode;
	}

	void authorize(Activity activity, AuthListener listener) {
		this.activity = activity;
		this.listener = listener;
		activity.startActivityForResult(new Intent("com.umeng.socialize.sso." + platform.name()), requestCode);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if(listener == null) {
			return;
		}
		boolean authorized = resultCode == Activity.RESULT_OK;
		if(authorized) {
			UMInfoAgent.setOauthed(activity, platform);
		}
		AuthListener done = listener;
		listener = null;
		done.onComplete(platform, authorized);
	}
}
