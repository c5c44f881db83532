/*
 * Builds a share screen. On resume it sets two platform switches from the stored authorization
 * state, then fills an editable field with a styled summary: a punch-card count, an unlock count,
 * an optional percentage, the current Ciku's name and a word count. Tapping the share button first
 * requires the day's task to be finished. It then updates a punch-card count kept in preferences
 * under "punch_card" and "punch_card_time", and posts the field's text to each platform that is
 * switched on and authorized. onCreate sets the context that the other methods use, so it must run
 * first.
 */
package com.valbelix.beidanci;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valbelix.beidanci.db.CikuDao;
import com.valbelix.beidanci.util.PreferenceUtil;
import com.valbelix.beidanci.util.TimeUtil;
import com.valbelix.beidanci.util.ToastUtil;
import com.valbelix.beidanci.util.WordListUtil;
import com.valbelix.beidanci.entity.Ciku;
import com.valbelix.beidanci.view.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.text.DecimalFormat;

/**
 * Also handles its own share-button clicks. Every listener object it builds (OauthVerifyListener,
 * ReviewClickListener, ShareCallback and the two switch listeners) is given this instance.
 */
public class FragmentShare extends FragmentBase implements View.OnClickListener {
	/**
	 * Set from the SDK's authorization state on every resume. onClick posts to a platform only
	 * when its switch is on and the platform is still authorized.
	 */
	SwitchButton sinaSwitch;
	SwitchButton renrenSwitch;
	
	ProgressDialog progressDialog;
	/**
	 * The hosting activity, captured in onCreate. It is null until then, and every preference,
	 * toast, dialog and SDK call here depends on it.
	 */
	Context context;
	
	/**
	 * Filled in onResume. onClick sends whatever the field holds at tap time, including any edits
	 * the user made.
	 */
	private EditText shareText;
	
	/**
	 * Previews the count for the summary text without writing anything. It returns the stored
	 * count, plus one when more than 24 hours (86,400,000 ms) have passed since the last punch.
	 * With no stored time, the default 0 makes a fresh install show 0 + 1 = 1.
	 */
	private int getPunchCardCount() {
		int punchCardCount = PreferenceUtil.getInt(context, "punch_card", 0);
		long punchCardTime = PreferenceUtil.getLong(context, "punch_card_time", 0l);
		if(TimeUtil.now() - punchCardTime > 24*3600*1000) {
			punchCardCount += 1;
		}
		return punchCardCount;
	}

	// Starts the OAuth authorization for the given platform.
	void verifyOauth(SwitchButton button, SHARE_MEDIA media) {
		UMServiceFactory.getUMSocialService(getString(R.string.app_name), RequestType.SOCIAL)
				.doOauthVerify(context, media, new OauthVerifyListener(this, button));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Looks the controller up by the app-name descriptor, the same way verifyOauth and onClick
		// do. The result goes to the controller's Sina SSO handler only when one exists and the
		// request code matches.
		UMSocialService controller =
		        UMServiceFactory.getUMSocialService(getString(R.string.app_name), RequestType.SOCIAL);
		UMSsoHandler sinaHandler = controller.getConfig().getSinaSsoHandler();
		// request code of the Sina SSO authorization
		if(sinaHandler != null && requestCode == 64132) {
			sinaHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_full:
			// If the task is unfinished, shows a dialog whose positive button goes to review and
			// returns. In that case neither the punch-card update nor the sharing below runs.
			if(!PreferenceUtil.getBoolean(context, "is_task_finished", false)) {
				AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage(getString(R.string.task_full_hint))
				.setPositiveButton("复习", new ReviewClickListener(this))
				.setNegativeButton(R.string.cancel, null)
				.create();
				dialog.show();
				return;
			}
			// Compares the elapsed milliseconds since the last punch. Over two days restarts the
			// count at 1; over one day adds one; otherwise nothing is stored. Example: 30 hours
			// adds one, 50 hours resets to 1, and 10 hours or exactly 24 hours only shows the
			// ineffective toast. A stored time of 0 falls into the first branch. Both products fit
			// in an int, the larger being 172,800,000.
			long punchCardTime = PreferenceUtil.getLong(context, "punch_card_time", 0l);
			long currentTime = TimeUtil.now();
			if(currentTime - punchCardTime > 2*24*3600*1000) {
				PreferenceUtil.putInt(context, "punch_card", 1);
				PreferenceUtil.putLong(context, "punch_card_time", currentTime);
				ToastUtil.show(context, R.string.share_punchcard);
			} else if(currentTime - punchCardTime > 24*3600*1000) {
				int count = PreferenceUtil.getInt(context, "punch_card", 0);
				PreferenceUtil.putInt(context, "punch_card", count + 1);
				PreferenceUtil.putLong(context, "punch_card_time", currentTime);
				ToastUtil.show(context, R.string.share_punchcard);
			} else {
				ToastUtil.show(context, R.string.share_punchcard_ineffective);
			}
			
			// Logged on every tap that passes the task check, whether or not the punch counted and
			// whether or not anything is posted.
			MobclickAgent.onEvent(context, "click_share");
			// A platform is chosen only when its switch is on and it is authorized. If neither
			// qualifies, nothing is posted and no ShareCallback is created.
			boolean isPostSina = false;
			boolean isPostRenren = false;
			if(sinaSwitch.isChecked() && UMInfoAgent.isOauthed(context, SHARE_MEDIA.SINA)) {
				isPostSina = true;
			}
			if(renrenSwitch.isChecked() && UMInfoAgent.isOauthed(context, SHARE_MEDIA.RENREN)) {
				isPostRenren = true;
			}
			if(isPostSina || isPostRenren) {
				UMSocialService controller = UMServiceFactory.getUMSocialService(getString(R.string.app_name), RequestType.SOCIAL);
				UMShareMsg shareMsg = new UMShareMsg();
				shareMsg.text = shareText.getText().toString();
				ShareCallback listener = new ShareCallback(this);
				// A single postShareMulti call is made with one or both chosen platforms, all
				// sharing the same message and listener.
				if(isPostSina && isPostRenren) {
					controller.postShareMulti(context, shareMsg, listener, SHARE_MEDIA.SINA, SHARE_MEDIA.RENREN);
				} else if(isPostSina) {
					controller.postShareMulti(context, shareMsg, listener, SHARE_MEDIA.SINA);
				} else {
					controller.postShareMulti(context, shareMsg, listener, SHARE_MEDIA.RENREN);
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Global SDK setup under its own descriptor. It limits platforms to Sina and Renren and
		// registers a Sina SSO handler, and it repeats on every fragment creation.
		UMSocialService mSocialService = UMServiceFactory.getUMSocialService("全局设置", RequestType.SOCIAL);
		SocializeConfig socializeConfig = new SocializeConfig();
		socializeConfig.setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.RENREN);
		socializeConfig.setSinaSsoHandler(new SinaSsoHandler());
		mSocialService.setGlobalConfig(socializeConfig);
		
		context = getActivity();
		
		// Created once per fragment creation and given the account-verify message.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.account_verify));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sets the switch and shareText fields that onResume and onClick read, so this must run
		// before either of them.
		View view = inflater.inflate(R.layout.fragment_share, null);
		view.findViewById(R.id.share_full).setOnClickListener(this);
		sinaSwitch = view.findViewById(R.id.isPostSina);
		renrenSwitch = view.findViewById(R.id.isPostRenren);
		sinaSwitch.setOnCheckedChangeListener(new SinaSwitchListener(this));
		renrenSwitch.setOnCheckedChangeListener(new RenrenSwitchListener(this));
		shareText = view.findViewById(R.id.share_text);
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Re-syncs both switches with the SDK on each resume, so an authorization granted or
		// revoked while away shows up on return.
		sinaSwitch.setChecked(UMInfoAgent.isOauthed(context, SHARE_MEDIA.SINA));
		renrenSwitch.setChecked(UMInfoAgent.isOauthed(context, SHARE_MEDIA.RENREN));
		
		// The template depends on unlockCount. A value of 0 picks the "ineffective" strings and
		// leaves out the percentage; any other value picks the "effective" strings and adds it. A
		// null word array counts as 0 words.
		int unlockCount = PreferenceUtil.getInt(context, "day_unlock_count", 0);
		String[] words = WordListUtil.getWords(context);
		int wordCount = 0;
		if(words != null) {
			wordCount = words.length;
		}
		String punchcardText;
		String unlockText;
		double exp;
		String standText;
		String typeText;
		String wordText;
		String endText;

		SpannableStringBuilder style=new SpannableStringBuilder();  
		// Reads the current Ciku short name, falling back to ciku_03. Its name appears in both
		// templates.
		String cikuShortName = PreferenceUtil.getString(getActivity(), "ciku", "ciku_03");
		CikuDao cikuDao = CikuDao.getInstance(getActivity());
		Ciku ciku = cikuDao.getCiku(cikuShortName);
		if(unlockCount == 0) {
			punchcardText = getString(R.string.share_full_ineffective_punchcard);
			unlockText = getString(R.string.share_full_ineffective_unlock);
			standText = getString(R.string.share_full_ineffective_stand);
			typeText = getString(R.string.share_full_ineffective_type);
			endText = getString(R.string.share_full_ineffective_end);
			
			String punchcardCount = String.valueOf(getPunchCardCount());
			String sunlockCount = "0";
			String type = ciku.name;
			String word = String.valueOf(wordCount);
			
			// Span offsets are summed from string lengths before appending, so each sum must
			// follow the exact append order below. Example: a 6-character punchcardText and count
			// "12" give begin 6 and a highlight over [6, 8). p1 skips "12" and unlockText to reach
			// the unlock count. p2 then skips that count, standText, type and typeText to reach
			// the word count.
			int begin;
			int p1, p2;
			begin = punchcardText.length();
			p1 = begin + punchcardCount.length() + unlockText.length();
			p2 = p1 + sunlockCount.length() + standText.length() + type.length() + typeText.length();
			
	        style.append(punchcardText);
	        style.append(punchcardCount);
	        style.append(unlockText);
	        style.append(sunlockCount);
	        style.append(standText);
	        style.append(type);
	        style.append(typeText);
	        style.append(word);
	        style.append(endText);
	        // Each highlighted range gets its own span objects, because setting one span object
	        // again moves it rather than adding a second range. INCLUSIVE_INCLUSIVE makes text
	        // typed at a highlight's edge take the same color and size.
	        ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.share_text_color));   
	        AbsoluteSizeSpan textSpan1 = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.share_text_size));
	        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.share_text_color));
	        AbsoluteSizeSpan textSpan2 = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.share_text_size));
	        ForegroundColorSpan blueSpan4 = new ForegroundColorSpan(getResources().getColor(R.color.share_text_color));
	        AbsoluteSizeSpan textSpan4 = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.share_text_size));
	        style.setSpan(blueSpan1, begin, begin+punchcardCount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        style.setSpan(textSpan1, begin, begin+punchcardCount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        style.setSpan(blueSpan2, p1, p1+sunlockCount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        style.setSpan(textSpan2, p1, p1+sunlockCount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        style.setSpan(blueSpan4, p2, p2+word.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        style.setSpan(textSpan4, p2, p2+word.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} else {
			punchcardText = getString(R.string.share_full_effective_punchcard);
			unlockText = getString(R.string.share_full_effective_unlock);
			standText = getString(R.string.share_full_effective_remember);
			typeText = getString(R.string.share_full_effective_type);
			wordText = getString(R.string.share_full_effective_word);
			endText = getString(R.string.share_full_effective_end);
			
			String punchcardCount = String.valueOf(getPunchCardCount());
			String sunlockCount = String.valueOf(unlockCount);
			float rate = 26.4f;
			// Logistic curve of the unlock count: standCount is 1/(1+exp), so it rises with
			// unlockCount and equals 50.00% at 26.4. For unlockCount 10, exp is about 5.72, giving
			// 14.87%. DecimalFormat "0.00%" multiplies by 100 and keeps two decimals.
			exp = Math.exp(4*(rate - unlockCount) / Math.sqrt(2*Math.PI) / 15);
			DecimalFormat percent = new DecimalFormat("0.00%");
			String standCount = percent.format(1.0 - exp / (1.0 + exp));
			String type = ciku.name;
			String word = String.valueOf(wordCount);
			
			// Same offset scheme with one more range. p2 lands on the percentage, and p3 skips the
			// percentage, typeText, type and wordText to reach the word count, matching the append
			// order.
			int begin;
			int p1, p2, p3;
			begin = punchcardText.length();
			p1 = begin + punchcardCount.length() + unlockText.length();
			p2 = p1 + sunlockCount.length() + standText.length();
			p3 = p2 + standCount.length() + typeText.length() + type.length() + wordText.length();
			
	        style.append(punchcardText);
	        style.append(punchcardCount);
	        style.append(unlockText);
	        style.append(sunlockCount);
	        style.append(standText);
	        style.append(standCount);
	        style.append(typeText);
	        style.append(type);
	        style.append(wordText);
	        style.append(word);
	        style.append(endText);
	        ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.share_text_color));   
	        AbsoluteSizeSpan textSpan1 = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.share_text_size));
	        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.share_text_color));
	        AbsoluteSizeSpan textSpan2 = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.share_text_size));
	        ForegroundColorSpan blueSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.share_text_color));
	        AbsoluteSizeSpan textSpan3 = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.share_text_size));
	        ForegroundColorSpan blueSpan5 = new ForegroundColorSpan(getResources().getColor(R.color.share_text_color));
	        AbsoluteSizeSpan textSpan5 = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.share_text_size));
	        style.setSpan(blueSpan1, begin, begin+punchcardCount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        style.setSpan(textSpan1, begin, begin+punchcardCount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        style.setSpan(blueSpan2, p1, p1+sunlockCount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        style.setSpan(textSpan2, p1, p1+sunlockCount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        style.setSpan(blueSpan3, p2, p2+standCount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        style.setSpan(textSpan3, p2, p2+standCount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        style.setSpan(blueSpan5, p3, p3+word.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        style.setSpan(textSpan5, p3, p3+word.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		
		// Overwrites any earlier user edits with the fresh summary on every resume, then takes
		// focus off the field.
		shareText.setText(style);
		shareText.clearFocus();
	}
}
