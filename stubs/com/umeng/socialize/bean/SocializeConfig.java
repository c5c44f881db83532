// Stand-in for the Umeng share and sign-in SDK, which no registry serves.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.UMSsoHandler;

public class SocializeConfig {
	private UMSsoHandler sinaSsoHandler;

	// The stand-in serves every SHARE_MEDIA.
	public void setPlatforms(SHARE_MEDIA... platforms) {
	}

	public void setSinaSsoHandler(UMSsoHandler handler) {
		sinaSsoHandler = handler;
	}

	public UMSsoHandler getSinaSsoHandler() {
		return sinaSsoHandler;
	}
}
