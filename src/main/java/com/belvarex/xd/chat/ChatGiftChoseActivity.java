/*
 * Lists the gifts the current user owns and sends a chosen one to the conversation partner whose
 * uid arrives in the "uid" extra. initData fetches the inventory on a worker thread and posts
 * what=1 to mhandler, which parses it and rebuilds the grid through setAdapter. Tapping an item
 * disables further taps and calls sendGift; its worker thread posts 3 on success or 2 on failure.
 * Both outcomes reload the inventory, and a reload that parses reinstalls the click listener. Each
 * successful send is appended to returnGiftList, which is returned as the "giftList" result when
 * the user leaves with the back button or back key.
 */
package com.belvarex.xd.chat;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.Constants;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.EncodeUtil;
import com.belvarex.xd.common.util.HttpUtil;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.Album;
import com.belvarex.xd.entity.Gift;
import com.belvarex.xd.myview.ViewCache;
import com.belvarex.xd.ui.homepage.GiftChoseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChatGiftChoseActivity extends BaseActivity{
	// 返回按钮
	private Button mreback_Btn;
	// 下一步按钮
	private Button mnext_Btn;
	// 商城
	private ImageView mmall_Tv;
	private TextView mtitle_Tv;
	private GridView mgift_Gv;
	private BaseAdapter mgift_Adapter;
	private MyJsonParser mJson;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Gifts sent during this visit; filled by sendGift's worker thread and returned in the result
	 * Intent.
	 */
	private ArrayList<Gift> returnGiftList = new ArrayList<Gift>();
	// 对话中对方的id
	private String otherUserId = "";

	// 网络请求
	private String[] mfields = { "uid", "time", "checksum" };
	/**
	 * Raw inventory response, written by initData's thread before it posts what=1, so the handler
	 * reads the finished string.
	 */
	private String mResultStr = "";
	private String mTimeStr = "";
	private String mCheckSumStr = "";
	/**
	 * Model and action names that go into the inventory checksum.
	 */
	private String mModelStr = "Gift";
	private String mActionStr = "mygift";
	/**
	 * Local image, name and rule for built-in gifts, indexed by gift id minus one: id 1 uses index
	 * 0 and id 2 uses index 1.
	 */
	private int[] gift_bgs = { R.drawable.gift_flower, R.drawable.gift_bear };
	private String[] gift_names = { "玫瑰花", "小熊" };
	private String[] gift_rules = { "在线一分钟可得", "连续三天登陆可得" };
	private List<Album> mChatGiftChoseList = new ArrayList<Album>();
	/**
	 * Built in a field initializer on the main thread, so handleMessage runs there and may update
	 * views.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mJson = new MyJsonParser(mResultStr, 9);
				// The grid is rebuilt only when the result parses as success; otherwise the old
				// adapter stays, including a click listener cleared by the last tap.
				if (CommFuc.parseResult(ChatGiftChoseActivity.this, "9004",mJson)) {
					mChatGiftChoseList = mJson.getChatGiftChoseList();
					setAdapter();
				}
				break;
			case 2:
				Toast.makeText(ChatGiftChoseActivity.this, "赠送礼物失败", 0).show();
				// Failure and success both refresh the list, which also re-enables taps once the
				// reload parses.
				ChatGiftChoseActivity.this.initData();
				break;
			case 3:
				Toast.makeText(ChatGiftChoseActivity.this, "赠送礼物成功", 0).show();
				ChatGiftChoseActivity.this.initData();
				break;
			default:
				break;
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_gift_chose);
		try {
			// otherUserId stays "" when the extra is missing or empty.
			String temp = getIntent().getStringExtra("uid");
			if (StringUtils.isNotEmpty(temp)) {
				otherUserId = temp;
			}
		} catch (Exception e) {
		}
		// Views are found before the first request, so mgift_Gv exists by the time the handler
		// calls setAdapter.
		initView();

		initData();
	}

	private void initView() {
		mreback_Btn = (Button) findViewById(R.id.back_btn);
		mreback_Btn.setVisibility(android.view.View.VISIBLE);
		findViewById(R.id.back_line_vw).setVisibility(View.VISIBLE);
		mreback_Btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Same result as the back key, so the caller gets the sent gifts either way.
				Intent intent = new Intent();
				intent.putExtra("giftList", returnGiftList);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		mnext_Btn = (Button) findViewById(R.id.next_btn);
		mnext_Btn.setBackgroundResource(R.drawable.mall);
		mnext_Btn.setVisibility(android.view.View.VISIBLE);
		mnext_Btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent gifshop_intent = new Intent(ChatGiftChoseActivity.this, GiftChoseActivity.class);
				gifshop_intent.putExtra("isvideo", StaticPool.user.getIs_video());
				startActivity(gifshop_intent);
			}
		});

		mtitle_Tv = (TextView) findViewById(R.id.title_tv);
		mtitle_Tv.setText("礼物选择");
		mmall_Tv = ((ImageView) findViewById(R.id.chat_gift_chose_mall_tv));
		mmall_Tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent gifshop_intent = new Intent(ChatGiftChoseActivity.this, GiftChoseActivity.class);			
				startActivity(gifshop_intent);
			}
		});
		mgift_Gv = ((GridView) findViewById(R.id.chat_gift_chose_gv));
	}

	/**
	 * The back key finishes with the "giftList" result; every other key falls through to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processOK = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("giftList", returnGiftList);
			setResult(RESULT_OK, intent);
			finish();
			processOK = true;
		} else {
			processOK = super.onKeyDown(keyCode, event);
		}
		return processOK;
	}

	private void initData() {
		// Unix seconds; the same string goes into both the checksum and the time field, so the two
		// always match.
		mTimeStr = System.currentTimeMillis() / 1000 + "";
		// MD5 of a fixed prefix, time, model, action and uid, uppercased; the parts must keep this
		// order if any of them change.
		mCheckSumStr = EncodeUtil.getEncode("MD5", "123456" + mTimeStr
				+ mModelStr + mActionStr + CommFuc.getUid(ChatGiftChoseActivity.this)).toUpperCase();

		new Thread() {
			public void run() {
				super.run();
				// Blocking POST on this worker thread; the values line up one-to-one with the
				// names in mfields.
				mResultStr = HttpUtil.downMessageByPost(
						ChatGiftChoseActivity.this, Constants.GIFT_MYGIFT_URL, mfields,	
						new String[] {
								CommFuc.getUid(ChatGiftChoseActivity.this), mTimeStr, mCheckSumStr });

				MyLog.v("xd", "ChatGiftChoseActivity类getSysGift方法中返回数据为：" + mResultStr);
				Message msg = new Message();
				msg.what = 1;
				// what=1 is posted even when the request returned nothing; parsing and error
				// handling happen in the handler.
				mhandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Creates a fresh adapter on every successful load and reinstalls the item click listener that
	 * the last tap removed.
	 */
	private void setAdapter() {
		asyncImageLoader = AsyncImageLoader.getInstance();
		mgift_Adapter = new BaseAdapter() {

			public int getCount() {
				return mChatGiftChoseList.size();
			}

			public Object getItem(int position) {
				return mChatGiftChoseList.get(position);
			}

			// Every item reports id 0; selection relies on the position instead.
			public long getItemId(int position) {
				return 0;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View rowView = convertView;
				ViewCache viewCache;
				// Rows are recycled: a new row stores a ViewCache in its tag, and a reused row
				// reads the cached views back from it.
				if (rowView == null) {
					LayoutInflater inflater = getLayoutInflater();
					rowView = inflater
							.inflate(R.layout.chat_gift_chose_item, null);
					viewCache = new ViewCache(rowView);
					rowView.setTag(viewCache);
				} else {
					viewCache = (ViewCache) rowView.getTag();
				}
				TextView img_Tv = viewCache.getchatGiftChoseItemImg_Tv();
				TextView name_Tv = viewCache.getchatGiftChoseItemName_Tv();
				TextView rule_Tv = viewCache.getchatGiftChoseItemRule_Tv();
				int num = 0;
				try {
					// Gift id minus one selects a built-in entry: id "1" gives 0 and id "5" gives
					// 4, which takes the else branch. A non-numeric id leaves num at 0 and shows
					// the first built-in gift.
					num = Integer.parseInt(mChatGiftChoseList.get(position)
							.getId()) - 1;
				} catch (Exception e) {
				}
				// the first two gift ids are built-in gifts with local images
				if (num < 2) {
					img_Tv.setBackgroundResource(gift_bgs[num]);
					name_Tv.setText(Html.fromHtml("<font color=#ffffff>"
							+ gift_names[num]
							+ " </font><font color=#4366a0>X"
							+ mChatGiftChoseList.get(position).getNum()
							+ "</font>"));
					rule_Tv.setText(gift_rules[num]);
				} else {				
						name_Tv.setText(Html.fromHtml("<font color=#ffffff>"
								+ mChatGiftChoseList.get(position).getTitle()
								+ " </font><font color=#4366a0>X"
								+ mChatGiftChoseList.get(position).getNum()
								+ "</font>"));
						rule_Tv.setText("商城购买");
					
					// Stays "" when the gift has no picture list or the list is empty; the
					// exception is printed and the loader gets "".
					String imageUrl = "";
					try {
						imageUrl = mChatGiftChoseList.get(position)
								.getPicUrlList().get(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The URL tag lets the callback find this row later. A row recycled for
					// another gift carries a different tag, so an image that arrives late is not
					// placed on it.
					img_Tv.setTag(imageUrl);
					// Returns a cached drawable at once, or null. On null the placeholder shows
					// until imageLoaded sets the real image.
					Drawable cachedImage = AsyncImageLoader.getInstance()
							.loadDrawable(imageUrl,
									new AsyncImageLoader.ImageCallback() {
										@Override
										public void imageLoaded(
												Drawable imageDrawable,
												String imageUrl) {
											TextView imageViewByTag = (TextView) mgift_Gv
													.findViewWithTag(imageUrl);
											if (imageViewByTag != null) {
												if (imageDrawable != null) {
													imageViewByTag
															.setBackgroundDrawable(imageDrawable);
												}
											}
										}
									});
					if (cachedImage == null) {
						img_Tv.setBackgroundResource(R.drawable.chat_gift_chose_item_img_bg);
					} else {
						img_Tv.setBackgroundDrawable(cachedImage);
					}
				}
				return rowView;
			}
		};
		mgift_Gv.setAdapter(mgift_Adapter);
		mgift_Gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The first picture URL is passed along so the returned Gift record can show it.
				String imageUrl = "";
				try {
					imageUrl = mChatGiftChoseList.get(arg2)
							.getPicUrlList().get(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The server title is sent even for built-in gifts, not the local name from
				// gift_names.
				sendGift(mChatGiftChoseList.get(arg2).getId(), imageUrl,mChatGiftChoseList.get(arg2).getTitle());

				// Blocks further taps until a reply reloads the list and setAdapter installs a new
				// listener, so a second gift cannot be sent while one is in progress.
				mgift_Gv.setOnItemClickListener(null);

			}
		});
	}

	/**
	 * Runs the request on its own thread and reports back only through mhandler: 3 when sent, 2
	 * when failed.
	 */
	private void sendGift(final String giftId,final String giftUrl,final String giftName) {
		new Thread() {
			public void run() {
				super.run();
				String timeStr = System.currentTimeMillis() / 1000 + "";
				// Checksum parts for sending: fixed prefix, time, the model and action string,
				// sender uid, receiver uid and gift id, in that order.
				String checkSumStr = EncodeUtil.getEncode(
						"MD5",
						"123456" + timeStr + "Giftsendgift"
								+ CommFuc.getUid(ChatGiftChoseActivity.this)
								+ otherUserId + giftId).toUpperCase();
				// send_uid get_uid gift_id time checksum
				String resultSendStr = HttpUtil.downMessageByPost(
						ChatGiftChoseActivity.this, Constants.GIFT_SENDGIFT_URL,
						new String[] { "send_uid", "get_uid", "gift_id", "time",
								"checksum" }, new String[] { CommFuc.getUid(ChatGiftChoseActivity.this),otherUserId,
										giftId, timeStr, checkSumStr });

				Message msg = new Message();
				// An empty response and a response that parseResult rejects both count as failure.
				if (StringUtils.isNotEmpty(resultSendStr)) {
					if (CommFuc.parseResult("9004", resultSendStr)) {
						// Record of the sent gift for the caller, built from the tapped item and
						// the current user's id and name.
						Gift gift = new Gift();
						gift.setGift_id(giftId);
						gift.setPic(giftUrl);
						gift.setSend_users_id(CommFuc.getUid(ChatGiftChoseActivity.this));
						gift.setGet_users_id(otherUserId);
						gift.setSend_users_name(StaticPool.user.getUsername());
						gift.setName(giftName);
						returnGiftList.add(gift);
						msg.what = 3;
						mhandler.sendMessage(msg);
					} else {
						msg.what = 2;
						mhandler.sendMessage(msg);
					}
				} else {
					msg.what = 2;
					mhandler.sendMessage(msg);
				}
			}
		}.start();
	}
}
