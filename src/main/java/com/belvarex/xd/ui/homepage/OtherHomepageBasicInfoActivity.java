/*
 * Shows another user's basic profile, built entirely from string extras in the launching Intent.
 * onCreate calls initView and then initData. initView binds the top bar and the text views.
 * initData reads the extras and fills each field, using "未填写" for blank optional values. When the
 * "finished" value is below 51, it also shows an invite link. Clicking that link either sends an
 * invite message on a background thread or opens the register/login dialog. loginReturn re-runs
 * initData after a login, unless the profile turns out to be the user's own.
 */
package com.belvarex.xd.ui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.IntentUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.MessageControl;
import com.umeng.analytics.MobclickAgent;

/**
 * 他的基本资料主界面
 */
public class OtherHomepageBasicInfoActivity extends BaseActivity {

	private TextView mIsVideo_Tv, mSex_Tv, mAge_Tv, mAddress_Tv, mScore_Tv,
			mHeight_Tv, mBlood_Tv, mMarry_Tv, mJob_Tv, mSalary_Tv, mSchool_Tv;
	/** 邀请他完善个人资料 */
	private TextView mInvite_Tv;
	
	/** 当前个人中心Id */
	private String mNowUidStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otherhomepage_basic_info);

		// initData writes into the views that initView looks up, so initView must run first.
		initView();
		initData();
	}

	private void initView() {
		getTopBar();
		mBack_Btn.setVisibility(View.VISIBLE);
		mTitle_Tv.setText("个人基本资料");
		mBack_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mIsVideo_Tv = (TextView) findViewById(R.id.otherhomepage_basic_isvideo_tv);
		mSex_Tv = (TextView) findViewById(R.id.otherhomepage_basic_sex_tv);
		mAge_Tv = (TextView) findViewById(R.id.otherhomepage_basic_age_tv);
		mAddress_Tv = (TextView) findViewById(R.id.otherhomepage_basic_address_tv);
		mScore_Tv = (TextView) findViewById(R.id.otherhomepage_basic_look_score_tv);
		mHeight_Tv = (TextView) findViewById(R.id.otherhomepage_basic_height_tv);
		mBlood_Tv = (TextView) findViewById(R.id.otherhomepage_basic_blood_tv);
		mMarry_Tv = (TextView) findViewById(R.id.otherhomepage_basic_marry_tv);
		mJob_Tv = (TextView) findViewById(R.id.otherhomepage_basic_job_tv);
		mSalary_Tv = (TextView) findViewById(R.id.otherhomepage_basic_salary_tv);
		mSchool_Tv = (TextView) findViewById(R.id.otherhomepage_basic_school_tv);
		mInvite_Tv = (TextView) findViewById(R.id.otherhomepage_basic_info_invite_tv);
	}

	private void initData() {
		Intent intent = getIntent();
		String isVideoStr = intent.getStringExtra("is_video");
		String ageStr = intent.getStringExtra("age");
		String starStr = intent.getStringExtra("star");
		String sexStr = intent.getStringExtra("sex");
		String addressStr = intent.getStringExtra("address");
		String scoreStr = intent.getStringExtra("score");
		String heightStr = intent.getStringExtra("height");
		String bloodStr = intent.getStringExtra("blood");
		String marryStr = intent.getStringExtra("marry");
		String jobStr = intent.getStringExtra("job");
		String salaryStr = intent.getStringExtra("salary");
		String schoolStr = intent.getStringExtra("school");
		mNowUidStr = intent.getStringExtra("uid");
		// The "finished" extra is parsed with 0 as the fallback argument to CommFuc.parseInt.
		int finished = CommFuc.parseInt(
				intent.getStringExtra("finished"), 0);
		
		// The invite link stays hidden unless finished is below 51. When isVideoStr is "1", a hint
		// toast is shown as well.
		if(finished<51) {
			if(isVideoStr.equals("1")) {
				Toast.makeText(this, "邀请TA完善更多资料，方便进一步了解", Toast.LENGTH_SHORT).show();
			} 
			
			mInvite_Tv.setVisibility(View.VISIBLE);
			mInvite_Tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(OtherHomepageBasicInfoActivity.this, "xd117");
					// Only login_type 1 or 2 sends the invite. Any other value opens the
					// register/login dialog instead.
					if (StaticPool.login_type == 2
							|| StaticPool.login_type == 1) {
						Toast.makeText(OtherHomepageBasicInfoActivity.this, "邀请已发送", Toast.LENGTH_SHORT).show();
						inviteInfo();
					} else {
						CommFuc.registOrLoginDialog(OtherHomepageBasicInfoActivity.this, 1);
					}
				}
			});
		}

		// A sex value of "1" shows "女". Every other value shows "男".
		mSex_Tv.setText(sexStr.equals("1") ? "女" : "男");
		// No placeholder is used here: age "25" and star "X" become "25岁 X".
		mAge_Tv.setText(ageStr + "岁 " + starStr);
		mAddress_Tv.setText(StringUtils.isEmpty(addressStr) ? "未填写"
				: addressStr);
		mScore_Tv.setText(scoreStr + "分");
		mHeight_Tv.setText(StringUtils.isEmpty(heightStr) ? "未填写" : heightStr);
		// Because of operator precedence, "型" is appended only to a non-empty value, so "A" shows
		// "A型" and blank shows "未填写".
		mBlood_Tv.setText(StringUtils.isEmpty(bloodStr) ? "未填写" : bloodStr
				+ "型");
		mMarry_Tv.setText(StringUtils.isEmpty(marryStr) ? "未填写" : marryStr);
		mJob_Tv.setText(StringUtils.isEmpty(jobStr) ? "未填写" : jobStr);
		mSalary_Tv
				.setText(StringUtils.isEmpty(salaryStr) ? "未填写" : salaryStr);
		mSchool_Tv
				.setText(StringUtils.isEmpty(schoolStr) ? "未填写" : schoolStr);
	}

	/** 完善资料邀请 */
	private void inviteInfo() {
		// The send runs off the UI thread and its result is not read. The "邀请已发送" toast is shown
		// by the click handler before this thread starts.
		new Thread() {
			public void run() {
				super.run();
				MessageControl.messageSendInviteMsg(CommFuc.getUid(OtherHomepageBasicInfoActivity.this), mNowUidStr, "8", "邀请你完善资料");
			}
		}.start();
	}
	
	@Override
	protected void loginReturn() {
		super.loginReturn();
		// After login, if the viewed uid equals the logged-in uid, the app goes to the main screen
		// instead of this page. Otherwise the page is rebuilt with the new login state.
		if (mNowUidStr.equals(CommFuc.getUid(this))) {			
			IntentUtil.gotoXDMain(this);
		} else {
			initData();
		}
	}
	
}
