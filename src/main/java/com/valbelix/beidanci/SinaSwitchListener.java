/*
 * Handles the share switches. Checking a switch whose platform has no stored authorization asks
 * the fragment to authorize it, and passes the switch along so a failure can turn it back off. The
 * platform defaults to Sina.
 */
package com.valbelix.beidanci;

import android.widget.CompoundButton;

import com.valbelix.beidanci.view.SwitchButton;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMInfoAgent;

// Turning the switch on while its platform is not authorized starts the authorization.
public class SinaSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final FragmentShare fragment;
	private final SHARE_MEDIA media;

	public SinaSwitchListener(FragmentShare fragment) {
		this(fragment, SHARE_MEDIA.SINA);
	}

	/**
	 * Protected so that a subclass can pick the platform, as RenrenSwitchListener does.
	 */
	protected SinaSwitchListener(FragmentShare fragment, SHARE_MEDIA media) {
		this.fragment = fragment;
		this.media = media;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Unchecking, or checking an already authorized platform, does nothing. The cast below
		// needs the switch to be a SwitchButton.
		if(isChecked && !UMInfoAgent.isOauthed(fragment.context, media)) {
			fragment.verifyOauth((SwitchButton) button, media);
		}
	}
}
