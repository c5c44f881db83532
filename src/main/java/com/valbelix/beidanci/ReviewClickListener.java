/*
 * A dialog-button handler that opens a second dialog listing every word of the current list. The
 * words are read from assets again on each click.
 */
package com.valbelix.beidanci;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valbelix.beidanci.util.WordListUtil;

// Starts the review: the words of the chosen word list, to go over.
public class ReviewClickListener implements DialogInterface.OnClickListener {
	private final FragmentShare fragment;

	public ReviewClickListener(FragmentShare fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The items get no click listener, so picking a word runs none of this code.
		new AlertDialog.Builder(fragment.context)
		.setTitle("复习")
		.setItems(WordListUtil.getWords(fragment.context), null)
		.show();
	}
}
