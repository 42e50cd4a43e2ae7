/*
 * Builds and sends a new post made of text plus an optional photo, voice clip or sticker, with
 * Sina and QQ share toggles. Photos go through cameraTool and SetImageFilterActivity, voice comes
 * from DynamicRecorderActivity, and the results land in onActivityResult as paths kept in fields.
 * The next button picks mType from which paths are set, then addDynamic validates the input and
 * uploads it on a worker thread. MyHandler receives the upload result and, on success, finishes
 * with RESULT_OK. A second handler fills the emoticon panel: sticker kinds become radio buttons,
 * and checking one loads that kind's stickers into paged grids.
 */
package com.belvarex.xd.main.dynamic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.chat.NewEmoAdapter;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CameraTool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.db.DBEmoInfoDAO;
import com.belvarex.xd.entity.control.ChartControl;
import com.belvarex.xd.entity.control.DynamicControl;
import com.belvarex.xd.login.SinaActivity;
import com.belvarex.xd.login.TencentActivity;
import com.belvarex.xd.main.ui.giftshop.ExpressionDetailActivity;
import com.belvarex.xd.main.ui.giftshop.ExpressionShopActivity;
import com.belvarex.xd.model.ChatKindEmo;
import com.belvarex.xd.model.ChatKindList;
import com.belvarex.xd.model.NewEmo;
import com.belvarex.xd.model.Result;
import com.belvarex.xd.myview.PageControlView;
import com.belvarex.xd.myview.ScrollLayout;
import com.belvarex.xd.ui.SetImageFilterActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 发送动态
 */
public class DynamicAddActivity extends BaseActivity implements View.OnClickListener ,RadioGroup.OnCheckedChangeListener{
	private RelativeLayout mDynamicAddPic_Rl; // 添加照片
	private TextView mDynamicAddPic_Tv;
	private EditText mDynamicEdt; // 添加动态编辑框
	private TextView mDynamicSound_Tv;
	private TextView mDynamicSmile_cb;
	private CheckBox mDynamicVoice_cb; // 添加语音
	private ImageView mDynamicPic_Iv; // 动态上传的照片
	/**
	 * Written by the upload thread and read by MyHandler; it stays null when the server reply is
	 * empty, so no success toast appears.
	 */
	private MyJsonParser mJson = null;
	private Dialog loadingDialog;
	/**
	 * Created while the activity is constructed, so its messages are handled on the main thread
	 * where the dialog and views can be touched.
	 */
	private Handler mHandler = new MyHandler(this);
	/**
	 * An empty value means no photo. It is filled from the filter screen's result and cleared when
	 * a sticker is picked, so a photo and a sticker never both go out.
	 */
	private String mPicPath = "";
	private String mIntroStr = "";
	/**
	 * Holds the picked sticker's kind id, with the URL below it; both are cleared when a photo is
	 * chosen, and either one alone makes a text-less post valid.
	 */
	private String mEmotionIDStr = "";
	private String mEmotionUrlStr = "";
	/**
	 * Recording length from the recorder's "time" extra; it is sent only when audio is included.
	 */
	private String mRadio_timeStr = "";
	private String mAudioPath = "";
	/**
	 * 0 means no media, 1 photo only, 2 audio only and 3 both. It is recomputed on each tap of the
	 * next button.
	 */
	private int mType = 0;
	/**
	 * "1" makes lightWeibo and unLigthWeibo act on Sina; any other value makes them act on QQ.
	 */
	private String mWeiboTypeStr = "1";
	private ImageView mSinaShare_Iv;
	private ImageView mQQShare_Iv;
	/**
	 * Toggle state for the Sina share icon: 0 is off and 1 is on. mLightQQ plays the same role for
	 * QQ.
	 */
	private int mLigthSina = 0;
	private int mLightQQ = 0;
	/**
	 * Share flags passed to dynamicAdd. They start empty, become "1" when the icon is lit and "0"
	 * when it is turned off.
	 */
	private String mSina_uidStr = "";
	private String mQQ_uidStr = "";
	/**
	 * Fetched lazily in picDialog. Camera and gallery results are handled only when it is
	 * non-null.
	 */
	private CameraTool cameraTool;
	
	private LinearLayout msmile_Ll;
	//表情
	private static final int PAGESIZE = 10;
	private LinearLayout layout;
	private Context mContext;

	/**
	 * Drawables for the classic emoticons, 41 in all. Position i becomes emo id 100xx in initView.
	 */
	private int [] emo_bgs1 ={
R.drawable.emo_10001,R.drawable.emo_10002, R.drawable.emo_10003, R.drawable.emo_10004, R.drawable.emo_10005, R.drawable.emo_10006, R.drawable.emo_10007, R.drawable.emo_10008, R.drawable.emo_10009, R.drawable.emo_10010,
R.drawable.emo_10011,R.drawable.emo_10012, R.drawable.emo_10013, R.drawable.emo_10014, R.drawable.emo_10015, R.drawable.emo_10016, R.drawable.emo_10017, R.drawable.emo_10018, R.drawable.emo_10019, R.drawable.emo_10020,
R.drawable.emo_10021,R.drawable.emo_10022, R.drawable.emo_10023, R.drawable.emo_10024, R.drawable.emo_10025, R.drawable.emo_10026, R.drawable.emo_10027, R.drawable.emo_10028, R.drawable.emo_10029, R.drawable.emo_10030,
R.drawable.emo_10031,R.drawable.emo_10032, R.drawable.emo_10033, R.drawable.emo_10034, R.drawable.emo_10035, R.drawable.emo_10036, R.drawable.emo_10037, R.drawable.emo_10038, R.drawable.emo_10039, R.drawable.emo_10040,
R.drawable.emo_10041};

	private List<NewEmo> memoList1 = new ArrayList<NewEmo>();

	private LinearLayout chat_emo_layout;
	private Button mDownLoadBt;
	private TextView mDynamicReturn;
	private TextView mDynamicShop;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton;
	/**
	 * Sticker kinds from the server. Each radio button's id is its index here, which lets
	 * onCheckedChanged use the checked id as an index.
	 */
	private LinkedList<ChatKindEmo> chatEmoList = new LinkedList<ChatKindEmo>();
	private TextView noDownload_TV;
	private ChartControl chartComtrol = new ChartControl();
	private DBEmoInfoDAO dbEmo;
	/**
	 * The kind currently in focus. The download button opens this kind's detail, and loaded
	 * stickers are stored on it.
	 */
	private ChatKindEmo chatKindEmo = new ChatKindEmo();
	private ScrollLayout mScrollLayout;
	private PageControlView mPageControlView;
	private int pageSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// dbEmo is created after initView. That ordering is fine because only loadNetEmo uses it,
		// and loadNetEmo runs only after user actions.
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.dynamic_add);
		initView();
		MobclickAgent.onEvent(this, "xd008");
		dbEmo = new DBEmoInfoDAO(mContext, CommFuc.getUid(mContext));
	}

	private void initView()
	{
		// Called before the inherited title and button fields below are used.
		getTopBar();
		mTitle_Tv.setText(getResources().getString(R.string.dynamic_write));
		mNext_Btn.setBackgroundResource(R.drawable.wancheng);
		mBack_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundResource(R.drawable.dynamic_add);
		mNext_Btn.setOnClickListener(this);
		mBack_Btn.setOnClickListener(this);
		mDynamicAddPic_Rl = (RelativeLayout) findViewById(R.id.dynamic_add_pic_rl);

		mDynamicEdt = (EditText) findViewById(R.id.dynamic_add_Et);
		mDownLoadBt = (Button) findViewById(R.id.chat_new_emo_download);
		mDynamicSound_Tv = (TextView) findViewById(R.id.dynamic_add_sound_tv);
		//表情放在layout
		chat_emo_layout = (LinearLayout) findViewById(R.id.chat_new_emo_relativelayout);
		mDynamicReturn = (TextView) findViewById(R.id.chat_new_return_tv);
		mDynamicShop = (TextView) findViewById(R.id.chat_new_shop_tv);
		noDownload_TV = (TextView) findViewById(R.id.chat_new_emo_nodownload_tv);
		mDynamicVoice_cb = (CheckBox) findViewById(R.id.dynamic_add_voice_Cb);
		mDynamicPic_Iv = (ImageView) findViewById(R.id.dynamic_add_pic_Iv);
		mSinaShare_Iv = (ImageView) findViewById(R.id.dynamic_sina_share_Iv);
		mQQShare_Iv = (ImageView) findViewById(R.id.dynamic_qq_share_Iv);
		mDynamicSmile_cb = (TextView) findViewById(R.id.chat_bottom_more_cb);
		msmile_Ll = (LinearLayout) findViewById(R.id.chat_smile_ll);

		mPageControlView = (PageControlView)findViewById(R.id.chat_new_pageControl);
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		mScrollLayout = (ScrollLayout) findViewById(R.id.chat_emo_mysl);
		mDynamicPic_Iv.setOnClickListener(this);
		mDynamicVoice_cb.setOnClickListener(this);
		mSinaShare_Iv.setOnClickListener(this);
		mQQShare_Iv.setOnClickListener(this);
		mDynamicSound_Tv.setOnClickListener(this);
		mDynamicSmile_cb.setOnClickListener(this);
		mDynamicReturn.setOnClickListener(this);
		mDynamicShop.setOnClickListener(this);
		mDownLoadBt.setOnClickListener(this);

		// Wraps each classic drawable in a NewEmo with a five-digit id.
		for (int i = 0; i < emo_bgs1.length; i++)
		{
			NewEmo chatEmo = new NewEmo();
			chatEmo.setEmoIco(emo_bgs1[i]);
			// Pads the 1-based position to two digits. For example, i=0 gives "10001", i=9 gives
			// "10010" and i=40 gives "10041".
			chatEmo.setEmoId("100"+(i+1>9?(i+1)+"":"0"+(i+1)));
			memoList1.add(chatEmo);
		}
	}
	
	private void initEmoKindDate()
	{
		// Fetches the user's sticker kinds off the main thread and posts the result to handler as
		// what 0.
		new Thread() {
			public void run() {
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				Result<ChatKindList> result = 
						chartComtrol.getChartKindList(CommFuc.getUid(mContext));
				Message msg = new Message();
				msg.what = 0;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}

	//初始化表情
	private void initEmoDate()
	{
		
		// Clears the old pages, then builds four grids of five columns over the classic list, each
		// showing the page given by its index.
		mScrollLayout.removeAllViews();
		for (int i = 0; i < 4; i++)
		{
			pageSize = memoList1.size();
			pageSize = pageSize%10==0?pageSize/PAGESIZE:(pageSize/PAGESIZE)+1;
			GridView appPage = new GridView(this);
			appPage.setAdapter(new NewEmoAdapter(this, memoList1,i, PAGESIZE, R.layout.chat_emo_pic_item,appPage));
			appPage.setNumColumns(5);
			appPage.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{
					NewEmo chatEmo=(NewEmo)arg0.getItemAtPosition(arg2);
					// Maps the emo id back to a 1-based position. For example, "10041" % 1000
					// gives 41, which selects array element 40. The emo string array must
					// therefore follow the order of emo_bgs1.
					int index = CommFuc.parseInt(chatEmo.getEmoId(), 0)%1000;
					// Appends the emoticon's text code at the cursor end instead of inserting an
					// image.
					mDynamicEdt.append(getResources().getStringArray(R.array.emo)[index-1]);
				}
			});
			mScrollLayout.addView(appPage);
			// The page indicator and screen listener are rebound after each page, so the final
			// call covers every page.
			mPageControlView.bindScrollViewGroup(mScrollLayout);
			bindScrollViewGroup(mScrollLayout);
		}
	}
	

	//添加一条动态
	private void addDynamic()
	{
		// getsendContent checks the content and the network. Only when it returns true are the
		// dialog shown and the upload started.
		if (getsendContent())
		{
			loadingDialog = CommFuc.createLoadingDialog(this);
			loadingDialog.show();
			// Blocks dismissal so the dialog stays up until MyHandler closes it when the upload
			// reports back.
			loadingDialog.setCancelable(false);
			new Thread()
			{
				public void run()
				{
					String resultStr = "";
					// Each branch pairs form field names with file paths by position. For example,
					// type 3 sends "pfile" with mPicPath and "afile" with mAudioPath, and the
					// duration is passed only with audio.
					if (mType == 0)// 没有语音和图片
					{
						resultStr = DynamicControl.dynamicAdd(new String[0],
								new String[0], CommFuc.getUid(DynamicAddActivity.this), "",
								"", mIntroStr, "", StaticPool.longitude, StaticPool.latitude,
								mQQ_uidStr, mSina_uidStr, StaticPool.area, "", mEmotionIDStr, mEmotionUrlStr);
					} else if (mType == 1)// 有图片没有语音
					{
						resultStr = DynamicControl.dynamicAdd(new String[] { "pfile" },
								new String[] { mPicPath }, CommFuc.getUid(DynamicAddActivity.this),
								"", "", mIntroStr, "", StaticPool.longitude, StaticPool.latitude,
								mQQ_uidStr, mSina_uidStr, StaticPool.area, "", mEmotionIDStr, mEmotionUrlStr);
					} else if (mType == 2)// 没有图片有语音
					{
						resultStr = DynamicControl.dynamicAdd(new String[] { "afile" },
								new String[] { mAudioPath }, CommFuc.getUid(DynamicAddActivity.this),
								"", "", mIntroStr, mRadio_timeStr, StaticPool.longitude,
								StaticPool.latitude, mQQ_uidStr, mSina_uidStr, StaticPool.area, "", mEmotionIDStr, mEmotionUrlStr);
					} else if (mType == 3)// 语音和图片都有
					{
						resultStr = DynamicControl.dynamicAdd(new String[] { "pfile",
								"afile" }, new String[] { mPicPath, mAudioPath }, CommFuc.getUid(DynamicAddActivity.this),
								"", "", mIntroStr, mRadio_timeStr, StaticPool.longitude,
								StaticPool.latitude, mQQ_uidStr, mSina_uidStr, StaticPool.area, "", mEmotionIDStr, mEmotionUrlStr);
					}
					MyLog.v("xd", "DynamicAddActivty类initData中收到resultStr数据为：" + resultStr);
					// An empty reply leaves mJson untouched, so the handler shows nothing and the
					// user can try again.
					if (StringUtils.isNotEmpty(resultStr))
						mJson = new MyJsonParser(resultStr);
					Message msg = new Message();
					msg.what = 1;
					// Sent even when the reply is empty, so the loading dialog is always
					// dismissed.
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	// 只持有弱引用，避免上传线程结束前泄漏Activity
	static class MyHandler extends Handler
	{
		WeakReference<DynamicAddActivity> mDynamicAdd;

		MyHandler(DynamicAddActivity activity)
		{
			mDynamicAdd = new WeakReference<DynamicAddActivity>(activity);
		}

		public void handleMessage(Message msg)
		{
			// If the activity has already been collected, the result is dropped.
			DynamicAddActivity theActivity = mDynamicAdd.get();
			if (theActivity == null)
			{
				return;
			}
			// Any message closes the loading dialog, whatever its what code.
			if (theActivity.loadingDialog != null && theActivity.loadingDialog.isShowing())
			{
				theActivity.loadingDialog.dismiss();
			}
			switch (msg.what)
			{
			case 1:
				if (theActivity.mJson != null)
				{
					// Only a true parse result shows the toast and closes the screen; otherwise
					// the typed input stays in place.
					if (CommFuc.parseResult(theActivity, "9004", theActivity.mJson))
					{
						Toast.makeText(theActivity, "发送动态成功", Toast.LENGTH_SHORT).show();
						theActivity.reInitView();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns whether the post may be sent. It also copies the edit text into mIntroStr for the
	 * upload thread.
	 */
	private boolean getsendContent()
	{
		boolean flag = true;
		mIntroStr = mDynamicEdt.getText().toString();
		switch (mType)
		{
		case 0:
			// A post with no media needs text, a sticker id or a sticker URL.
			if (StringUtils.isEmpty(mIntroStr) && StringUtils.isEmpty(mEmotionIDStr)
					&& StringUtils.isEmpty(mEmotionUrlStr))
			{
				flag = false;
				Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			// Photo and audio posts first need the SD card flag, then a non-blank path.
			if (!XDApplication.HAS_SDCARD)
			{

				Toast.makeText(this, "没有内存卡，请先插入内存卡", Toast.LENGTH_SHORT).show();
				flag = false;
			} else if (mPicPath.trim().length() == 0)
			{
				Toast.makeText(this, "没有找到该图片", Toast.LENGTH_SHORT).show();
				flag = false;
			}
			break;
		case 2:
			if (!XDApplication.HAS_SDCARD)
			{
				Toast.makeText(this, "没有内存卡，请先插入内存卡", Toast.LENGTH_SHORT).show();
				flag = false;
			} else if (mAudioPath.trim().length() == 0)
			{
				Toast.makeText(this, "没有找到该语音", Toast.LENGTH_SHORT).show();
				flag = false;
			}
			break;
		}
		// mType 3 has no case above, so it only goes through this network check. The inherited
		// isNetworkConnected decides the final answer.
		return isNetworkConnected(flag);
	}

	/**
	 * Resets the composed content and closes the screen with RESULT_OK, so a caller that used
	 * startActivityForResult can react.
	 */
	private void reInitView()
	{
		mType = 0;
		mPicPath = "";
		mIntroStr = "";
		mRadio_timeStr = "";
		mAudioPath = "";
		mDynamicEdt.setText("");
		mDynamicPic_Iv.setBackgroundDrawable(null);
		mDynamicPic_Iv.setVisibility(View.GONE);
		mDynamicSound_Tv.setVisibility(View.GONE);
		setResult(RESULT_OK);
		finish();
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		// Opens the classic emoticon panel with a single radio button, id 0. Checking it fires
		// onCheckedChanged, which empties mScrollLayout, so initEmoDate must run after the check
		// to refill it.
		case R.id.chat_bottom_more_cb:
			// False keeps onCheckedChanged from loading stickers while the classic panel is shown.
			isWhichGird = false;
			mRadioGroup.removeAllViews();
			mRadioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.chat_emo_radio_item, null);
			mRadioButton.setBackgroundResource(R.drawable.chat_emo_item);
			mRadioButton.setText("经典表情");
			mRadioButton.setId(0);
			mRadioButton.setPadding(5, 0, 5, 0);
			mRadioGroup.addView(mRadioButton);
			mDynamicReturn.setVisibility(View.GONE);
			mDynamicShop.setVisibility(View.GONE);
			// Marks the panel as open so the back key closes it instead of asking to leave.
			mAddDynamicType = 1;
			msmile_Ll.setVisibility(View.VISIBLE);
			((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
			((RadioButton)mRadioGroup.getChildAt(0)).setClickable(false);
			initEmoDate();
			//显示表情贴图
			break;
		case R.id.chat_new_return_tv:
			msmile_Ll.setVisibility(View.GONE);
			//隐藏表情贴图
			break;
		case R.id.chat_new_shop_tv:
			//打开商店
			Intent buyExpression = new Intent(mContext, ExpressionShopActivity.class);
			mContext.startActivity(buyExpression);
			break;
		// Opens the detail of the kind in focus with request 13. If it returns an emoKindId, that
		// kind is reloaded.
		case R.id.chat_new_emo_download:
			//打开详情
			Intent buyExpressionDetail = new Intent(mContext, ExpressionDetailActivity.class);
			buyExpressionDetail.putExtra("expression", chatKindEmo.getExpression());
			((Activity)mContext).startActivityForResult(buyExpressionDetail, 13);
			break;
		case R.id.dynamic_add_pic_rl:
			picDialog();
			break;
		case R.id.dynamic_add_pic_Iv:
			picDialog();
			break;
		case R.id.dynamic_add_sound_tv:
			CommFuc.startPlayingAudio(
					mAudioPath, 1);
			break;
		// The recorder answers on request 2 with "path" and "time" extras.
		case R.id.dynamic_add_voice_Cb:
			Intent dynamicAdd_radio_intent = new Intent();
			dynamicAdd_radio_intent.setClass(DynamicAddActivity.this,
					DynamicRecorderActivity.class);
			startActivityForResult(dynamicAdd_radio_intent, 2);
			break;
		case R.id.dynamic_sina_share_Iv:
			// Without a bound Sina account the login screen opens first. Otherwise the icon
			// toggles between lit and off.
			if (StringUtils.isEmpty(StaticPool.user.getSina_uid()))
			{
				Intent home_sina_intent = new Intent();
				home_sina_intent.setClass(DynamicAddActivity.this, SinaActivity.class);
				home_sina_intent.putExtra("uid", 2);
				startActivityForResult(home_sina_intent, 9);
			}
			else
			{
				mWeiboTypeStr = "1";
				if (mLigthSina == 0)
					lightWeibo();
				else
					unLigthWeibo();
			}
			break;
		case R.id.dynamic_qq_share_Iv:
			// Same flow as Sina, with the TencentActivity login screen and mWeiboTypeStr "2".
			if (StringUtils.isEmpty(StaticPool.user.getQq_uid()))
			{
				Intent home_qq_intent = new Intent();
				home_qq_intent.setClass(DynamicAddActivity.this, TencentActivity.class);
				home_qq_intent.putExtra("uid", 2);
				startActivityForResult(home_qq_intent, 10);
			}
			else
			{
				mWeiboTypeStr = "2";
				if (mLightQQ == 0)
					lightWeibo();
				else
					unLigthWeibo();
			}
			break;
		case R.id.back_btn:
			//调用exit Dialog
			showExitDig();
			break;
		case R.id.next_btn:
			// The four checks cannot overlap, so exactly one sets mType. For example, an empty
			// audio path with a photo path gives 1. A sticker with no photo stays type 0 and
			// travels in the emotion fields.
			if (mAudioPath.trim().length() == 0 && mPicPath.trim().length() == 0)
			{
				mType = 0;
			}
			if (mAudioPath.trim().length() == 0 && mPicPath.trim().length() > 0)
			{
				mType = 1;
			}
			if (mAudioPath.trim().length() > 0 && mPicPath.trim().length() == 0)
			{
				mType = 2;
			}
			if (mAudioPath.trim().length() > 0 && mPicPath.trim().length() > 0)
			{
				mType = 3;
			}
			MobclickAgent.onEvent(this, "xd126");
			addDynamic();
			break;
			default:
				break;
		}
	}

	/**
	 * Turns the selected share off and sets its flag to "0".
	 */
	private void unLigthWeibo()
	{
		if ("1".equals(mWeiboTypeStr))
		{
			mSina_uidStr = "0";
			mLigthSina = 0;
			mSinaShare_Iv.setBackgroundResource(R.drawable.show_sina_share_off);
		}
		else
		{
			mQQ_uidStr = "0";
			mLightQQ = 0;
			mQQShare_Iv.setBackgroundResource(R.drawable.show_qq_share_off);
		}
	}

	/**
	 * Turns the selected share on and sets its flag to "1".
	 */
	private void lightWeibo()
	{
		if ("1".equals(mWeiboTypeStr))
		{
			mLigthSina = 1;
			mSina_uidStr = "1";
			mSinaShare_Iv.setBackgroundResource(R.drawable.show_sina_share_on);
		}
		else
		{
			mLightQQ = 1;
			mQQ_uidStr = "1";
			mQQShare_Iv.setBackgroundResource(R.drawable.show_qq_share_on);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is always consumed here. With the classic panel open it only closes the
		// panel; otherwise it asks before leaving.
		boolean returnValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (mAddDynamicType == 1) {
				msmile_Ll.setVisibility(View.GONE);
				mAddDynamicType = 0;
			}else {
				showExitDig();
			}
		} else
		{
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	private void showExitDig()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定放弃发布动态吗?");

		// Only the discard button finishes the activity; "continue editing" just dismisses the
		// dialog.
		builder.setNegativeButton("确认放弃", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		});
		builder.setPositiveButton("继续编辑", null);
		builder.show();
	}
	
	private void picDialog()
	{
		// The options are camera, gallery and sticker. Without an SD card, the first two do
		// nothing.
		new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从相册选择","贴图表情" }, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case 0:
					if (XDApplication.HAS_SDCARD)
					{
						if (cameraTool == null)
						{
							cameraTool = CameraTool.getInstance(DynamicAddActivity.this);
						}
						// Cropping is turned off here, with 320 by 320 as the crop size.
						cameraTool.setCrop(false, 320, 320);
						cameraTool.takePicture();
					}
					break;
				case 1:

					if (XDApplication.HAS_SDCARD)
					{
						if (cameraTool == null)
						{
							cameraTool = CameraTool.getInstance(DynamicAddActivity.this);
						}
						cameraTool.setCrop(false, 320, 320);
						cameraTool.getPictureFromGallery();
					}
					break;
				case 2 :
					// Set before loading kinds so that checking the first kind in handler case 0
					// triggers loadNetEmo.
					isWhichGird = true;
					initEmoKindDate();
					mDynamicReturn.setVisibility(View.VISIBLE);
					mDynamicShop.setVisibility(View.VISIBLE);
					msmile_Ll.setVisibility(View.VISIBLE);
					
					//贴图或者取消直接根据isWhichGird 区分
					break;
				default:
					break;
				}
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results other than RESULT_OK are ignored here. The superclass is called in every case.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 100130 : 
			case 100131 : 
				// Lets cameraTool process the returned image, then sends its cache path to the
				// filter screen with request 1001.
				if(cameraTool!=null){
					cameraTool.onActivityResult(requestCode, resultCode, data);
					String picturePath = cameraTool.getCachePath(); 
					if (StringUtils.isNotEmpty(picturePath)) {
						Intent intent = new Intent(DynamicAddActivity.this, SetImageFilterActivity.class);
						intent.putExtra("IMAGE_PATH_KEY", picturePath);
						startActivityForResult(intent, 1001);
					}
				}
				
				break;
			case 1001: 
				// The filtered photo replaces any chosen sticker. It is shown as a round bitmap,
				// and a failed decode leaves the old background.
				mPicPath = data.getStringExtra("IMAGE_PATH_KEY");
				mEmotionUrlStr = "";
				mEmotionIDStr = "";
				Bitmap bitmap = ImageUtils.getBitmap(
						FileUtils.getFileBytes(mPicPath));
				if(bitmap!=null){
					mDynamicAddPic_Rl.setBackgroundDrawable(ImageUtils.getDrawable(ImageUtils
							.toRoundBitmap(bitmap)));
				}
				break;
			case 2 :
				// Each extra is read in its own try, so a failure in one does not stop the other.
				try
				{
					mAudioPath = data.getStringExtra("path");
				} catch (Exception e)
				{
				}
				try
				{
					mRadio_timeStr = data.getStringExtra("time");
				} catch (Exception e)
				{
				}
				if (mAudioPath.length() > 0 && mRadio_timeStr.length() > 0)
				{
					mDynamicSound_Tv.setVisibility(View.VISIBLE);
					// Shows the duration with a double-prime mark; for example, "12" becomes
					// "12''".
					mDynamicSound_Tv.setText(mRadio_timeStr + "''");
					mDynamicVoice_cb.setBackgroundResource(R.drawable.dynamic_add_voice_on);
				}
				break;
			case 10 : 
			{
				String emoKindId = data.getStringExtra("emoKindId");
				if (StringUtils.isNotEmpty(emoKindId))
				{
					loadNetEmo(emoKindId);
				}
				break;
			}
			case 13 : {
				String emoKindId = data.getStringExtra("emoKindId");
				if (StringUtils.isNotEmpty(emoKindId))
				{
					loadNetEmo(emoKindId);
				}
				break;
			}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Reads the stickers of a kind from the local database off the main thread, then posts them to
	 * handler as what 1.
	 */
	private void loadNetEmo(String kindId) {
		new Thread() {
			public void run() {
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				List<NewEmo> newEmoList = dbEmo.getNewEmoByKindId(kindId, 2);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = newEmoList;
				handler.sendMessage(msg);
			}
		}.start();

	}
	/**
	 * Created with the activity on the main thread. It rebuilds the radio group for kinds (what 0)
	 * and the sticker grids (what 1).
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			case 0:
				Result<ChatKindList> result = (Result<ChatKindList>)msg.obj; 
				try {
					// Only result state "1" is used. One radio button is added per kind, with id
					// equal to its index, and chatKindEmo ends up as the last kind in the list.
					if(result.getResultState().equals("1")){
						mRadioGroup.removeAllViews();
						chatEmoList.clear();
						chatEmoList.addAll(result.getResultsModel().getChatEmoList());
						for (int i = 0; i < chatEmoList.size(); i++)
						{
							chatKindEmo = chatEmoList.get(i);
							mRadioButton = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.chat_emo_radio_item, null);
							mRadioButton.setBackgroundResource(R.drawable.chat_emo_item);
							mRadioButton.setText(chatKindEmo.getEmoKindName());
							mRadioButton.setId(i);
							mRadioButton.setPadding(5, 0, 5, 0);
							mRadioGroup.addView(mRadioButton);
						}
						if (chatEmoList.size()<=0) {
							chat_emo_layout.setVisibility(View.VISIBLE);
							noDownload_TV.setVisibility(View.VISIBLE);
							noDownload_TV.setText("暂无购买表情，请到表情商店选购。");
							mDownLoadBt.setVisibility(View.GONE);
						}
						((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:{
				// An empty sticker list swaps in the placeholder layout; otherwise the grids are
				// reset and rebuilt.
				chatKindEmo.setEmoList((List<NewEmo>)msg.obj);
				List<NewEmo> emoList = chatKindEmo.getEmoList();
				if(emoList.size()<=0){
					chat_emo_layout.setVisibility(View.VISIBLE);
					mScrollLayout.setVisibility(View.GONE);
					mPageControlView.setVisibility(View.GONE);
				}else{
					resetView();
					mScrollLayout.reset();
					mPageControlView.reset();
					
					int pageSize = emoList.size();
					// Rounds up to whole pages of ten. For example, 23 stickers give 23 / 10 + 1 =
					// 3 pages, and 20 give exactly 2.
					pageSize = pageSize%10==0?pageSize/PAGESIZE:(pageSize/PAGESIZE)+1;
					initGridView(pageSize, 5, emoList);
				}
				break;
			}
			default:
				break;
			}
		};  
	};

	private boolean isWhichGird = false;
	/**
	 * Adds one grid per page. A tap picks that sticker as the post's image and clears mPicPath.
	 */
	private <T> void initGridView(int pageSize,int numColumns,List<T> list){
		for (int i = 0; i < pageSize; i++)
		{
			GridView appPage = new GridView(this);
			appPage.setAdapter(new NewEmoAdapter(this, list,i, PAGESIZE, R.layout.chat_emo_pic_item,appPage));
			appPage.setNumColumns(numColumns);
			appPage.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{
					NewEmo appInfo = (NewEmo) arg0.getItemAtPosition(arg2);
					mPicPath = "";
					mEmotionUrlStr = appInfo.getHttpUrl();
					// The kind id, not the sticker's own id, is what gets sent as the emotion id.
					mEmotionIDStr = appInfo.getKindId();

					// A sticker with local contents is decoded from its file. Otherwise the async
					// loader is used: a cached drawable shows at once, and without one the default
					// image stays until the callback replaces it.
					if (!StringUtils.isEmpty(appInfo.getEmoContents())) {
						//本地貼圖
						mDynamicAddPic_Rl.setBackgroundDrawable(
								ImageUtils.getDrawable(ImageUtils
										.toRoundBitmap(ImageUtils.getBitmap(
												FileUtils.getFileBytes(appInfo.getEmoContents()), 1))));
					}else {
						Drawable cachedImage =AsyncImageLoader.getInstance().loadDrawable(appInfo.getHttpUrl(),
								new AsyncImageLoader.ImageCallback() {
									@Override
									public void imageLoaded(Drawable imageDrawable, String imageUrl) {
										mDynamicAddPic_Rl.setBackgroundDrawable(ImageUtils
												.getDrawable(ImageUtils
														.toRoundBitmap(ImageUtils.getBitmap(imageDrawable))));
									}
								});
						if (cachedImage == null) {
							mDynamicAddPic_Rl.setBackgroundResource(R.drawable.emo_defalue);
						}else {
							mDynamicAddPic_Rl.setBackgroundDrawable(ImageUtils
									.getDrawable(ImageUtils
											.toRoundBitmap(ImageUtils.getBitmap(cachedImage))));
						}
					}
				}
			});
			mScrollLayout.addView(appPage);
			mPageControlView.bindScrollViewGroup(mScrollLayout);
			bindScrollViewGroup(mScrollLayout);
		}
	}

	private void bindScrollViewGroup(ScrollLayout scrollViewGroup)
	{

		// Registers a screen-change listener that forwards the new page index to
		// generatePageControl.
		scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad()
		{

			@Override
			public void onScreenChange(int currentIndex)
			{
				generatePageControl(currentIndex);
			}
		});
	}

	private void generatePageControl(int currentIndex)
	{


	}

	/**
	 * The index is the checked button's id, which equals its child position because the ids were
	 * assigned in order. The pages are cleared first, and stickers are loaded only in sticker
	 * mode.
	 */
	@Override
	public void onCheckedChanged(RadioGroup arg0, int index) {
		mScrollLayout.removeAllViews();
		mScrollLayout.reset();
		mPageControlView.reset();
		((RadioButton)mRadioGroup.getChildAt(index)).setChecked(true);
		if (isWhichGird) {
			chatKindEmo = chatEmoList.get(index);
			if (StringUtils.isNotEmpty(chatKindEmo.getEmoKindId())) {
				loadNetEmo(chatKindEmo.getEmoKindId());
			}
		}
	}
	
	/**
	 * Swaps the placeholder back for the grid and page indicator when the placeholder is showing.
	 */
	private void resetView() {
		if (chat_emo_layout.getVisibility()==View.VISIBLE) {
			chat_emo_layout.setVisibility(View.GONE);
			mScrollLayout.setVisibility(View.VISIBLE);
			mPageControlView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Set to 1 while the classic panel is open and back to 0 when the back key closes it.
	 */
	private int mAddDynamicType = 0;
}
