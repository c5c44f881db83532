/*
 * Links one authorization to the share screen. onStart shows the fragment's shared progressDialog
 * and onComplete dismisses it, so each start needs a completion to close it. The switch given here
 * is the one that gets reset.
 */
package com.valbelix.beidanci;

import com.valbelix.beidanci.view.SwitchButton;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.AuthListener;

// Shows the progress dialog while the authorization runs; turns the switch off when it fails.
public class OauthVerifyListener implements AuthListener {
	private final FragmentShare fragment;
	private final SwitchButton button;

	public OauthVerifyListener(FragmentShare fragment, SwitchButton button) {
		this.fragment = fragment;
		this.button = button;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
		fragment.progressDialog.show();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, boolean authorized) {
		fragment.progressDialog.dismiss();
		// Success leaves the switch as it is; recording the authorization is left to the SDK, not
		// done here.
		if(!authorized) {
			button.setChecked(false);
		}
	}
}
