/*
 * Turns a post outcome into a short toast on the share fragment's context. It is called once per
 * platform, so a post to several platforms gives several toasts.
 */
package com.valbelix.beidanci;

import com.valbelix.beidanci.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.PostListener;

// Tells by a toast whether the post went out.
public class ShareCallback implements PostListener {
	private final FragmentShare fragment;

	public ShareCallback(FragmentShare fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, boolean sent) {
		ToastUtil.show(fragment.context, sent ? R.string.share_success : R.string.share_failed);
	}
}
