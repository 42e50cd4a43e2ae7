/*
 * Shows a title bar and two radio tabs that swap an app page and a game page inside one container.
 * Each page is built on its first selection and its view is kept, so switching back reuses the
 * already loaded data instead of fetching it again.
 */
package com.belvarex.xd.ui.set;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.ui.BaseUI;

/**
 * 推荐应用和游戏 界面
 */
public class SetRecommendMainUI extends BaseUI {

	private RadioGroup mtab_Rg = null;
	private RelativeLayout mMain_Rl = null;
	private View mApp_Vw = null, mGame_Vw = null;

	public SetRecommendMainUI(BaseCheckVersionActivity activity) {
		mActivity = activity;
		initView();
	}

	/**
	 * getTopBar is called after mBase_Vw is inflated and before the back button and title are
	 * used.
	 */
	private void initView() {
		mBase_Vw = LayoutInflater.from(mActivity).inflate(
				R.layout.set_recomment_main, null);
		getTopBar();
		// The back button gets its icon and closes the activity only when the host is
		// SetRecommendActivity. Any earlier listener is cleared first.
		if (mActivity instanceof SetRecommendActivity) {
			mBack_Btn.setBackgroundResource(R.drawable.back_bg);
			mBack_Btn.setOnClickListener(null);
			mBack_Btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mActivity.finish();
				}
			});
		}
		mTitle_Tv.setText(mActivity.getResources().getString(
				R.string.set_recommend));
		mtab_Rg = (RadioGroup) mBase_Vw.findViewById(R.id.set_recomment_top_rg);
		mMain_Rl = (RelativeLayout) mBase_Vw
				.findViewById(R.id.set_recomment_main_rl);
		// 设置初始的标签选项
		setView(R.id.set_recomment_applaction_rb);
		// The first page is shown directly because this listener is attached afterwards and would
		// not fire for it.
		mtab_Rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setView(checkedId);
			}
		});
	}

	private void setView(int checkedId) {
		// Clearing the container detaches the cached page first, since adding a view that already
		// has a parent throws.
		mMain_Rl.removeAllViews();
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		switch (checkedId) {
		case R.id.set_recomment_applaction_rb: // 热门应用
			mtab_Rg.setBackgroundResource(R.drawable.setrecomment_app);
			if (null == mApp_Vw) {
				mApp_Vw = new SetRecommendApp(mActivity).getmMain();
			}
			mMain_Rl.addView(mApp_Vw, lp);
			break;
		case R.id.set_recomment_games_rb: // 精品推荐
			mtab_Rg.setBackgroundResource(R.drawable.setrecomment_game);
			if (null == mGame_Vw) {
				mGame_Vw = new SetRecommendGame(mActivity).getmMain();
			}
			mMain_Rl.addView(mGame_Vw, lp);
			break;
		default:
			break;
		}
	}
}
