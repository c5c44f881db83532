/*
 * An empty subclass of android.app.Fragment that adds nothing of its own.
 */
package com.valbelix.beidanci;

import android.app.Fragment;

public class FragmentBase extends Fragment {
}
