/*
 * Shows recommended people one at a time and sends the user's like or no-interest answer for each.
 * A background thread fetches the list of recommended user ids and passes the result to the
 * handler. The handler then runs getUserInfo on the current index, fetches that profile on another
 * thread, and fills the views through reinitView and setUserMatch. Each answer goes out through
 * dodate; on success the handler moves to the next id, or fetches a new list when the old one is
 * used up. The answer buttons are unbound while a profile loads and bound again once it is shown.
 */
package com.belvarex.xd.score;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.R;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.CommonResources;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.entity.control.HeartBeatControl;
import com.belvarex.xd.main.XDMainActivity;
import com.belvarex.xd.model.HeartBeat;
import com.belvarex.xd.model.HeartRecommend;
import com.belvarex.xd.model.Result;
import com.belvarex.xd.model.Tags;
import com.belvarex.xd.myview.MyGallery;
import com.belvarex.xd.myview.MyGridView;
import com.belvarex.xd.myview.RoundProgressBar;
import com.belvarex.xd.ui.BaseUI;
import com.belvarex.xd.ui.homepage.MyhomepageHeartMeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeartBeatUI extends BaseUI implements View.OnClickListener {
	private View mtags_Rl;
	private Button mfilter_Btn;
	private TextView mbasic_Tv;
	private TextView mhate_Tv;
	private TextView mlike_Tv;
	private MyGallery mpic_Gly;
	private MyGridView mtag_Mgv;
	private TextView mimgNum_Tv;
	private RelativeLayout mPictureArea;
	private TextView mHeartbeatMsg;
	private TextView mHeartBeatAge;
	private TextView mHeartBeatStar;
	private TextView mHearTBeatTags;
	private ImageView mHeartBeatJob;
	private ImageView mHeartbeatback;
	private TextView mHeartMeNO;
	private ScrollView mScrollview;
	private Dialog loadingDialog;
	private ImageView mHeartBeatSex;
	/**
	 * Taken from the layout in initView so that setUserMatch can put the original sex icon back
	 * for any sex value other than 1.
	 */
	private Drawable mDefaultSexIcon;

	private GallaryAdapter galleryAdapter;
	private HeartRecommend heartRecommend;
	private UserTagGridViewAdapter userTagAdapter;

	private String userId;
	private String friendId;

	private IsVipDiolog vipDiolog;
	private List<Map<String, String>> homepagemytagsList;
	/**
	 * Starts empty, so the size checks in the handler work before any list has arrived.
	 */
	private List<String> heartBeatList = new ArrayList<String>();

	private View userMathLayout;
	private TextView userMathNumber;
	private RoundProgressBar userMathProgressBar;

	/**
	 * 业务
	 */
	private HeartBeatControl heartBeatControl = new HeartBeatControl();

	/**
	 * initView must run first: initData starts the fetch whose handler writes into the views
	 * inflated there.
	 */
	public HeartBeatUI(XDMainActivity activity) {
		this.mActivity = activity;
		initView();
		initData();
	}

	/**
	 * 界面初始化
	 */
	private void initView() {
		mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.heartbeat,
				null);
		mPictureArea = (RelativeLayout) mBase_Vw
				.findViewById(R.id.pictureArea);// 封面图片区
		mpic_Gly = (MyGallery) mBase_Vw.findViewById(R.id.recommend_new_mygly);// 封面图片
		mtag_Mgv = (MyGridView) mBase_Vw
				.findViewById(R.id.recommend_new_tags_mgv);// 标签
		mtag_Mgv.setSelector(new ColorDrawable(Color.TRANSPARENT));//去除系统点击标签,显示的默认颜色
		mbasic_Tv = (TextView) mBase_Vw
				.findViewById(R.id.recommend_new_basic_info_tv);// 我要了解
		mhate_Tv = (TextView) mBase_Vw.findViewById(R.id.recommend_new_hate_tv);// 没感觉
		mlike_Tv = (TextView) mBase_Vw.findViewById(R.id.recommend_new_like_tv);// 有好感
		mimgNum_Tv = (TextView) mBase_Vw
				.findViewById(R.id.recommend_new_top_imgnum_tv);// 封面图片选择项
		mHeartbeatMsg = (TextView) mBase_Vw.findViewById(R.id.heartbeatmessages);
		mHeartBeatAge = (TextView) mBase_Vw.findViewById(R.id.heartbeatage);
		mHeartBeatStar = (TextView) mBase_Vw.findViewById(R.id.heartbeatstar);
		userMathLayout = (View) mBase_Vw.findViewById(R.id.userMathLayout);
		userMathProgressBar = (RoundProgressBar) mBase_Vw
				.findViewById(R.id.userMath);
		userMathNumber = (TextView) mBase_Vw.findViewById(R.id.userMathNumber);
		mHearTBeatTags = (TextView) mBase_Vw.findViewById(R.id.heartbeattag);
		mHeartMeNO = (TextView) mBase_Vw.findViewById(R.id.recommend_new_top_imgnum_new_number);
		mScrollview = (ScrollView) mBase_Vw.findViewById(R.id.scrollView);
		mHeartBeatJob = (ImageView) mBase_Vw.findViewById(R.id.heartbeatjob);
		mHeartbeatback = (ImageView) mBase_Vw.findViewById(R.id.heartbeatback);
		mHeartBeatSex = (ImageView) mBase_Vw.findViewById(R.id.heartbeatmark);
		mDefaultSexIcon = mHeartBeatSex.getDrawable();

		mfilter_Btn = (Button) mBase_Vw.findViewById(R.id.back_btn);// 筛选
		mfilter_Btn.setOnClickListener(this);
		mhate_Tv.setOnClickListener(this);
		mlike_Tv.setOnClickListener(this);
		mbasic_Tv.setOnClickListener(this);
		mHeartbeatback.setOnClickListener(this);
		mimgNum_Tv.setOnClickListener(this);

		// arg2 is the zero-based position, so the third of five photos shows "3/5".
		mpic_Gly.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mimgNum_Tv.setText(arg2 + 1 + "/"
						+ heartRecommend.getPhotoList().size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mtags_Rl = mBase_Vw.findViewById(R.id.recommend_new_tags_rl);

		getTopBar();

		// Passes the scroll view's first child as the focused child, which positions the view at
		// the start of its content.
		if (mScrollview.getChildCount() > 0)
			mScrollview.requestChildFocus(mScrollview.getChildAt(0), null);

		mTitle_Tv.setText("心动邂逅");
	}

	/**
	 * 监听器
	 */
	@Override
	public void onClick(View v) {
		// Each branch that answers for the person shown works on friendId, set by getUserInfo from
		// the current list index.
		switch (v.getId()) {
			case R.id.heartbeatback:
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
				break;
			case R.id.recommend_new_top_imgnum_tv:{
				Intent homepage_heart_intent = new Intent(mActivity,
						MyhomepageHeartMeActivity.class);
				mActivity.startActivity(homepage_heart_intent);
				break;
			}
			case R.id.recommend_new_basic_info_tv:{
				MobclickAgent.onEvent(mActivity, "xd058");
				// Uses the VIP dialog made in initData to decide what to show for the current
				// person.
				vipDiolog.isVip(friendId);
				break;
			}
			case R.id.recommend_new_like_tv:{
				MobclickAgent.onEvent(mActivity, "xd056");
				// The toast appears before the server confirms; if the request fails, the handler
				// shows the server message as well.
				Toast.makeText(mActivity, "您已向对方表达好感，等待对方给您回应",
						Toast.LENGTH_SHORT).show();
				dodate(1);
				break;
			}
			case R.id.recommend_new_hate_tv:{
				MobclickAgent.onEvent(mActivity, "xd057");
				dodate(0);
				break;
			}

		}

	}

	/**
	 * Fills the match score, sex icon, slogan, age, star sign, job icon and count badge from one
	 * profile; an exception here is caught by the handler's case 2.
	 */
	private void setUserMatch(HeartRecommend heartRecommend) {
		String matchNumber = heartRecommend.getDegeree();
		String mJob = heartRecommend.getJob();
		// An empty or missing degree shows as "0". Otherwise "87.6" sets the progress to 87 after
		// truncation, while the text keeps "87.6".
		if (matchNumber == null || matchNumber.equals("")) {
			matchNumber = "0";
		}
		// 0 is the value of View.VISIBLE.
		userMathLayout.setVisibility(0);
		userMathLayout.setOnClickListener(this);
		try {
			userMathProgressBar.setProgress((int) Double
					.parseDouble(matchNumber));
		} catch (Exception e) {
		}
		userMathNumber.setText(matchNumber);
		//性别
		int sex = heartRecommend.getSex();
		// Only 1 changes the icon. Any other value restores the one from the layout.
		if (sex == 1) {
			mHeartBeatSex.setImageResource(R.drawable.xdnearby_sex_girl);
		} else {
			mHeartBeatSex.setImageDrawable(mDefaultSexIcon);
		}
		String sloganText = heartRecommend.getSlogan_text();
		if (sloganText == null || sloganText.equals("")) {
			mHeartbeatMsg.setText("我正在酝酿一个特色的个性签名ing...");
		} else {
			mHeartbeatMsg.setText(heartRecommend.getSlogan_text());
		}
		mHeartBeatAge.setText(heartRecommend.getAge() + "岁");
		mHeartBeatStar.setText(heartRecommend.getStar());
		// With no job, the icon from the previous profile stays.
		if (mJob != null && !mJob.equals("")) {
			mHeartBeatJob.setImageResource(CommonResources.setJob(mActivity, mJob));
		}
		// When the count is "0" the badge is not hidden, so an earlier value stays visible.
		if (!heartRecommend.getXd_number().equals("0")) {
			if (mHeartMeNO.getVisibility() == View.GONE) {
				mHeartMeNO.setVisibility(View.VISIBLE);
			}
			mHeartMeNO.setText(heartRecommend.getXd_number());
		}
	}

	/**
	 * 重新绑定按钮的点击事件，去除标签区的背景
	 */
	private void setOnClick() {
		// Called from reinitView once a profile has loaded, undoing the unbinding done in
		// getUserInfo and in the handler's case 1.
		mbasic_Tv.setOnClickListener(this);
		mhate_Tv.setOnClickListener(this);
		mlike_Tv.setOnClickListener(this);
		mtags_Rl.setBackgroundDrawable(null);
	}

	/**
	 * 1.获取当前用户的UID 2.获取心动邂逅列表
	 */
	private void initData() {
		// The handler dismisses the dialog and sets it to null after every reply, so each request
		// needs a new one.
		if (loadingDialog == null) {
			loadingDialog = CommFuc.createLoadingDialog(mActivity);
		}
		loadingDialog.show();
		userId = CommFuc.getUid(mActivity);
		// A new VIP dialog is made on every call, including the new fetch after the list runs out.
		vipDiolog = new IsVipDiolog(mActivity);
		if (userId.length() > 0) {
			// 2.获取心动邂逅列表
			new Thread() {
				public void run() {

					// Low priority for the network call; its result is only passed on to the
					// handler.
					Thread.currentThread().setPriority(MIN_PRIORITY);
					Result<HeartBeat> result = heartBeatControl
							.getHeartBeatData(userId);
					Message msg = new Message();
					// what 0 selects the list-update branch of the handler.
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}.start();

		} else {
			Toast.makeText(mActivity, "消息列表获取失败", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Position in heartBeatList of the person shown. It is reset to 0 for each new list and
	 * advanced only after a successful answer.
	 */
	private int mNowIndex = 0; // 当前心动邂逅时在列表中的位置
	/**
	 * Each what value has its own branch: 0 for the id list, 1 for an answer result, 2 for a
	 * profile. Every branch dismisses the loading dialog and sets it to null in finally.
	 */
	final Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:// 更新心动邂逅列表
					Result<HeartBeat> resultHeartBeat = (Result<HeartBeat>) msg.obj;
					try {
						// A result state of "1" means success; any other state shows the server's
						// message.
						if (resultHeartBeat.getResultState().equals("1")) {
							heartBeatList = resultHeartBeat.getResultsModel()
									.getHeartBeatList();
							mNowIndex = 0;
							// An empty list loads nothing, so the previous profile stays on
							// screen.
							if (heartBeatList.size() > 0
									&& mNowIndex < heartBeatList.size()) { // 获取“心动邂逅”内部数据
								getUserInfo();

							}
						} else {
							Toast.makeText(mActivity,
									resultHeartBeat.getResultMsg(),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {

						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
					}
					break;
				case 1:// 回复标签
					Result<Void> result = (Result<Void>) msg.obj;
					try {
						if (result.getResultState().equals("1")) {
							// With three ids, the third answer makes the index 3, which is not
							// below 3, so a new list is fetched.
							mNowIndex = mNowIndex + 1;
							if (mNowIndex >= heartBeatList.size()) { // 当前用户的“心动邂逅”已全部处理完
								// The buttons stay unbound until the new list's first profile is
								// shown, which stops answers for a person already handled.
								mbasic_Tv.setOnClickListener(null);
								mhate_Tv.setOnClickListener(null);
								mlike_Tv.setOnClickListener(null);
								//重新再获取心动邂逅的数据
								initData();
							} else { // 获取下一条“心动邂逅”的数据
								getUserInfo();
							}
						} else {
							// On failure the index does not move and the buttons stay bound, so
							// the same person can be answered again.
							Toast.makeText(mActivity, result.getResultMsg(),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
					}
					break;
				case 2:// 获取用户信息
					Result<HeartRecommend> resultHeartRecommend = (Result<HeartRecommend>) msg.obj;
					try {
						if (resultHeartRecommend.getResultState().equals("1")) {
							heartRecommend = resultHeartRecommend
									.getResultsModel();
							// reinitView binds the buttons again and fills the photos and tags;
							// setUserMatch then fills the text fields.
							reinitView();
							if (heartRecommend != null) {
								setUserMatch(heartRecommend);
							}
						} else {
							Toast.makeText(mActivity,
									resultHeartRecommend.getResultMsg(),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
					}
					break;
				default:
					break;
			}
		};

	};

	/**
	 * Each tag becomes a map with keys id, tag, type and is_same, the form the tag grid adapter
	 * reads.
	 */
	private void reinitView() {
		int photosSize = heartRecommend.getPhotoList().size();// 照片
		int tagsSize = heartRecommend.getTogsList().size();// 标签

		homepagemytagsList = new ArrayList<Map<String, String>>();
		// 设置点击事件
		setOnClick();
		for (int i = 0; i < tagsSize; i++) {
			Tags tabs = new Tags();
			tabs = heartRecommend.getTogsList().get(i);
			Map<String, String> item_map = new HashMap<String, String>();
			item_map.put("id", tabs.getId());
			item_map.put("tag", tabs.getTag());
			item_map.put("type", tabs.getType());
			item_map.put("is_same", tabs.getIs_same());
			homepagemytagsList.add(item_map);
		}

		// A profile without photos empties the gallery and its counter.
		if (photosSize > 0) {
			List<String> picUrlList = heartRecommend.getPhotoList();
			if (picUrlList == null) {
				picUrlList = new ArrayList<String>(0);
			}
			// The first profile creates the adapter, and the gallery's selection listener then
			// writes the counter. Later profiles reuse it, reset the selection to the first photo,
			// and write "1/n" themselves.
			if (galleryAdapter == null) {
				galleryAdapter = new GallaryAdapter(mActivity, picUrlList,
						mpic_Gly);
				mpic_Gly.setAdapter(galleryAdapter);
			} else {
				galleryAdapter.setDataList(picUrlList);
				galleryAdapter.notifyDataSetChanged();
				mpic_Gly.setSelection(0);
				mimgNum_Tv.setText("1/" + picUrlList.size());
			}
		} else if (galleryAdapter != null) {
			galleryAdapter.setDataList(new ArrayList<String>(0));
			galleryAdapter.notifyDataSetChanged();
			mimgNum_Tv.setText("0/0");
		}

		// The tag adapter is also created once and gets the new list on later profiles.
		if (userTagAdapter == null) {
			userTagAdapter = new UserTagGridViewAdapter(mActivity,
					homepagemytagsList);
			mtag_Mgv.setAdapter(userTagAdapter);
		} else {
			userTagAdapter.setDataList(homepagemytagsList);
			userTagAdapter.notifyDataSetChanged();
		}
		// The tag text view is shown only when the profile has no tags.
		if (tagsSize == 0) {
			mHearTBeatTags.setVisibility(View.VISIBLE);
		} else {
			mHearTBeatTags.setVisibility(View.GONE);
		}
	}

	// 获取被邀请者的个人信息
	private void getUserInfo() {
		// Callers make sure that mNowIndex is below the list size.
		friendId = heartBeatList.get(mNowIndex);
		// The buttons stay unbound until reinitView shows this person.
		mbasic_Tv.setOnClickListener(null);
		mhate_Tv.setOnClickListener(null);
		mlike_Tv.setOnClickListener(null);
		// The profile fetch replies with what 2, which runs reinitView and setUserMatch.
		new Thread() {
			public void run() {

				Thread.currentThread().setPriority(MIN_PRIORITY);
				Result<HeartRecommend> resultHeartRecommend = heartBeatControl
						.getUserInfoContent(userId, friendId);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = resultHeartRecommend;
				handler.sendMessage(msg);
			}
		}.start();

	}

	private static final int DIALOG_CONSUME_MONEY = 2;

	/**
	 * 对邀请约会做处理类型（0：没感觉，1:有好感）
	 */
	private void dodate(final int type) // 参数：0没感觉，1有好感
	{
		// The dialog may have been set to null by an earlier handler reply, so it is made again if
		// needed.
		if (loadingDialog == null) {
			loadingDialog = CommFuc.createLoadingDialog(mActivity);
			MyLog.v("loadingDialog", "重新创建loadingDialog");
		}
		loadingDialog.show();
		new Thread() {
			public void run() {

				Thread.currentThread().setPriority(MIN_PRIORITY);
				// Sends type 0 or 1 for the current friendId, reading the user id again instead of
				// using the stored userId.
				Result<Void> result = heartBeatControl.heartBeatState(
						CommFuc.getUid(mActivity), type, friendId);
				Message msg = new Message();
				// what 1 selects the branch that advances to the next person.
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();

	}

}
