/*
 * Hosts the share screen as the activity's whole content and hands activity results on to it. The
 * fragment is added once, on a first launch, and every result goes to whatever fragment sits in
 * android.R.id.content.
 */
package com.valbelix.beidanci;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState == null) {
			// After a recreation the fragment manager restores the fragment itself, so a second
			// replace would throw away its restored state.
			getFragmentManager().beginTransaction().replace(android.R.id.content, new FragmentShare()).commit();
		}
	}

	// The Sina SSO authorization is started from this Activity: its result goes on to the share screen.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getFragmentManager().findFragmentById(android.R.id.content).onActivityResult(requestCode, resultCode, data);
	}
}
