/*
 * Builds the coin screen: a radio group at the top switches the area below between four record
 * views (account, system, paid, spent). Each view is built by its own class the first time its tab
 * is picked and kept in a field, so going back to a tab shows the same view without building it
 * again. The account tab is shown as soon as the screen is created.
 */
package com.belvarex.xd.ui.money;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.ui.BaseUI;
import com.umeng.analytics.MobclickAgent;

public class MoneyDetailUI extends BaseUI{
	private RelativeLayout mMain_Rl;
	private RadioGroup mmoney_Rg;
	private View mAccount_Vw,mSys_Vw,mPay_Vw,mSpend_Vw;
	
	public MoneyDetailUI(BaseCheckVersionActivity activity){
		this.mActivity=activity;
		initView();
		// Records an analytics event through MobclickAgent each time this screen is built.
		MobclickAgent.onEvent(mActivity, "xd013");
	}
	
	private void initView(){
		mBase_Vw=LayoutInflater.from(mActivity).inflate(R.layout.money_detail, null);
		getTopBar();
		// Only when hosted by MoneyDetailActivity is the back button given its own background and
		// made to close that activity; other hosts keep whatever listener it already had.
		if(mActivity instanceof MoneyDetailActivity){
			mBack_Btn.setBackgroundResource(R.drawable.back_bg);
			mBack_Btn.setOnClickListener(null);
			mBack_Btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mActivity.finish();
				}
			});
		}
		mTitle_Tv.setText("心动币");
		mMain_Rl=(RelativeLayout)mBase_Vw.findViewById(R.id.money_detail_main_rl);
		mmoney_Rg=(RadioGroup)mBase_Vw.findViewById(R.id.money_detail_top_rg);
		mmoney_Rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setView(checkedId);
			}
		});
		setView(R.id.money_detail_account_rb);
	}
	
	private void setView(int resID){
		// The area holds one view at a time, so the old view is removed before the picked one is
		// added.
		mMain_Rl.removeAllViews();
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		switch (resID) {
		case R.id.money_detail_account_rb:
			mmoney_Rg.setBackgroundResource(R.drawable.money_detail_checked1);
			if(mAccount_Vw==null)
				mAccount_Vw=new MoneyAcc(mActivity).getmMain();
			mMain_Rl.addView(mAccount_Vw, params);
			break;
			
		case R.id.money_detail_sys_rb:
			mmoney_Rg.setBackgroundResource(R.drawable.money_detail_checked2);
			if(mSys_Vw==null)
				mSys_Vw=new MoneySys(mActivity).getmMain();
			mMain_Rl.addView(mSys_Vw, params);
			break;
			
		case R.id.money_detail_paid_rb:
			mmoney_Rg.setBackgroundResource(R.drawable.money_detail_checked3);
			if(mPay_Vw==null)
				mPay_Vw=new MoneyPay(mActivity).getmMain();
			mMain_Rl.addView(mPay_Vw, params);
			break;
			
		case R.id.money_detail_spend_rb:
			mmoney_Rg.setBackgroundResource(R.drawable.money_detail_checked4);
			if(mSpend_Vw==null)
				mSpend_Vw=new MoneySpend(mActivity).getmMain();
			mMain_Rl.addView(mSpend_Vw, params);
			break;
			
		default:
			break;
		}
	}
	
}
