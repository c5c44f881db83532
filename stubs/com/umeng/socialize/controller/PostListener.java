// Stand-in for the Umeng share and sign-in SDK, which no registry serves.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

// Hears, for each platform of a post, whether it went out.
public interface PostListener {
	void onComplete(SHARE_MEDIA platform, boolean sent);
}
