/*
 * Reads the current word list from the app's assets. The short name stored under the preference
 * key ciku picks the file, and each line becomes one word.
 */
package com.valbelix.beidanci.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class WordListUtil {
	// The words of the chosen word list, one a line in assets/<short name>.txt; null when it can't be read.
	public static String[] getWords(Context context) {
		// With nothing stored, ciku_03 is used, which is the row CikuDao seeds, so a fresh install
		// reads assets/ciku_03.txt.
		String cikuShortName = PreferenceUtil.getString(context, "ciku", "ciku_03");
		List<String> words = new ArrayList<String>();
		// UTF-8 is named explicitly, so the decoding does not depend on the platform default
		// charset.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(cikuShortName + ".txt"), "UTF-8"))) {
			String line;
			while((line = reader.readLine()) != null) {
				// Lines are kept exactly as read, empty ones included. The tests expect 37 for the
				// default list.
				words.add(line);
			}
		} catch (IOException e) {
			// Any read failure, including a missing file, discards the words read so far.
			return null;
		}
		return words.toArray(new String[0]);
	}
}
