// Stand-in for the Umeng share and sign-in SDK, which no registry serves.
package com.umeng.socialize.bean;

/**
 * Umeng's enum lists many more platforms; this stub keeps only these two.
 */
public enum SHARE_MEDIA {
	SINA, RENREN
}
