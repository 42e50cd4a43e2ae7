/*
 * Screen for rating another user: invoke packs a user id and avatar into an Intent, and onCreate
 * rebuilds a User from those two extras and shows an ImageScoringUI built with it and the argument
 * 1.
 */
package com.belvarex.xd.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.entity.User;

/**
 * 给TA评价页面管理类
 */
public class SetOtherScoreActivity extends BaseCheckVersionActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        User user = new User();
        user.setId(getIntent().getStringExtra("userId"));
        user.setAvatar(getIntent().getStringExtra("avatar"));
		setContentView(new ImageScoringUI(this, user, 1).getView());
	}

	public static void invoke(Context context, String userId, String avatar) {
		Intent intent = new Intent();
		// A null or empty id or avatar is stored as "", so onCreate always finds both extras
		// present.
		intent.putExtra("userId", userId == null || userId.equals("")? "":userId);
		intent.putExtra("avatar", avatar == null || avatar.equals("") ? "" : avatar);
		intent.setClass(context, SetOtherScoreActivity.class);
		context.startActivity(intent);
	}
}
