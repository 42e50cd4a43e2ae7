/*
 * Gates viewing another user's profile. A user whose shared vip value is "1" goes straight to the
 * profile; anyone else gets a three-item dialog to become VIP, pay to view, or cancel. Each choice
 * logs an analytics event whose id depends on whether the host activity is a profile page.
 */
package com.belvarex.xd.score;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.belvarex.xd.StaticPool;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.belvarex.xd.vip.VipActivity;
import com.umeng.analytics.MobclickAgent;

public class IsVipDiolog {

	private Activity mActivity;
	/**
	 * Set by the dialog's click handler to the index of the chosen item: 0, 1 or 2.
	 */
	int result = -1;
	public IsVipDiolog(Activity activity) {
		mActivity = activity;
	}

	public int isVip(String uid) {
		// Stays -1 on the VIP path.
		int type = -1;
		if (StaticPool.user.getVip().equals("1")) {
			Intent intent = new Intent();
			intent.setClass(mActivity, OtherHomepageActivity.class);
			intent.putExtra("uid", uid);
			mActivity.startActivity(intent);
		} else {
			type = showDiolog(uid);
			
		}
		return type;
	}

	private int showDiolog(final String uid) {

		new AlertDialog.Builder(mActivity)
				.setTitle("查看TA的资料，需支付10心动币，或成为VIP会员")
				.setItems(new String[] { "成为VIP", "支付10心动币", "取消" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int which) {
								switch (which) {
								case 0:
									if(null !=mActivity && mActivity instanceof OtherHomepageActivity){
										MobclickAgent.onEvent(mActivity, "xd027");
									}else {
										MobclickAgent.onEvent(mActivity, "xd059");
									}
									Intent intent = new Intent();
									intent.setClass(mActivity,VipActivity.class);
									mActivity.startActivity(intent);
									result = 0;
									break;
								case 1:
									if(null !=mActivity && mActivity instanceof OtherHomepageActivity){
										MobclickAgent.onEvent(mActivity, "xd028");
									}else {
										MobclickAgent.onEvent(mActivity, "xd060");
									}
									Intent intent2 = new Intent();
									intent2.setClass(mActivity,OtherHomepageActivity.class);
									intent2.putExtra("uid", uid);
									// The profile is opened with consumeMoney set to true, the
									// same extra that ImageScoringUI passes when its avatar is
									// tapped.
									intent2.putExtra("consumeMoney", true);
									mActivity.startActivity(intent2);
									result = 1;
									break;
								case 2:
									/**暂不处理*/
									result = 2;
									break;
								default:
									break;
								}
							}
						})
				.show();
		return result ;
	}

}
