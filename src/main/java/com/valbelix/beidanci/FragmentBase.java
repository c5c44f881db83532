package com.valbelix.beidanci;

import android.app.Fragment;

import com.valbelix.beidanci.util.Session;

public class FragmentBase extends Fragment {
	protected Session session;
}
