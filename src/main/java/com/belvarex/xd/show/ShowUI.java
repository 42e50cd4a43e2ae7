/*
 * Builds the ranking screen, where a top radio group picks one of four leaderboards and that
 * board's view fills the main area under the shared title bar. The constructor stores the
 * activity, then initView inflates the layout, wires the inherited top bar and the radio listener,
 * and shows the global-rich board. Every switch goes through setView. Each board's view is built
 * by ShowDetail on its first selection, cached in its field, and reattached on later selections.
 */
package com.belvarex.xd.show;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.ui.BaseUI;

public class ShowUI extends BaseUI {
	/** 主视图 */
	private RelativeLayout mMain_Rl;
	/** 顶部切换选项 */
	private RadioGroup mShow_Rg;
	/** 排行类型 */
	private String mShowType = "0";
	/** 全球富豪榜 **/
	private View mGlobalRich_Vw;
	/** 今日富豪榜 **/
	private View mTodayRich_Vw;
	/** 全球魅力榜 **/
	private View mGlobalCharm_Vw;
	/** 今日魅力榜 **/
	private View mTodayCharm_Vw;
	/** 标记位 **/
	private boolean isFristGlobalRich = true;
	private boolean isFirstTodayRich = true;
	private boolean isFirstGlobalCharm = true;
	private boolean isFirstTodayCharm = true;

	/**
	 * mActivity must be set before initView, because both inflation and getTopBar read it.
	 */
	public ShowUI(BaseCheckVersionActivity activity) {
		mActivity = activity;
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.show_main,
				null);
		getTopBar();
		mShow_Rg = (RadioGroup) mBase_Vw.findViewById(R.id.show_main_top_rg);
		mMain_Rl = (RelativeLayout) mBase_Vw.findViewById(R.id.show_main_rl);
		mShow_Rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setView(checkedId, mShowType);
			}
		});

		// Calls setView directly so the global-rich board is shown as soon as the UI is built.
		setView(R.id.show_main_global_rich_rb, mShowType);
	}

	/**
	 * 设置视图
	 * 
	 * @param checkedId
	 * @param typeStr
	 */
	private void setView(int checkedId, String typeStr) {
		// Clearing first keeps only one board in the container and detaches the cached view, since
		// Android refuses to add a view that already has a parent.
		mMain_Rl.removeAllViews();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		switch (checkedId) {

		case R.id.show_main_global_rich_rb:  //全球富豪榜
			// The board's code, "2" here, is stored before ShowDetail is built so the new view
			// receives it.
			mShowType = "2";
			mShow_Rg.setBackgroundResource(R.drawable.show_main_checked1);
			// The null check means ShowDetail runs once per board; switching back reuses the same
			// view along with its state.
			if (mGlobalRich_Vw == null) {
				if (!isFristGlobalRich) {
					mGlobalRich_Vw = new ShowDetail(mActivity,
							mShowType, 0).getmMain();
				} else {
					mGlobalRich_Vw = new ShowDetail(mActivity, mShowType)
							.getmMain();
				}
			}
			// Because the view stays cached, this flag's effect on the inner branch only matters
			// the first time the board is built.
			isFristGlobalRich = false;
			mTitle_Tv.setText("全球富豪榜");
			mMain_Rl.addView(mGlobalRich_Vw, params);
			break;
		case R.id.show_main_today_rich_rb:  //今日富豪榜
			mShowType = "1";
			mShow_Rg.setBackgroundResource(R.drawable.show_main_checked2);
			if (mTodayRich_Vw == null) {
				if (!isFirstTodayRich) {
					mTodayRich_Vw = new ShowDetail(mActivity,
							mShowType).getmMain();
				} else {
					mTodayRich_Vw = new ShowDetail(mActivity, mShowType, 0)
							.getmMain();
				}
			}
			isFirstTodayRich = false;
			mTitle_Tv.setText("今日富豪榜");
			mMain_Rl.addView(mTodayRich_Vw, params);
			break;
		case R.id.show_main_global_charm_rb: // 全球魅力榜
			mShowType = "3";
			mShow_Rg.setBackgroundResource(R.drawable.show_main_checked3);
			if (mGlobalCharm_Vw == null) {
				if (!isFirstTodayRich) {
					mGlobalCharm_Vw = new ShowDetail(
							mActivity, mShowType).getmMain();
				} else {
					mGlobalCharm_Vw = new ShowDetail(mActivity,
							mShowType, 0).getmMain();
				}
			}
			isFirstGlobalCharm = false;
			mTitle_Tv.setText("全球魅力榜");
			mMain_Rl.addView(mGlobalCharm_Vw, params);
			break;
		case R.id.show_main_today_charm_rb: // 今日魅力榜
			mShowType = "4";
			mShow_Rg.setBackgroundResource(R.drawable.show_main_checked4);

			if (mTodayCharm_Vw == null) {
				if (!isFirstTodayRich) {
					mTodayCharm_Vw = new ShowDetail(mActivity,
							mShowType).getmMain();
				} else {
					mTodayCharm_Vw = new ShowDetail(
							mActivity, mShowType, 0).getmMain();
				}
			}
			isFirstTodayCharm = false;
			mTitle_Tv.setText("今日魅力榜");
			mMain_Rl.addView(mTodayCharm_Vw, params);
			break;
		}
	}

}
