/*
 * The same switch behaviour as the Sina listener, but bound to the Renren platform.
 */
package com.valbelix.beidanci;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class RenrenSwitchListener extends SinaSwitchListener {
	public RenrenSwitchListener(FragmentShare fragment) {
		super(fragment, SHARE_MEDIA.RENREN);
	}
}
