/*
 * Robolectric tests that launch MainActivity and drive the share screen through its views. They
 * check preferences, toasts, dialogs and the log lines that the Umeng stub writes. Each test seeds
 * preferences first and then starts the activity. Calling start() again builds a fresh activity
 * over the same stored state, which acts as a restart. Clicks are followed by idling the main
 * looper, so that posted work such as dialogs and toasts has run before the assertions.
 */
package com.valbelix.beidanci;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * One hour in milliseconds: 25 * HOUR is just over a day, and 49 * HOUR is just over two.
	 */
	private static final long HOUR = 3600 * 1000;

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private Activity start() {
		// setup() runs the activity through create, start and resume, so the fragment's views
		// exist once this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Without idling, work posted to the main looper, such as showing a dialog or toast, would
		// not have run yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertToast(Activity activity, int id) {
		assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
	}

	private CompoundButton sina(Activity activity) {
		return activity.findViewById(R.id.isPostSina);
	}

	/**
	 * Takes the intent that the Sina SSO handler started for a result and feeds a result back to
	 * it. That result reaches the fragment through MainActivity.onActivityResult. It only works
	 * after a Sina authorization request has been started.
	 */
	private void finishSina(Activity activity, int resultCode) {
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, resultCode, null);
	}

	// The share text must be the string pieces (ids) and values in order, with colour and size spans on the numbers.
	private void assertShareText(Activity activity, Object... parts) {
		Spanned text = ((EditText) activity.findViewById(R.id.share_text)).getText();
		StringBuilder expected = new StringBuilder();
		List<String> values = new ArrayList<String>();
		for(Object part : parts) {
			expected.append(part instanceof Integer ? activity.getString((Integer) part) : part);
			// A string made only of digits, dots and percent signs counts as a value. So 3 and
			// 14.87% count, while 大学英语四级 does not and is expected to carry no span.
			if(part instanceof String && ((String) part).matches("[0-9.%]+")) {
				values.add((String) part);
			}
		}
		assertEquals(expected.toString(), text.toString());
		// Each span type must cover exactly the values, in the same order and with no extra spans.
		for(Class<?> type : Arrays.asList(ForegroundColorSpan.class, AbsoluteSizeSpan.class)) {
			List<String> spanned = new ArrayList<String>();
			for(Object span : text.getSpans(0, text.length(), type)) {
				spanned.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
			}
			assertEquals(values, spanned);
		}
	}

	@Test
	public void startsWithShareScreen() {
		Activity activity = start();
		assertTrue(activity.findViewById(R.id.share_text) instanceof EditText);
		assertEquals(activity.getString(R.string.share_sina), sina(activity).getText().toString());
		assertNotNull(activity.findViewById(R.id.isPostRenren));
		assertNotNull(activity.findViewById(R.id.share_full));
	}

	@Test
	public void shareTextHighlightsTheNumbers() {
		// A stored count of 2, last punched 25 hours ago, with no unlocks, is expected to give the
		// ineffective wording with 3 and 0. The 37 matches the number of review items that
		// unfinishedTaskPromptsReview expects.
		prefs().edit().putInt("punch_card", 2).putLong("punch_card_time", System.currentTimeMillis() - 25 * HOUR).commit();
		assertShareText(start(), R.string.share_full_ineffective_punchcard, "3", R.string.share_full_ineffective_unlock,
				"0", R.string.share_full_ineffective_stand, "大学英语四级", R.string.share_full_ineffective_type, "37",
				R.string.share_full_ineffective_end);
		// The same punch state plus 10 unlocks today is expected to switch to the effective
		// wording, which adds a percentage value.
		prefs().edit().putInt("day_unlock_count", 10).commit();
		assertShareText(start(), R.string.share_full_effective_punchcard, "3", R.string.share_full_effective_unlock, "10",
				R.string.share_full_effective_remember, "14.87%", R.string.share_full_effective_type, "大学英语四级",
				R.string.share_full_effective_word, "37", R.string.share_full_effective_end);
	}

	@Test
	public void renrenSwitchAuthorizesAndStaysOnAfterRestart() {
		// Renren has no SSO handler, so the stub authorizes it at once, and the dialog is already
		// dismissed by the time the click returns.
		click(start(), R.id.isPostRenren);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A newly started activity still shows the switch on, so the authorization outlasts a
		// restart.
		assertTrue(((CompoundButton) start().findViewById(R.id.isPostRenren)).isChecked());
	}

	@Test
	public void sinaSwitchAuthorizesThroughSso() {
		Activity activity = start();
		click(activity, R.id.isPostSina);
		// The dialog stays up while the SSO activity is pending.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A cancelled result must turn the switch back off and close the dialog.
		finishSina(activity, Activity.RESULT_CANCELED);
		assertFalse(sina(activity).isChecked());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		click(activity, R.id.isPostSina);
		// The second attempt starts a new request with the Sina handler's request code.
		assertEquals(64132, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
		finishSina(activity, Activity.RESULT_OK);
		assertTrue(sina(activity).isChecked());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After an OK result the switch stays on across a restart, because the authorization was
		// stored.
		assertTrue(sina(start()).isChecked());
	}

	@Test
	public void unfinishedTaskPromptsReview() {
		// Without is_task_finished, sharing shows the task_full_hint prompt instead of punching,
		// and the count of 4 is left alone.
		prefs().edit().putInt("punch_card", 4).commit();
		Activity activity = start();
		click(activity, R.id.share_full);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.task_full_hint), shadowOf(prompt).getMessage().toString());
		assertEquals(4, prefs().getInt("punch_card", 0));

		// The positive button opens the review list: 37 words from the default list, starting with
		// abandon.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog review = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("复习", review.getTitle().toString());
		assertEquals(37, review.getItems().length);
		assertEquals("abandon", review.getItems()[0].toString());
	}

	@Test
	public void punchCardStreakRule() {
		prefs().edit().putBoolean("is_task_finished", true).commit();
		Activity activity = start();
		// Each round stores a count of 5, last punched 49, 25 or 1 hour ago. The expected counts
		// are 1, 6 and 5 respectively.
		long[] ages = {49 * HOUR, 25 * HOUR, HOUR};
		int[] counts = {1, 6, 5};
		for(int i = 0; i < ages.length; i++) {
			// before is taken ahead of the click, so a timestamp written during the click compares
			// at or above it.
			long before = System.currentTimeMillis();
			prefs().edit().putInt("punch_card", 5).putLong("punch_card_time", before - ages[i]).commit();
			click(activity, R.id.share_full);
			assertEquals(counts[i], prefs().getInt("punch_card", 0));
			// Only the first two rounds are expected to move punch_card_time forward; the round
			// within the hour leaves it unchanged.
			assertEquals(i < 2, prefs().getLong("punch_card_time", 0) >= before);
			assertToast(activity, i < 2 ? R.string.share_punchcard : R.string.share_punchcard_ineffective);
		}
	}

	@Test
	public void postsTheFieldToAuthorizedPlatforms() {
		Activity activity = start();
		// Sina is authorized first so the post goes to it, and is_task_finished makes the share
		// button post rather than prompt.
		click(activity, R.id.isPostSina);
		finishSina(activity, Activity.RESULT_OK);
		prefs().edit().putBoolean("is_task_finished", true).commit();
		EditText field = activity.findViewById(R.id.share_text);
		click(activity, R.id.share_full);
		// The stub logs one line per sent platform, in the form "SINA: " followed by the text.
		assertEquals("SINA: " + field.getText(), ShadowLog.getLogsForTag("UMSocialService").get(0).msg);
		assertToast(activity, R.string.share_success);

		// The stub refuses an empty text, so the toast reports failure and nothing is logged.
		field.setText("");
		click(activity, R.id.share_full);
		assertToast(activity, R.string.share_failed);

		field.setText("hello");
		// With Sina off, nothing is posted, so the log still holds only the first line.
		sina(activity).setChecked(false);
		click(activity, R.id.share_full);
		assertEquals(1, ShadowLog.getLogsForTag("UMSocialService").size());
		assertToast(activity, R.string.share_punchcard_ineffective);
	}
}
