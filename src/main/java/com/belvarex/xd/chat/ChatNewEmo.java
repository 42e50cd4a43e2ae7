/*
 * Builds the chat emoticon panel: it inflates a two-level selector, pages the chosen set into
 * GridViews inside a ScrollLayout, and turns a tapped emoticon into a message. The older tab group
 * offers three built-in sets made from drawable arrays, and a second radio group lists kinds
 * fetched from the server. Server kinds are fetched on one background thread and their emoticons
 * are read from DBEmoInfoDAO on another. Both results are posted to the handler as what 0 and what
 * 1 and handled on the thread that built the object. The caller's ChatMsg is overwritten on each
 * tap and either sent through ChatTransactionMessage and appended to the chat list, or, for static
 * kind-1 items, inserted as text into the send box.
 */
package com.belvarex.xd.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.db.DBEmoInfoDAO;
import com.belvarex.xd.entity.control.ChartControl;
import com.belvarex.xd.main.ui.giftshop.ExpressionDetailActivity;
import com.belvarex.xd.main.ui.giftshop.ExpressionShopActivity;
import com.belvarex.xd.model.ChatKindEmo;
import com.belvarex.xd.model.ChatKindList;
import com.belvarex.xd.model.ChatMsg;
import com.belvarex.xd.model.NewEmo;
import com.belvarex.xd.model.Result;
import com.belvarex.xd.myview.PageControlView;
import com.belvarex.xd.myview.ScrollLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * ClassName:ChatNewEmo.java
 * 
 * 标签表情
 * 
 */
public class ChatNewEmo implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {

	/**
	 * Supplies the kind list for the second radio group; it is called only from the background
	 * thread started in initEmoKindDate.
	 */
	private ChartControl chartComtrol = new ChartControl();

	/**
	 * Cells per page; it equals NUMCOLUMNS times NUMROWS (5 x 2) and is the divisor the handler
	 * uses to get a page count.
	 */
	private static final int PAGESIZE = 10;
	private static final int NUMCOLUMNS = 5;
	private static final int NUMROWS = 2;

	private LinearLayout layout;
	/**
	 * Shown in place of the pager when a selected kind has no emoticons in the database; resetView
	 * hides it again.
	 */
	private LinearLayout chat_emo_layout;
	/**
	 * Container of the server-kind selector; the picture tab shows it, and goBackReset hides it
	 * and swaps visibility with oldRadioGroup.
	 */
	private RelativeLayout reNewEmoLayout;
	private ScrollLayout mScrollLayout;
	private PageControlView mPageControlView;
	private TextView mReturn, mShoping;
	private Button mDownLoadBt;
	/**
	 * Set only by the six-argument constructor; when it is null, taps on static kind-1 emoticons
	 * insert nothing.
	 */
	private EditText mSendEdit;
	/** 当前选中的表情种类 **/
	private ChatKindEmo chatKindEmo = new ChatKindEmo();

	private RadioGroup oldRadioGroup;

	private RadioGroup mRadioGroup;

	private RadioButton mRadioButton;
	private RadioButton oldRadioButton1;
	private RadioButton oldRadioButton2;
	private RadioButton oldRadioButton3;

	private ChatTransactionMessage chatSendMessage;

	/**
	 * Caller-owned message object; every emoticon tap overwrites its fields before sending, so the
	 * same instance is reused for each send.
	 */
	private ChatMsg mChatMsg;

	private View mView;
	private LinearLayout mMain_Ll;

	private PullToRefreshScrollView mScroll_Sv;

	private LinearLayout mFirst_Ll;

	private Context mContext;

	public ChatNewEmo(Context context, ChatMsg chatMsg, LinearLayout main_Ll,
			LinearLayout first_Ll, PullToRefreshScrollView scroll_Sv) {
		mFirst_Ll = first_Ll;
		mScroll_Sv = scroll_Sv;
		mContext = context;
		mChatMsg = chatMsg;
		mMain_Ll = main_Ll;

		// Order matters: views must be found before listeners are attached, and initDate builds
		// the first grid into those views.
		initView();
		initListener();
		initDate();

		// initDate has already created a DAO for the same uid; this replaces it with a fresh
		// instance.
		dbEmo = new DBEmoInfoDAO(context, CommFuc.getUid(context));
	}

	public ChatNewEmo(Context context, ChatMsg chatMsg, LinearLayout main_Ll,
			LinearLayout first_Ll, PullToRefreshScrollView scroll_Sv,
			EditText sendEdit) {
		mSendEdit = sendEdit;

		mFirst_Ll = first_Ll;
		mScroll_Sv = scroll_Sv;
		mContext = context;
		mChatMsg = chatMsg;
		mMain_Ll = main_Ll;

		initView();
		initListener();
		initDate();

		dbEmo = new DBEmoInfoDAO(context, CommFuc.getUid(context));
	}

	/**
	 * Reloads the emoticons of the given kind id asynchronously; the result lands in handler case
	 * 1 and replaces chatKindEmo's list.
	 */
	public void resetDate(String emoKindId) {
		loadDateFromDb(emoKindId);
	}

	/**
	 * Refetches the kind list from the server and rebuilds the radio buttons through handler case
	 * 0.
	 */
	public void resetKindDate() {
		initEmoKindDate();
	}

	private void initView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.chat_emo_radio,
				null);

		layout = (LinearLayout) mView.findViewById(R.id.chat_radiogroup_layout);
		reNewEmoLayout = (RelativeLayout) mView
				.findViewById(R.id.chat_new_emo);
		chat_emo_layout = (LinearLayout) mView
				.findViewById(R.id.chat_new_emo_relativelayout);
		mReturn = (TextView) mView.findViewById(R.id.chat_new_return_tv);
		mShoping = (TextView) mView.findViewById(R.id.chat_new_shop_tv);
		mDownLoadBt = (Button) mView.findViewById(R.id.chat_new_emo_download);
		mScrollLayout = (ScrollLayout) mView
				.findViewById(R.id.chat_new_emo_picsl);
		mPageControlView = (PageControlView) mView
				.findViewById(R.id.chat_new_pageControl);

		layout.setVisibility(View.VISIBLE);
		// 存放radioButton
		mRadioGroup = (RadioGroup) mView.findViewById(R.id.radioGroup);
		oldRadioGroup = (RadioGroup) mView.findViewById(R.id.chat_smlie_top_rg);
		oldRadioButton1 = (RadioButton) mView
				.findViewById(R.id.chat_smlie_emo_rb);
		oldRadioButton2 = (RadioButton) mView
				.findViewById(R.id.chat_smlie_pic_rb);
		oldRadioButton3 = (RadioButton) mView
				.findViewById(R.id.chat_smlie_symbol_rb);

	}

	private void initListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
		mReturn.setOnClickListener(this);
		mShoping.setOnClickListener(this);

		mDownLoadBt.setOnClickListener(this);
		oldRadioButton1.setOnClickListener(this);
		oldRadioButton2.setOnClickListener(this);
		oldRadioButton3.setOnClickListener(this);
	}

	/**
	 * initOldEmoListDate must run before initGridView because the first grid reads emo1's list;
	 * the kind fetch runs in the background and does not hold up that grid.
	 */
	private void initDate() {
		chatSendMessage = new ChatTransactionMessage(mContext);
		initOldEmoListDate();
		dbEmo = new DBEmoInfoDAO(mContext, CommFuc.getUid(mContext));
		initEmoKindDate();
		// The first argument is a page count, not rows: 5 pages of 10 cells hold emo1's 41 items
		// (ceil(41/10) = 5).
		initGridView(5, 5, emo1.getEmoList());

	}

	/*** 初始化数据 ***/
	private void initOldEmoListDate() {
		for (int i = 0; i < emo_bgs1.length; i++) {
			newEmo = new NewEmo();
			newEmo.setEmoIco(emo_bgs1[i]);
			// Builds a five-digit id from the kind prefix and a zero-padded one-based index: i = 0
			// gives 10001 and i = 11 gives 10012. These ids are later parsed as integers and, for
			// kind 1, reduced modulo 10000 to index R.array.emo.
			newEmo.setEmoId("100" + (i + 1 > 9 ? "" + (i + 1) : "0" + (i + 1)));
			newEmo.setEmoContents("");
			newEmo.setEmoType(0);
			newEmo.setKindId("1");
			emo1.getEmoList().add(newEmo);
		}

		emo1.setEmoKindName("魔力扣1");
		emo1.setEmoRows(NUMROWS);
		emo1.setEmoCols(NUMCOLUMNS);
		emo1.setEmoKindId("1");

		for (int i = 0; i < emo_bgs3.length; i++) {
			newEmo = new NewEmo();
			newEmo.setEmoIco(emo_bgs3[i]);
			newEmo.setEmoId("300" + (i + 1 > 9 ? "" + (i + 1) : "0" + (i + 1)));
			newEmo.setEmoContents("");
			newEmo.setEmoType(0);
			newEmo.setKindId("3");
			emo2.getEmoList().add(newEmo);
		}

		emo2.setEmoKindName("萌小Q跟喵喵猫");
		emo2.setEmoRows(NUMROWS);
		emo2.setEmoCols(NUMCOLUMNS);
		emo2.setEmoKindId("3");
		// Only emo2 enters chatEmoList, so it becomes radio slot 0; the handler adds it first
		// again whenever the server list is rebuilt.
		chatEmoList.add(emo2);

		for (int i = 0; i < emo_bgs2.length; i++) {
			newEmo = new NewEmo();
			newEmo.setEmoIco(emo_bgs2[i]);
			newEmo.setEmoId("200" + (i + 1 > 9 ? "" + (i + 1) : "0" + (i + 1)));
			newEmo.setEmoContents("");
			newEmo.setEmoType(0);
			newEmo.setKindId("2");
			emo3.getEmoList().add(newEmo);
		}

		emo3.setEmoKindName("魔力扣3");
		emo3.setEmoRows(NUMROWS);
		emo3.setEmoCols(NUMCOLUMNS);
		emo3.setEmoKindId("3");
	}

	/** 魔力扣1数据 **/
	private int[] emo_bgs1 = { R.drawable.emo_10001, R.drawable.emo_10002,
			R.drawable.emo_10003, R.drawable.emo_10004, R.drawable.emo_10005,
			R.drawable.emo_10006, R.drawable.emo_10007, R.drawable.emo_10008,
			R.drawable.emo_10009, R.drawable.emo_10010, R.drawable.emo_10011,
			R.drawable.emo_10012, R.drawable.emo_10013, R.drawable.emo_10014,
			R.drawable.emo_10015, R.drawable.emo_10016, R.drawable.emo_10017,
			R.drawable.emo_10018, R.drawable.emo_10019, R.drawable.emo_10020,
			R.drawable.emo_10021, R.drawable.emo_10022, R.drawable.emo_10023,
			R.drawable.emo_10024, R.drawable.emo_10025, R.drawable.emo_10026,
			R.drawable.emo_10027, R.drawable.emo_10028, R.drawable.emo_10029,
			R.drawable.emo_10030, R.drawable.emo_10031, R.drawable.emo_10032,
			R.drawable.emo_10033, R.drawable.emo_10034, R.drawable.emo_10035,
			R.drawable.emo_10036, R.drawable.emo_10037, R.drawable.emo_10038,
			R.drawable.emo_10039, R.drawable.emo_10040, R.drawable.emo_10041 };

	/** 魔力扣3数据 **/
	private int[] emo_bgs2 = { R.drawable.emo_20001, R.drawable.emo_20002,
			R.drawable.emo_20003, R.drawable.emo_20004, R.drawable.emo_20005,
			R.drawable.emo_20006, R.drawable.emo_20007, R.drawable.emo_20008,
			R.drawable.emo_20009, R.drawable.emo_20010, R.drawable.emo_20011,
			R.drawable.emo_20012, R.drawable.emo_20013, R.drawable.emo_20014,
			R.drawable.emo_20015, R.drawable.emo_20016, R.drawable.emo_20017,
			R.drawable.emo_20018, R.drawable.emo_20019, R.drawable.emo_20020,
			R.drawable.emo_20021, R.drawable.emo_20022, R.drawable.emo_20023,
			R.drawable.emo_20024, R.drawable.emo_20025, R.drawable.emo_20026 };

	/** 萌小Q跟喵喵猫数据 **/
	private int[] emo_bgs3 = { R.drawable.emo_30001, R.drawable.emo_30002,
			R.drawable.emo_30003, R.drawable.emo_30004, R.drawable.emo_30005,
			R.drawable.emo_30006, R.drawable.emo_30007, R.drawable.emo_30008,
			R.drawable.emo_30009, R.drawable.emo_30010, R.drawable.emo_30011,
			R.drawable.emo_30012, R.drawable.emo_30013, R.drawable.emo_30014,
			R.drawable.emo_30015, R.drawable.emo_30016, R.drawable.emo_30017,
			R.drawable.emo_30018, R.drawable.emo_30019, R.drawable.emo_30020 };
	/**
	 * Scratch holder reused while building the built-in lists; each loop step assigns a fresh
	 * NewEmo before adding it.
	 */
	private NewEmo newEmo = new NewEmo();
	/**
	 * Radio button ids equal indexes into this list: slot 0 is emo2 and later slots are server
	 * kinds, so onCheckedChanged can look a kind up by the checked id.
	 */
	private LinkedList<ChatKindEmo> chatEmoList = new LinkedList<ChatKindEmo>();
	/**
	 * Field initializers run before any constructor body, so these kinds and the drawable arrays
	 * exist when initDate uses them, even though they are declared after it.
	 */
	private ChatKindEmo emo1 = new ChatKindEmo();
	private ChatKindEmo emo2 = new ChatKindEmo();
	private ChatKindEmo emo3 = new ChatKindEmo();
	/** 初始化表情种类 **/
	private void initEmoKindDate() {
		// The network call runs off the constructing thread at minimum priority, and its Result is
		// handed to the handler with what = 0.
		new Thread() {
			public void run() {
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				Result<ChatKindList> resultList = chartComtrol
						.getChartKindList(CommFuc.getUid(mContext));

				Message msg = new Message();
				msg.what = 0;
				msg.obj = resultList;
				handler.sendMessage(msg);

			};
		}.start();
	}

	private DBEmoInfoDAO dbEmo;

	/** 根据类型初始化表情 **/
	private void loadDateFromDb(final String emoKindId) {
		new Thread() {
			public void run() {
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				// The list is posted with what = 1 and assigned to whichever kind is selected at
				// the moment the message is handled.
				List<NewEmo> emoRentLi = dbEmo
						.getNewEmoByKindId(emoKindId, 1);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = emoRentLi;
				handler.sendMessage(msg);

			};
		}.start();
	}

	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs ChatNewEmo, and the view updates from both worker threads run there.
	 */
	final Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:

				Result<ChatKindList> resultList = (Result<ChatKindList>) msg.obj;
				try {
					// Only a result state of "1" rebuilds the buttons; any other state leaves the
					// current buttons and list as they were. A null result throws here and is
					// caught below, with nothing changed.
					if (resultList.getResultState().equals("1")) {
						mRadioGroup.removeAllViews();
						chatEmoList.clear();
						chatEmoList.add(emo2);
						chatEmoList.addAll(resultList.getResultsModel()
								.getChatEmoList());
						for (int i = 0; i < chatEmoList.size(); i++) {
							// chatKindEmo keeps pointing at the kind the user picked.
							mRadioButton = (RadioButton) LayoutInflater.from(
									mContext).inflate(
									R.layout.chat_emo_radio_item, null);
							mRadioButton.setBackgroundResource(R.drawable.chat_emo_item);
							mRadioButton.setText(chatEmoList.get(i).getEmoKindName());
							// The id is the list index, which onCheckedChanged uses to find the
							// kind again.
							mRadioButton.setId(i);
							mRadioButton.setPadding(5, 0, 5, 0);
							mRadioGroup.addView(mRadioButton);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:

				// Writes into the currently selected kind object, which is also an element of
				// chatEmoList, so the loaded list stays attached to that kind.
				chatKindEmo.setEmoList((List<NewEmo>) msg.obj);
				List<NewEmo> emoListDD = chatKindEmo.getEmoList();
				if (emoListDD.size() > 0) {
					resetView();
					mScrollLayout.reset();
					mPageControlView.reset();
					int pageSizeCount = chatKindEmo.getEmoList().size();
					// The page count is the ceiling of size / PAGESIZE: 20 items give 2 pages and
					// 23 give 3.
					initGridView((pageSizeCount % PAGESIZE == 0) ? pageSizeCount
							/ PAGESIZE
							: pageSizeCount
									/ PAGESIZE + 1, NUMCOLUMNS,
							chatKindEmo.getEmoList());
				} else {
					chat_emo_layout.setVisibility(View.VISIBLE);
					mScrollLayout.setVisibility(View.GONE);
					mPageControlView.setVisibility(View.GONE);
				}

				break;
			}
		}
	};

	/**
	 * row is the number of GridView pages to create and cow is the column count. Each page
	 * receives the full list plus its page index and PAGESIZE, and NewEmoAdapter is left to slice
	 * it.
	 */
	private <T> void initGridView(int row, int cow, List<T> list) {

		final int pageCount = row;

		for (int i = 0; i < pageCount; i++) {
			final GridView appPage = new GridView(mContext);
			appPage.setAdapter(new NewEmoAdapter(mContext, list, i, PAGESIZE,
					R.layout.chat_emo_pic_item, appPage));
			appPage.setNumColumns(cow);
			appPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					MobclickAgent.onEvent(mContext, "xd76");// 配置表情的选中
					NewEmo newEmo = (NewEmo) arg0.getItemAtPosition(arg2);
					// Ids and kind ids are parsed with Integer.parseInt, so they must be decimal
					// strings; a non-numeric id throws inside the click handler.
					mChatMsg.setEmoCode(Integer.parseInt(newEmo.getEmoId()));
					mChatMsg.setEmoKind(Integer.parseInt(newEmo.getKindId()));
					mChatMsg.setEmoType(newEmo.getEmoType());
					mChatMsg.setMsgBody(mChatMsg.getEmoType() == 1 ? "[动态表情]"
							: "[静态表情]");
					mChatMsg.setUrl(newEmo.getHttpUrl());
					mChatMsg.setLocalUrl(newEmo.getEmoContents());
					// Type 0 maps to message type 14 and any other type to 15, while the body text
					// above checks for type 1 specifically.
					mChatMsg.setMsgType(newEmo.getEmoType() == 0 ? 14 : 15);// 把是动态还是静态表情传过去
					// Timestamp in whole seconds, stored as a string.
					mChatMsg.setAddTime(System.currentTimeMillis() / 1000
							+ "");

					mChatMsg.setUserType(0);
					// Every item except a static kind-1 emoticon is sent at once as its own
					// message.
					if (!newEmo.getKindId().equals("1")
							|| newEmo.getEmoType() != 0) {

						if (chatSendMessage.sendMsgToFriend(mChatMsg)) {
							mMain_Ll.addView(chatSendMessage.addSendMsg(mChatMsg,
									true));
							ChatNewEmo.this.scrollToBottom(mScroll_Sv,
									mMain_Ll);
							int n = mMain_Ll.getChildCount();
							// Keeps at most the last 10 views in the chat list: with 13 children,
							// the first 3 are removed.
							if (n > 10) {
								mMain_Ll.removeViews(0, n - 10);
								System.gc();
							}
						}
					} else {
						// Kind-1 ids run from 10001 upward, so 10007 % 10000 = 7 selects
						// R.array.emo[6], which is the text appended to the send box.
						int postion = mChatMsg.getEmoCode() % 10000;
						String emo = mContext.getResources().getStringArray(
								R.array.emo)[postion - 1];
						if (mSendEdit != null) {
							mSendEdit.append(emo);
						}
					}
					// Any tap hides mFirst_Ll, whether or not a message was sent.
					if (mFirst_Ll.getVisibility() == View.VISIBLE) {
						mFirst_Ll.setVisibility(View.GONE);
					}
					MyLog.v("情情的类型", newEmo.getEmoType() + "");
				}
			});
			// Binding happens once per page, and each call hands the same ScrollLayout to the page
			// control and to this class's screen-change listener.
			mScrollLayout.addView(appPage);
			mPageControlView.bindScrollViewGroup(mScrollLayout);
			this.bindScrollViewGroup(mScrollLayout);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup childview, int currentid) {
		mScrollLayout.reset();
		mPageControlView.reset();
		// currentid is the list index set when the buttons were built; index 0 is the built-in
		// emo2 set, which needs no database read.
		if (currentid > 0) {
			chatKindEmo = chatEmoList.get(currentid);
			loadDateFromDb(chatKindEmo.getEmoKindId());
		} else {
			MobclickAgent.onEvent(mContext, "xd73");// 配置表情的选中
			resetView();
			// NUMROWS is again used as a page count: emo2's 20 items fill 2 pages of 10.
			initGridView(NUMROWS, NUMCOLUMNS, emo2.getEmoList());

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.chat_smlie_symbol_rb:
			// Levels below 2 get a toast and the first tab is checked again; setChecked does not
			// fire that button's click listener, so the grid already shown stays.
			if (StaticPool.level < 2) {
				Toast.makeText(mContext, "此为LV3等级用户特权，快快积累您的经验值，使用趣味符号表情",
						Toast.LENGTH_SHORT).show();
				oldRadioButton1.setChecked(true);
			} else {
				mScrollLayout.reset();
				mPageControlView.reset();
				// Three pages hold emo3's 26 items.
				initGridView(3, 5, emo3.getEmoList());

			}
			break;
		case R.id.chat_smlie_emo_rb:
			mScrollLayout.reset();
			mPageControlView.reset();
			resetView();
			initGridView(5, 5, emo1.getEmoList());
			break;
		case R.id.chat_smlie_pic_rb:
			MobclickAgent.onEvent(mContext, "xd74");// 配置表情的选中

			mScrollLayout.reset();
			mPageControlView.reset();
			resetView();
			reNewEmoLayout.setVisibility(View.VISIBLE);
			oldRadioGroup.setVisibility(View.GONE);
			// Checking button 0 fires onCheckedChanged for the built-in emo2 slot if it was not
			// already checked.
			if (mRadioGroup.getChildCount() > 0)
				((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
			initGridView(NUMROWS, NUMCOLUMNS, emo2.getEmoList());
			break;
		case R.id.chat_new_return_tv:
			goBackReset();
			break;
		case R.id.chat_new_shop_tv:
			MobclickAgent.onEvent(mContext, "xd75");// 配置表情的选中
			// mContext must be an Activity, since it is cast to start the shop for a result with
			// request code 14.
			Intent buyExpression = new Intent(
					mContext,
					ExpressionShopActivity.class);
			((Activity) mContext).startActivityForResult(buyExpression, 14);
			break;

		case R.id.chat_new_emo_download:
			Intent intent = new Intent(
					mContext,
					ExpressionDetailActivity.class);

			// Passes the selected kind's expression data to the detail screen with request code
			// 13; chatKindEmo is the last kind picked in the server group.
			intent.putExtra("expression", chatKindEmo.getExpression());
			((Activity) mContext).startActivityForResult(intent, 13);

			break;
		}
	}

	/**
	 * Restores the state the constructor builds: first tab checked, emo1 in five pages, and the
	 * server-kind selector hidden.
	 */
	private void goBackReset() {
		resetView();
		mScrollLayout.reset();
		mPageControlView.reset();
		oldRadioButton1.setChecked(true);
		initGridView(5, 5, emo1.getEmoList());
		reNewEmoLayout.setVisibility(View.GONE);
		oldRadioGroup.setVisibility(View.VISIBLE);
	}

	/**
	 * Acts only when the empty-kind placeholder is showing, so callers can run it before every
	 * grid rebuild.
	 */
	private void resetView() {
		if (chat_emo_layout.getVisibility() == View.VISIBLE) {
			chat_emo_layout.setVisibility(View.GONE);
			mScrollLayout.setVisibility(View.VISIBLE);
			mPageControlView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Root view of the panel; the host must add it to its layout for anything here to appear.
	 */
	public View getmView() {
		return mView;
	}

	public void setmView(View mView) {
		this.mView = mView;
	}

	private void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
		scrollViewGroup
				.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {

					@Override
					public void onScreenChange(int currentIndex) {
						generatePageControl(currentIndex);
					}
				});
	}

	private void generatePageControl(final int currentIndex) {

	}

	private void scrollToBottom(final PullToRefreshScrollView scrollView,
			final View innerView) {

		final View scroll = scrollView.getRefreshableView();

		// Posting runs the scroll after the work already queued for the view, which gives the
		// newly added message a chance to be measured.
		scroll.post(new Runnable() {

			@Override
			public void run() {
				// Calculate the scrollDelta
				if (scroll != null && innerView != null) {
					// The offset is content height minus viewport height, clamped at 0: content
					// 1200 in an 800 view scrolls to 400, and content 500 stays at 0.
					int offset = innerView.getMeasuredHeight()
							- scroll.getHeight();
					MyLog.v("xd", "offset=" + offset);
					if (offset < 0) {
						offset = 0;
					}
					// Scroll the refreshable view to the bottom
					scroll.scrollTo(0, offset);
				}
			}
		});
	}
}
