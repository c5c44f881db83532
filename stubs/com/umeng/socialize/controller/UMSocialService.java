// Stand-in for the Umeng share and sign-in SDK, which no registry serves.
// Posts are written to the log under the tag "UMSocialService", one line a platform.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.UMShareMsg;

public class UMSocialService {
	private static SocializeConfig globalConfig = new SocializeConfig();

	// The global config, shared by every service.
	public SocializeConfig getConfig() {
		return globalConfig;
	}

	public void setGlobalConfig(SocializeConfig config) {
		globalConfig = config;
	}

	// SINA signs in through its SSO handler when the config has one; any other platform is authorized at once.
	public void doOauthVerify(Context context, SHARE_MEDIA platform, AuthListener listener) {
		listener.onStart(platform);
		UMSsoHandler sso = globalConfig.getSinaSsoHandler();
		if(platform == SHARE_MEDIA.SINA && sso != null) {
			sso.authorize((Activity) context, listener);
			return;
		}
		UMInfoAgent.setOauthed(context, platform);
		listener.onComplete(platform, true);
	}

	// Each authorized platform gets a non-empty text; the others refuse it.
	public void postShareMulti(Context context, UMShareMsg msg, PostListener listener, SHARE_MEDIA... platforms) {
		// No network request is made here, unlike the Umeng service, which sends the post to each
		// platform.
		for(SHARE_MEDIA platform : platforms) {
			boolean sent = msg.text != null && !msg.text.isEmpty() && UMInfoAgent.isOauthed(context, platform);
			if(sent) {
				Log.i("UMSocialService", platform + ": " + msg.text);
			}
			listener.onComplete(platform, sent);
		}
	}
}
