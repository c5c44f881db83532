// Stand-in for the Umeng share and sign-in SDK, which no registry serves.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

// Hears an authorization: its start, then whether the platform was authorized.
public interface AuthListener {
	void onStart(SHARE_MEDIA platform);

	void onComplete(SHARE_MEDIA platform, boolean authorized);
}
