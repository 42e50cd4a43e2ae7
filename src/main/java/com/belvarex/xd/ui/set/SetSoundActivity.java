/*
 * Settings screen with two toggles stored in the "chat_sound" preferences under the keys "sound"
 * and "brivate". Both default to true. Each tap flips one flag, saves it at once, and redraws that
 * row's checkbox icon.
 */
package com.belvarex.xd.ui.set;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;

/**
 * 设置声音和震动界面
 */
public class SetSoundActivity extends BaseActivity implements View.OnClickListener {
	private TextView msound_Tv = null, mbrivate_Tv = null, mtitle_Tv = null;
	private SharedPreferences msound_Sps = null;
	private boolean ifsound = true;
	private boolean ifbrivate = true;
	private Button mback_Btn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_sound);
		// Mode 0 is private. Both flags read as true until they are first saved.
		msound_Sps = getSharedPreferences("chat_sound", 0);
		ifsound = msound_Sps.getBoolean("sound", true);
		ifbrivate = msound_Sps.getBoolean("brivate", true);
		initView();
	}

	private void initView() {
		msound_Tv = (TextView) findViewById(R.id.set_sound_sound_tv);
		mbrivate_Tv = (TextView) findViewById(R.id.set_sound_brivate_tv);
		mtitle_Tv = (TextView) findViewById(R.id.title_tv);
		mtitle_Tv.setText("声音与震动");
		setTrueOrFalse(msound_Tv, ifsound);
		setTrueOrFalse(mbrivate_Tv, ifbrivate);

		mback_Btn = (Button) findViewById(R.id.back_btn);
		mback_Btn.setVisibility(View.VISIBLE);
		findViewById(R.id.back_line_vw).setVisibility(View.VISIBLE);
		msound_Tv.setOnClickListener(this);
		mbrivate_Tv.setOnClickListener(this);
		mback_Btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_sound_sound_tv:
			// Flips the flag and saves it with commit, which writes synchronously before the icon
			// is updated.
			ifsound = ifsound == true ? false : true;
			SharedPreferences.Editor edit = msound_Sps.edit();
			edit.putBoolean("sound", ifsound);
			edit.commit();
			setTrueOrFalse(msound_Tv, ifsound);
			break;
		case R.id.set_sound_brivate_tv:
			ifbrivate = ifbrivate == true ? false : true;
			SharedPreferences.Editor editbri = msound_Sps.edit();
			editbri.putBoolean("brivate", ifbrivate);
			editbri.commit();
			setTrueOrFalse(mbrivate_Tv, ifbrivate);
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Shows the state as a checked or default checkbox icon at the right end of the text.
	 */
	private void setTrueOrFalse(TextView tv, boolean ifTrue) {
		Drawable drawable = null;
		if (ifTrue) {
			drawable = getResources().getDrawable(
					R.drawable.contact_heart_checkbox_checked);
		} else {
			drawable = getResources().getDrawable(
					R.drawable.contact_heart_checkbox_default);
		}
		// setCompoundDrawables uses the drawable's own bounds, so without this call the icon has
		// zero size and does not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv.setCompoundDrawables(null, null, drawable, null);
	}
}
