/*
 * Builds a gift shop screen that loads the user's purchasable gifts from the server, groups them
 * into three sections and lets the user buy one after confirming. Network calls run on plain
 * background threads, which store the parsed reply in a field and post a message to MyHandler.
 * MyHandler then updates the views on the main thread: message 1 fills the three sections, and
 * message 2 applies a purchase result. The coin balance is copied from StaticPool.user when the
 * screen is built. After each successful purchase it is reduced locally and written back to
 * StaticPool.user. A pull-to-refresh gesture repeats the initial list load.
 */
package com.belvarex.xd.main.ui.giftshop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Gift;
import com.belvarex.xd.entity.control.ShopMallControl;
import com.belvarex.xd.myview.MyListView;
import com.belvarex.xd.ui.BaseUI;
import com.belvarex.xd.ui.money.MoneyDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GiftShopUI extends BaseUI implements View.OnClickListener , PullToRefreshBase.OnRefreshListener<ScrollView> {
	
	private Dialog loadingDialog;
	static Activity mTheActivty;
	private ScrollView scrollView;
	/**
	 * Returns only the network check. An empty uid shows a toast but does not stop the request.
	 */
	private boolean getContent() {
		if (CommFuc.getUid(mActivity).length() == 0) {
			Toast.makeText(mActivity, "用户信息获取失败", Toast.LENGTH_LONG).show();
		}
		return isNetworkConnected(true);
	}
	
	private MyJsonParser mJson;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	
	private TextView mOrdinaryTitle_Tv,
	                 mLuxuriesTitle_Tv,
	                 mHolidayTitle_Tv;

	// 商城礼品的展示
    private MyListView mOrdinaryGift_Mlv,
    				   mLuxuriesGift_Mlv,
    				   mHolidayGifts_Mlv;

    /**
     * These adapter fields are passed to setAdapter, which builds and attaches a new adapter
     * whenever the value it receives is null.
     */
    private BaseAdapter mOrdinary_giftsAdapter = null,
    				    mLuxuries_giftsAdapter = null,
    				    mHolidaygiftsAdapter = null;

	private List<Gift> mOrdinary_giftsList,  //普通礼品
					   mLuxuries_giftsList,  //奢侈品
					   mHolidaygiftsList;    //节日礼品
	

	// 购买礼品
	private MyJsonParser mBuyJson;
	/**
	 * Builders for the purchase confirmation dialog and for the insufficient-balance dialog,
	 * created again on each use.
	 */
	private AlertDialog.Builder mBuygift_dialog,mPayMoney_diloag;

	/**
	 * These values are set when a gift is tapped and read by the buyGift worker thread. mMoneyStr
	 * holds the gift's list price, not the VIP price.
	 */
	private String mSidStr = "", mMoneyStr = "",mNameStr = "";

	/**
	 * mMyMoneyInt is the local copy of the user's coin balance that is shown in myMoney_Tv.
	 */
	private int mMyMoneyInt,
				mIsVideoInt;

	private TextView myMoney_Tv;

	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new MyHandler(this);

	/**
	 * Holds the screen through a WeakReference so pending messages do not keep it alive. If the
	 * screen has been collected, a message is ignored.
	 */
	static class MyHandler extends Handler {
		WeakReference<GiftShopUI> mGiftShop;

        MyHandler(GiftShopUI activity) {
        	mGiftShop = new WeakReference<GiftShopUI>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
	        GiftShopUI theGiftShop = mGiftShop.get();
			if (theGiftShop == null) {
				return;
			}
			// Both message kinds end a loading dialog or a pull-to-refresh. So these two steps run
			// before the switch, whatever the result.
			if (theGiftShop.loadingDialog != null && theGiftShop.loadingDialog.isShowing()) {
				theGiftShop.loadingDialog.dismiss();
			}
			if (theGiftShop.mPullToRefreshScrollView != null && theGiftShop.mPullToRefreshScrollView.isRefreshing()) {
				theGiftShop.mPullToRefreshScrollView.onRefreshComplete();
			}
			switch (msg.what) {
			case 1:
				// If mJson is null (empty reply) or the result check fails, no view is changed for
				// this message.
				if (theGiftShop.mJson != null && CommFuc.parseResult("9004", theGiftShop.mJson)) {
					List<Gift> giftList = new ArrayList<Gift>();
					giftList = theGiftShop.mJson.getJsonGiftList();
					if ((giftList != null) && (giftList.size() != 0)) {
						
						// New lists are built on each successful load, so a refresh replaces the
						// old grouping instead of appending to it.
						theGiftShop.mOrdinary_giftsList = new ArrayList<Gift>();
						theGiftShop.mLuxuries_giftsList = new ArrayList<Gift>();
						theGiftShop.mHolidaygiftsList = new ArrayList<Gift>();
						
						// Type "1" goes to ordinary, "2" to luxury and "3" to holiday gifts. A
						// gift with any other type is left out of every section.
						for (Gift g : giftList) {
							String gift_type = g.getType();
							if ("1".equals(gift_type)) {
								theGiftShop.mOrdinary_giftsList.add(g);
								continue;
							}
							if ("2".equals(gift_type)) {
								theGiftShop.mLuxuries_giftsList.add(g);
								continue;
							}
							if ("3".equals(gift_type)) {
								theGiftShop.mHolidaygiftsList.add(g);
							}
						}
						
						// A section title is shown only when its list has at least one gift.
						// Otherwise the title is hidden with GONE so it takes no space.
						if (theGiftShop.mOrdinary_giftsList.size() > 0) {
							theGiftShop.mOrdinaryTitle_Tv.setVisibility(View.VISIBLE);
							theGiftShop.mOrdinaryTitle_Tv.setText(Html.fromHtml("<font color=#62390b>普通礼品"+"&nbsp"+"&nbsp"+"</font>"+"<font color=#F14736>(VIP8折)</font>"));
						} else {
							theGiftShop.mOrdinaryTitle_Tv.setVisibility(View.GONE);
						}
						if (theGiftShop.mLuxuries_giftsList.size() > 0) {
							theGiftShop.mLuxuriesTitle_Tv.setVisibility(View.VISIBLE);
							theGiftShop.mLuxuriesTitle_Tv.setText(Html.fromHtml("<font color=#62390b>奢侈品"+"&nbsp"+"&nbsp"+"</font>"+"<font color=#F14736>(VIP8折)</font>"));
						} else {
							theGiftShop.mLuxuriesTitle_Tv.setVisibility(View.GONE);
						}
						if (theGiftShop.mHolidaygiftsList.size() > 0) {
							theGiftShop.mHolidayTitle_Tv.setVisibility(View.VISIBLE);
							theGiftShop.mHolidayTitle_Tv.setText(Html.fromHtml("<font color=#62390b>节日礼品"+"&nbsp"+"&nbsp"+"</font>"+"<font color=#F14736>(VIP8折)</font>"));
							// The giftshop_last_vw view is shown or hidden together with the
							// holiday section.
							theGiftShop.mBase_Vw.findViewById(R.id.giftshop_last_vw).setVisibility(View.VISIBLE);
						} else {
							theGiftShop.mHolidayTitle_Tv.setVisibility(View.GONE);
							theGiftShop.mBase_Vw.findViewById(R.id.giftshop_last_vw).setVisibility(View.GONE);
						}
						
						// 设置普通礼品的数据
						theGiftShop.setAdapter(theGiftShop.mOrdinary_giftsAdapter, theGiftShop.mOrdinaryGift_Mlv, theGiftShop.mOrdinary_giftsList);
						
						// 设置奢侈品的数据
						theGiftShop.setAdapter(theGiftShop.mLuxuries_giftsAdapter, theGiftShop.mLuxuriesGift_Mlv, theGiftShop.mLuxuries_giftsList);
						
						// 设置节日礼物的数据
						theGiftShop.setAdapter(theGiftShop.mHolidaygiftsAdapter, theGiftShop.mHolidayGifts_Mlv, theGiftShop.mHolidaygiftsList);
	
						// Gives focus to the scroll view's first child after the lists are filled.
						// Any exception here is printed and otherwise ignored.
						try{
							theGiftShop.scrollView.requestChildFocus(theGiftShop.scrollView.getChildAt(0), null);
						}catch(Exception e){
							e.printStackTrace();
						}
					} else {
						// A successful reply with no gifts keeps the previous lists and only shows
						// a failure toast.
						Toast.makeText(mTheActivty, mTheActivty.getResources().getString(R.string.receive_message_fail), Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 2:
				if (theGiftShop.mBuyJson != null) {
					if (CommFuc.parseResult("9004", theGiftShop.mBuyJson)) {
						
						// A VIP user ("1") is charged 80% of the list price, rounded half up. For
						// example, a price of 17 gives 13.6, which becomes 14. That amount is
						// subtracted from mMyMoneyInt and sent to the application object with code
						// 1004.
						if (StaticPool.user.getVip().equals("1")) {
							theGiftShop.mMyMoneyInt -= CommFuc.parseInt(new BigDecimal(CommFuc.parseInt(theGiftShop.mMoneyStr, 0) * 0.8).setScale(0, BigDecimal.ROUND_HALF_UP) + "", 0);
							StaticPool.user.setMoney(theGiftShop.mMyMoneyInt + "");
							XDApplication.mDemoApp.sendMessage(1004, CommFuc.parseInt(new BigDecimal(CommFuc.parseInt(theGiftShop.mMoneyStr, 0) * 0.8).setScale(0, BigDecimal.ROUND_HALF_UP) + "", 0));
						} else {
							// Other users are charged the full list price. A price that cannot be
							// parsed counts as 0.
							theGiftShop.mMyMoneyInt -= CommFuc.parseInt(theGiftShop.mMoneyStr, 0);
							StaticPool.user.setMoney(theGiftShop.mMyMoneyInt + "");
							XDApplication.mDemoApp.sendMessage(1004,CommFuc.parseInt(theGiftShop.mMoneyStr, 0));
						}
						StaticPool.user.setMoney(theGiftShop.mMyMoneyInt + "");
						theGiftShop.myMoney_Tv.setText("当前心动币 " + theGiftShop.mMyMoneyInt);
						Toast.makeText(mTheActivty, mTheActivty.getResources().getString(R.string.giftshop_buy_success), Toast.LENGTH_LONG).show();
					} else {
						// State "0" with code "0033" opens a dialog offering to open
						// MoneyDetailActivity. Any other failure shows the server's intro text as
						// a toast.
						if (theGiftShop.mBuyJson.getState().equals("0") && theGiftShop.mBuyJson.getCode().equals("0033")) {
							theGiftShop.mPayMoney_diloag = new AlertDialog.Builder(theGiftShop.mActivity);
							theGiftShop.mPayMoney_diloag.setTitle("");
							theGiftShop.mPayMoney_diloag.setMessage("您的心动币不足,获取心动币?");
							theGiftShop.mPayMoney_diloag.setPositiveButton("获取心动币",
							        new DialogInterface.OnClickListener() {

								        @Override
								        public void onClick(
								                DialogInterface dialog,
								                int which) {
									        Intent moneyCharge = new Intent(mTheActivty, MoneyDetailActivity.class);
									        mTheActivty.startActivity(moneyCharge);
								        }

							        }).setNegativeButton("取消", null);
							theGiftShop.mPayMoney_diloag.create();
							theGiftShop.mPayMoney_diloag.show();
						} else {
							Toast.makeText(mTheActivty, theGiftShop.mBuyJson.getIntro(), Toast.LENGTH_LONG).show();
						}
					}
				}
				break;
			default:
				break;
			}
        }
    }
	
	private AsyncImageLoader mAsyncImageLoader;
	
	/**
	 * initView must run before initData, because the load result is applied to the views that
	 * initView looks up.
	 */
	public GiftShopUI(BaseCheckVersionActivity activity) {
		mActivity = activity;
		mTheActivty = mActivity;
		// A balance or is_video value that cannot be parsed falls back to 0.
		mMyMoneyInt = CommFuc.parseInt(StaticPool.user.getMoney(), 0);
		mIsVideoInt = CommFuc.parseInt(StaticPool.user.getIs_video(), 0);
		mAsyncImageLoader = AsyncImageLoader.getInstance();
		initView();
		initData();
	}

	private void initView() {

		mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.giftshop, null);
		getTopBar();
		// The back button finishes the activity only when the screen is hosted by
		// GiftShopActivity. Other hosts keep the listener set by getTopBar.
		if (mActivity instanceof GiftShopActivity) {
			mBack_Btn.setBackgroundResource(R.drawable.back_bg);
			mBack_Btn.setOnClickListener(null);
			mBack_Btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.finish();
				}
			});
		}
		mTitle_Tv.setText(mActivity.getResources().getString(R.string.giftshop_title));
		myMoney_Tv = (TextView) mBase_Vw.findViewById(R.id.giftshop_mymoney_tv);
		mOrdinaryGift_Mlv = (MyListView) mBase_Vw.findViewById(R.id.giftshop_ordinary_mlv);
		mLuxuriesGift_Mlv = (MyListView) mBase_Vw.findViewById(R.id.giftshop_luxuries_mlv);
		mHolidayGifts_Mlv = (MyListView) mBase_Vw.findViewById(R.id.giftshop_holidaygifts_mlv);
		
		mOrdinaryTitle_Tv = (TextView) mBase_Vw.findViewById(R.id.giftshop_ordinary_title_tv);
		mLuxuriesTitle_Tv = (TextView) mBase_Vw.findViewById(R.id.giftshop_luxuries_title_tv);
		mHolidayTitle_Tv = (TextView) mBase_Vw.findViewById(R.id.giftshop_holidaygifts_title_tv);

		// The top-right button opens the coin purchase screen through onClick.
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundResource(R.drawable.money_paid_top_bg);
		mNext_Btn.setOnClickListener(this);

		// The refresh listener makes a pull gesture call initData again. MyHandler ends the
		// refresh animation when the result arrives.
		mPullToRefreshScrollView = (PullToRefreshScrollView) mBase_Vw.findViewById(R.id.giftshop_Scroll);
		scrollView = mPullToRefreshScrollView.getRefreshableView();
		mPullToRefreshScrollView.setOnRefreshListener(this);

		myMoney_Tv.setText("当前心动币 " + mMyMoneyInt);

	}

	/**
	 * Does nothing when getContent fails, so no dialog or request is started.
	 */
	private void initData() {
		if (getContent()) {
			loadingDialog = CommFuc.createLoadingDialog(mActivity);
			loadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					super.run();
					// The request runs off the main thread. If the reply is empty, mJson keeps its
					// previous value (null on the first load), but message 1 is still sent so the
					// dialog is dismissed.
					String resultStr = ShopMallControl.getShopGiftsList(CommFuc.getUid(mActivity));
					if (StringUtils.isNotEmpty(resultStr)) {
						mJson = new MyJsonParser(resultStr, 18);
					}
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	/**
	 * Each list row shows up to four gifts from giftList. When the given adapter is null, a new
	 * adapter over giftList is attached to shopgift_Mlv; otherwise the existing adapter is told
	 * its data changed.
	 */
	private void setAdapter(BaseAdapter gridAdapter, final MyListView shopgift_Mlv, final List<Gift> giftList) {
		if (gridAdapter == null) {
			gridAdapter = new BaseAdapter() {
				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					// Rows are recycled, so every slot below is either filled or explicitly
					// cleared, never left with old data.
					if (convertView == null) {
						LayoutInflater inflater = mActivity.getLayoutInflater();
						convertView = inflater.inflate(R.layout.giftshop_item_new, null);
					}
					
					TextView nameTv1 = (TextView) convertView.findViewById(R.id.giftshop_item_new_name1_tv);
					TextView nameTv2 = (TextView) convertView.findViewById(R.id.giftshop_item_new_name2_tv);
					TextView nameTv3 = (TextView) convertView.findViewById(R.id.giftshop_item_new_name3_tv);
					TextView nameTv4 = (TextView) convertView.findViewById(R.id.giftshop_item_new_name4_tv);
					
					TextView moneyTv1 = (TextView) convertView.findViewById(R.id.giftshop_item_new_money1_tv);
					TextView moneyTv2 = (TextView) convertView.findViewById(R.id.giftshop_item_new_money2_tv);
					TextView moneyTv3 = (TextView) convertView.findViewById(R.id.giftshop_item_new_money3_tv);
					TextView moneyTv4 = (TextView) convertView.findViewById(R.id.giftshop_item_new_money4_tv);
					
					TextView cohesionTv1 = (TextView) convertView.findViewById(R.id.giftshop_item_new_cohesion1_tv);
					TextView cohesionTv2 = (TextView) convertView.findViewById(R.id.giftshop_item_new_cohesion2_tv);
					TextView cohesionTv3 = (TextView) convertView.findViewById(R.id.giftshop_item_new_cohesion3_tv);
					TextView cohesionTv4 = (TextView) convertView.findViewById(R.id.giftshop_item_new_cohesion4_tv);
					
					TextView charmTv1 = (TextView) convertView.findViewById(R.id.giftshop_item_new_charm1_tv);
					TextView charmTv2 = (TextView) convertView.findViewById(R.id.giftshop_item_new_charm2_tv);
					TextView charmTv3 = (TextView) convertView.findViewById(R.id.giftshop_item_new_charm3_tv);
					TextView charmTv4 = (TextView) convertView.findViewById(R.id.giftshop_item_new_charm4_tv);
					
					TextView picTv1 = (TextView) convertView.findViewById(R.id.giftshop_item_new_pic1_tv);
					TextView picTv2 = (TextView) convertView.findViewById(R.id.giftshop_item_new_pic2_tv);
					TextView picTv3 = (TextView) convertView.findViewById(R.id.giftshop_item_new_pic3_tv);
					TextView picTv4 = (TextView) convertView.findViewById(R.id.giftshop_item_new_pic4_tv);
					
					RelativeLayout mainRl1 = (RelativeLayout) convertView.findViewById(R.id.giftshop_item_new_gift1_rl);
					RelativeLayout mainRl2 = (RelativeLayout) convertView.findViewById(R.id.giftshop_item_new_gift2_rl);
					RelativeLayout mainRl3 = (RelativeLayout) convertView.findViewById(R.id.giftshop_item_new_gift3_rl);
					RelativeLayout mainRl4 = (RelativeLayout) convertView.findViewById(R.id.giftshop_item_new_gift4_rl);
					
					View topView1 = convertView.findViewById(R.id.giftshop_item_new_top1_vw);
					View topView2 = convertView.findViewById(R.id.giftshop_item_new_top2_vw);
					View topView3 = convertView.findViewById(R.id.giftshop_item_new_top3_vw);
					View topView4 = convertView.findViewById(R.id.giftshop_item_new_top4_vw);
					
					TextView[] nameTvs = new TextView[]{nameTv1,nameTv2,nameTv3,nameTv4};
					TextView[] moneyTvs = new TextView[]{moneyTv1,moneyTv2,moneyTv3,moneyTv4};
					TextView[] cohesionTvs = new TextView[]{cohesionTv1,cohesionTv2,cohesionTv3,cohesionTv4};
					TextView[] charmTvs = new TextView[]{charmTv1,charmTv2,charmTv3,charmTv4};
					TextView[] picTvs = new TextView[]{picTv1,picTv2,picTv3,picTv4};
					View[] topVws = new View[]{topView1,topView2,topView3,topView4};
					RelativeLayout[] mainRls = new RelativeLayout[]{mainRl1,mainRl2,mainRl3,mainRl4};
					
					// Slot i of row `position` shows gift `position*4+i`. With 10 gifts, row 2
					// shows gifts 8 and 9 and clears slots 2 and 3.
					for(int i=0;i<4;i++){
						if (position*4+i < giftList.size()) {
							final Gift gift = giftList.get(position*4+i);
							
							nameTvs[i].setText(gift.getName());
							moneyTvs[i].setText(gift.getValue() + "心动币");
							cohesionTvs[i].setText("亲密值:" + gift.getCohesion());
							charmTvs[i].setText("魅力值:" + gift.getCharm());
							topVws[i].setVisibility(View.VISIBLE);
							
							// Loads the gift picture into this slot through setBg, which matches
							// the image to the view by URL tag.
							setBg(gift.getPic(), shopgift_Mlv, picTvs[i]);
							mainRls[i].setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									MobclickAgent.onEvent(mActivity, "xd109");
									// The id, list price and name are kept in fields because
									// buyGift reads them later from its own thread.
									mSidStr = gift.getId();
									mMoneyStr = gift.getValue();
									String moneyStr="";
									// The dialog shows the VIP price (80%, rounded half up) for
									// VIP users and the list price for others. The request itself
									// sends the list price.
									if (StaticPool.user.getVip().equals("1")) {
										BigDecimal gift_money = new BigDecimal(CommFuc.parseInt(gift.getValue(), 0)*0.8).setScale(0, BigDecimal.ROUND_HALF_UP);
										moneyStr = gift_money+"";
									} else {
										moneyStr = gift.getValue();
									}
									mNameStr = gift.getName();
									
									mBuygift_dialog = new AlertDialog.Builder(mActivity);
									mBuygift_dialog.setTitle("你确定要购买?");
									mBuygift_dialog.setMessage(mNameStr+"  "+moneyStr+"心动币/个");
									mBuygift_dialog.setPositiveButton("购买", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											buyGift();
										}
									}).setNegativeButton("取消", null);
									mBuygift_dialog.create();
									mBuygift_dialog.show();
								} 
							});
						} else {
							// A slot past the end of the list has its text, picture and click
							// listener removed, so a recycled row cannot buy an old gift.
							nameTvs[i].setText("");
							moneyTvs[i].setText("");
							cohesionTvs[i].setText("");
							charmTvs[i].setText("");
							picTvs[i].setBackgroundDrawable(null);
							mainRls[i].setOnClickListener(null);
							topVws[i].setVisibility(View.GONE);
						}
					}
					return convertView;
				}
				@Override
				public long getItemId(int position) {
					return position;
				}
				
				@Override
				public Object getItem(int position) {
					return giftList.get(position);
				}
				
				@Override
				public int getCount() {
					// The count is the number of rows, not gifts. For example, 10 gifts give
					// ceil(10/4.0) = 3 rows, and 0 gifts give 0.
					return (int) Math.ceil(giftList.size() / 4.0);
				} 
			};
			shopgift_Mlv.setAdapter(gridAdapter);
		} else {
			gridAdapter.notifyDataSetChanged();
		}
	} 
	
	/**
	 * Sends the purchase for the gift last chosen in the dialog. The result is applied as message
	 * 2 by MyHandler.
	 */
	private void buyGift() {
		if (getContent()) {
			loadingDialog = CommFuc.createLoadingDialog(mActivity);
			loadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					super.run();
					// The purchase runs off the main thread. If the reply is empty, mBuyJson keeps
					// its previous value, which MyHandler then reads.
					String resultStr = ShopMallControl.buyGift(CommFuc.getUid(mActivity),mSidStr, mMoneyStr, mNameStr);
					if (StringUtils.isNotEmpty(resultStr)) {
						mBuyJson = new MyJsonParser(resultStr);
					}
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the top-right button is handled here. The back button and the gift slots have their
		// own listeners.
		case R.id.next_btn:
		Intent buymoney_intent=new Intent();
		buymoney_intent.setClass(mActivity, MoneyDetailActivity.class);
		mActivity.startActivity(buymoney_intent);
			break;

		default:
			break;
		}
	}

	/*
	 * 下拉刷新
	 * 
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener#onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull-to-refresh repeats the full list load. If getContent fails, nothing calls
		// onRefreshComplete.
		initData();
	}
	
	/**
	 * The view is tagged with the URL so the async callback can find it again by that tag. If the
	 * view has been recycled and retagged with another URL, the loaded image is not applied to it.
	 */
	private void setBg(String urlStr,final MyListView mListView,View view){
		view.setTag(urlStr);
		Drawable cachedImage = mAsyncImageLoader.loadDrawable(urlStr, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				View imageViewByTag = mListView.findViewWithTag(imageUrl);
				if (imageViewByTag != null  && imageDrawable != null) {
					imageViewByTag.setBackgroundDrawable(imageDrawable);
				}
			}
		});
		// An image returned straight from the cache is set at once. Otherwise the background stays
		// as it is until the callback runs.
		if (cachedImage != null) {
			view.setBackgroundDrawable(cachedImage);
		}
	}
}
