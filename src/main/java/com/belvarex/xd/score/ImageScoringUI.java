/*
 * Drives the picture-scoring screen: the user drags a seek bar to pick a score for another user's
 * avatar, confirms it, and the score is sent to the server and the result shown. Network work runs
 * on background threads that pass results to the handler as message 0 (users to score loaded) or 1
 * (score submitted), and the handler updates the views on the thread that built this object. The
 * score label doubles as shared state: the seek bar listener writes the score there, and the
 * stop-touch check, the confirm dialog and the submit thread all read it back. With mFromWhere of
 * 1 a single given user is scored, and no list is fetched or refreshed.
 */
package com.belvarex.xd.score;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.AsyncImageLoader;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.FullScreenDialog;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.ImageUtils;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.ImageScoringControl;
import com.belvarex.xd.model.ImageScoring;
import com.belvarex.xd.model.ImageScoringList;
import com.belvarex.xd.model.Result;
import com.belvarex.xd.entity.User;
import com.belvarex.xd.ui.BaseUI;
import com.belvarex.xd.ui.homepage.OtherHomepageActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @category 图片打分
 */
public class ImageScoringUI extends BaseUI implements View.OnClickListener {

	private TextView mScoreNumber;
	/**图片打分的分数图片*/
	private TextView mScoreTitleImage;
	private ImageView userAvatarImage;
	private View scoreArea;
	private View seekBarView;
	private SeekBar mSeekBar;
	/** 图片打分 */
	private List<User> mScoreList = new ArrayList<User>();
	/** 当前打分用户 */
	private int mScoreIndex = 0;
	/** 1-从其它用户打开，不是待打分用户列表*/
	private int mFromWhere = 0;
	private User user;
	private View mAvatarScoreArea;
	private Bitmap bitmap = null;
	/**图片打分结果*/
	private View scoreResult1;
	private TextView yourScoreTV ;
	private TextView avgScoreTV ;
	private TextView scoreResultMsg;
	private Dialog loadDialog;
	private ImageScoringControl imageScorControl = new ImageScoringControl();
	/**异步加载图片*/
	private AsyncImageLoader mAsyncImageLoader = AsyncImageLoader.getInstance();
	/**图片打分结果信息*/
	private ImageScoring mScoring;
	private Timer timer;
	private TimerTask timerTask;

	/**打分提示对话框*/
	private static final int DIALOG_ALERT_SCORE = 1;
	/**用户打分分数*/
	private float mNowScore;
	private String mNowUserId;

	/**
	 * Default entry: the list starts empty, so initData fetches the users to score from the
	 * server.
	 */
	public ImageScoringUI(BaseCheckVersionActivity mA){
		mActivity = mA;

		initView();
		initData();

	}
	
	/**
	 * Scores one given user. With fromWhere 1 the back button is wired, the user's avatar is
	 * loaded directly and no list is fetched. The fields are set before initView and initData
	 * because both read them.
	 */
	public ImageScoringUI(BaseCheckVersionActivity mA,User myUser,int fromWhere){
		user = myUser;
		mScoreList.add(myUser);
		this.mFromWhere = fromWhere;
		mActivity = mA; 
		
		initView();
		initData();
	}
	
	private void initView() {
		mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.imagescoring, null);
		mSeekBar = (SeekBar) mBase_Vw.findViewById(R.id.seekBar);
		mScoreNumber = (TextView) mBase_Vw.findViewById(R.id.scoreNumber);
		userAvatarImage = (ImageView) mBase_Vw.findViewById(R.id.userAvatarImage);
		scoreResult1 = mBase_Vw.findViewById(R.id.scoreResult1);
		mAvatarScoreArea = mBase_Vw.findViewById(R.id.avatarScoreArea);
		scoreArea = mBase_Vw.findViewById(R.id.scoreArea);
		seekBarView = mBase_Vw.findViewById(R.id.seekBarBackground);
		mScoreTitleImage = (TextView) mBase_Vw.findViewById(R.id.scoreTitleImage);
		/**图片打分结果*/
		yourScoreTV = (TextView) mBase_Vw.findViewById(R.id.yourScore);
		avgScoreTV = (TextView) mBase_Vw.findViewById(R.id.avgScore);
		scoreResultMsg = (TextView) mBase_Vw.findViewById(R.id.scoreResultMsg);
		getTopBar();
		if(mFromWhere == 1){
			/**是否显示返回按钮*/
			mBack_Btn.setBackgroundResource(R.drawable.back_bg);
			mBack_Btn.setOnClickListener(this);
		}
		userAvatarImage.setOnClickListener(this);
	}
	
	/**初始 数据 */
	private void initData() {
		if(mFromWhere == 1){
			/**设置标题 */
			mTitle_Tv.setText("凭感觉给TA打个分吧");
		} else {
			/**设置标题 */
			mTitle_Tv.setText(R.string.pictureScore);
		}
		
		userAvatarImage.setImageResource(R.drawable.mystyle_imageback);
		/**设置打分 */
		userSetScore();
		/**打分界面 */
		gotoPictureScore();
	}

	/**打分*/
	private void gotoPictureScore() {
		/**打分seekbar */
		initScoreSeekBar();
		if(mFromWhere == 1){
			initOtherScore();
		}else{
			initDataThread();
		}
		// Only on the very first visit (isFirstTime also clears the flag) the score area is hidden
		// and the full-screen guide is shown; tapping the guide brings the area back.
		if(isFirstTime("is_first_score")){
			scoreArea.setVisibility(View.GONE);
			showGuideDialog(mActivity,R.drawable.first_loading_score);
		}
	}
	
	/**显示默认用户头像**/
	private void initOtherScore(){
		
		String avatarUrl = user.getAvatar();
		// loadDrawable hands back a cached drawable at once if it has one; otherwise the
		// placeholder is shown now and the callback swaps in the image when loading finishes.
		Drawable cachedImage = mAsyncImageLoader
				.loadDrawable(avatarUrl, new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							userAvatarImage.setImageDrawable(imageDrawable);
						} 
					};
				});
		
		if (cachedImage != null) {
			userAvatarImage.setImageDrawable(cachedImage);
		} else {
			userAvatarImage.setImageResource(R.drawable.mystyle_imageback);
		
		} 
	}
	
	
	/**初始打分滚动条*/
	private void initScoreSeekBar(){
		/*显示打分标题  并初始化打分数为9分*/
		mScoreTitleImage.setVisibility(View.VISIBLE);
		// Progress 80 maps to 90 tenths in onProgressChanged ((80 - 20) >> 1, plus 60), which is
		// shown as 9, so the label and the bar agree.
		mScoreNumber.setText("9");
		/**当初始打分为9的时候，滑动条应该停在80的位置*/
		mSeekBar.setProgress(80);
		/**动态修改mScoreNumbe的位置  永远显示在滚动条   position点的正上方 */
		mSeekBar.post(new Runnable() {
			@Override
			public void run() {
				/**seekbar 的宽度 */
				float f =0f;
				if(f<=0){
					// f starts at 0, so the track length (bar width minus dip2px(40)) is
					// recomputed on every call.
					f = mSeekBar.getWidth() - CommFuc.dip2px(mActivity, 40);
				}
				/**当前seek position*/
				float curProce = 80 * f / 100.0f;
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mScoreNumber.getLayoutParams();				
				// Same placement rule as onProgressChanged: 80 percent of the track, plus
				// dip2px(4).
				lp.leftMargin = (int)(curProce + CommFuc.dip2px(mActivity, 4));
				mScoreNumber.setLayoutParams(lp);
			}
		});
	}

	/** 判断是否第一次进入该页面 */
	protected boolean isFirstTime(String KEY) {
		// Returns true only the first time a key is asked for. The stored default is true and
		// false is written back at once, so later calls, also after a restart, get false.
		SharedPreferences preferences = mActivity.getSharedPreferences("iffirst", 0);
		boolean isFirstEnter = preferences.getBoolean(KEY, true);
		if (isFirstEnter) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(KEY, false);
			editor.commit();
		}
		return isFirstEnter;
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Opens the shown user's home page with consumeMoney set to true; nothing happens while no
		// user is known.
		case R.id.userAvatarImage:
			MobclickAgent.onEvent(mActivity, "xd034");
			if (null != user) {
				Intent intent = new Intent();
				intent.setClass(mActivity, OtherHomepageActivity.class);
				intent.putExtra("uid", user.getId());
				intent.putExtra("consumeMoney", true);
				mActivity.startActivity(intent);
			}
			break;
		case R.id.back_btn:
			// Back only closes the activity in single-user mode, the only mode in which the back
			// button gets this listener.
			if(mFromWhere == 1)
				mActivity.finish();
			break;
		}
	}

	private void userSetScore() {
		
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
           
			/**seekbar 的宽度 */
			float f = 0f;	
			
			// 拖动开始执行 
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {			
					
			}
			
			/** 拖动结束执行值 */
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
				 /**分数不低于6分时确认打分，否则弹出提示 */
				 String payScore = mScoreNumber.getText().toString();
				// The label holds the score, not the progress. Text that fails to parse leaves m
				// at 0 and so counts as too low. Scores below 6 show the alert dialog and reset
				// the bar to 9; 6 or more ask for confirmation.
				if (StringUtils.isNotEmpty(payScore)) {
					float m = 0;
					try {
						m = Float.parseFloat(payScore);
					} catch (NumberFormatException e) {
					}
					"1".equals(StaticPool.user.getVip());
				    if (m >= 6) {
					   showConfirmScoreDialog();
				    } else {
					   mActivity.showDialog(DIALOG_ALERT_SCORE);
					   initScoreSeekBar();
				    }
					
				}
			}
			
			/**
			 * 用户拖动seekbar时，动态显示mScoreNumber position 坐标
			 * @progress当前滚动条position*/
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				/**seekbar 的宽度 */
				if(f<=0){
					// The 40dp taken off the width matches initScoreSeekBar, so both place the
					// label the same way.
					f = seekBar.getWidth() - CommFuc.dip2px(mActivity, 40);
				}
				/**当前seek position*/
				float curPosition = progress * f / 100.0f;
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mScoreNumber.getLayoutParams();				
				lp.leftMargin = (int)(curPosition + CommFuc.dip2px(mActivity, 4));
				mScoreNumber.setLayoutParams(lp);

				int score = 0;
				/**分数是否为整数 */
				boolean isInt = true;
				
				// Progress maps to a score in tenths. Below 20 it rises by 3 per step (progress 10
				// gives 30, shown as 3). From 20 on it rises by 1 every two steps, starting at 60
				// (progress 25 gives 62, shown as 6.2; progress 100 gives 100, shown as 10).
				if (progress < 20) {
					score = progress * 3;
				} else {
					score = (((progress - 20) >> 1) + 60);
				}

				float fpoint = 0f;
				//判断整数分数
				if (score % 10 == 0) {
					fpoint = (float) (score / 10);			
				} else {
					fpoint = score / 10.0f;
					//判断一位小数分数
					isInt = false;
				}
				if(isInt){
					mScoreNumber.setText((int) fpoint +"");
				} else {
					/**保留一位小数显示 */
					mScoreNumber.setText(String.format("%.1f", (fpoint)));
				}					
			}
		});

	}
	
	/**
	 * 弹出是否确定打分*/
	private void showConfirmScoreDialog() {
		// Cancel puts the bar back to 9; confirm submits whatever the label shows through
		// setScoreThread.
		Dialog dialog = new AlertDialog.Builder(mActivity)
				.setMessage(
						String.format(
								mActivity.getString(R.string.confirm_picture_score),
								mScoreNumber.getText().toString()))
				.setNeutralButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int i) {
								initScoreSeekBar();
								dialog.cancel();
							}
						})
				.setNegativeButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {							
								MobclickAgent.onEvent(mActivity, "xd055");
								String score = mScoreNumber.getText().toString();
								setScoreThread();
								dialog.cancel();
							}
					
						}).create();
		dialog.show();
	}
	
	/**
	 * 初始进入打分界面*/
	private void initDataThread() {
		// The handler dismisses the loading dialog and sets it to null, so a new one is created
		// for each load.
		if (loadDialog == null) {
			loadDialog = CommFuc.createLoadingDialog(mActivity);
		}
		loadDialog.show();
		new Thread() {	
			public void run() {
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);				
				// Network call off the main thread; the result goes to the handler as message 0,
				// which is where the views are touched.
				Result<ImageScoringList> result = imageScorControl.initImageScoring(CommFuc.getUid(mActivity));
				Message msg = new Message();
				msg.what = 0;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 提交打分
	 * */
	@SuppressLint("NewApi")
	@TargetApi(9)
	private void setScoreThread() {	
		
		/**判断之前加载是否成功*/
		 if (mScoreList.size() > 0 && mScoreIndex < mScoreList.size()) {
			/***当前用户*/
			final String uid = CommFuc.getUid(mActivity);
			/**其他用户*/	
			final String userId = user.getId();
			// A toast is shown instead of submitting when both ids are empty.
			if(uid.isEmpty() && userId.isEmpty()){
				Toast.makeText(mActivity, "服务器返回数据错误,暂不能打分!", 0).show();
			}else{
				
				if (loadDialog == null) {
					loadDialog = CommFuc.createLoadingDialog(mActivity);
				}
				loadDialog.show();	
				try {
		           
				new Thread() {
					//线程优先级MIN_PRIORITY
					public void run() {
						Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
						
								if( mScoreList.size() >= mScoreIndex){
									/**提交打分数据*/
									Result<ImageScoring> resultScoring = imageScorControl.SetUserScore(uid,userId, mScoreNumber.getText().toString());
									Message msg = new Message();
									msg.what = 1;
									msg.obj = resultScoring;
									handler.sendMessage(msg);
								}
					}
				}.start();				
			} catch (Exception e) {				
				e.printStackTrace();
			}
			}	
		}
	}
	
	/**
	 * 处理返回数据*/
	final Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// A newly shown user ends the result view and brings the score area back.
				if (scoreResult1.getVisibility() == View.VISIBLE) {
					scoreResult1.setVisibility(View.GONE);
					scoreArea.setVisibility(View.VISIBLE);
				}
				try {
					// When the current user is the last in the list, the fetched result replaces
					// the list and its first user is shown; otherwise the message only steps to
					// the next user already in the list. For example, with 3 users at index 0, the
					// next two messages step to index 1 and 2, and only the third uses the fetched
					// data.
					if (mScoreIndex + 1 >= mScoreList.size()) {	
						Result<ImageScoringList> result = (Result<ImageScoringList>)msg.obj;		
						/**成功获取*/
						if (result.getResultState().equals("1")) {	
							/**重新加载新图*/
							mScoreList.clear();
							mScoreList = result.getResultsModel().getScoreList();
							mScoreIndex = 0;
							// An empty list from the server makes get(0) throw; the catch below
							// logs it and the finally still closes the loading dialog.
							user = mScoreList.get(mScoreIndex);
							String avatarUrl = user.getAvatar();
							MyLog.v("形象得分个人图像",avatarUrl);
							Drawable cachedImage = mAsyncImageLoader.loadDrawable(avatarUrl, new AsyncImageLoader.ImageCallback() {
									public void imageLoaded(Drawable imageDrawable, String imageUrl) {
										if (imageDrawable != null) {
											userAvatarImage.setImageBitmap(ImageUtils.getBitmap(imageDrawable));
										} 
									};
								});
	
							if (cachedImage != null) {
								userAvatarImage.setImageBitmap(ImageUtils.getBitmap(cachedImage));
							} else {
								userAvatarImage.setImageResource(R.drawable.mystyle_imageback);
							} 
							
						} else if (result.getResultCode().equals("-1")) {
							Toast.makeText(mActivity, "网络连接超时请得试", 0).show();
						} else {
							Toast.makeText(mActivity, result.getResultMsg(), 0).show();
						}
					} else {
						mScoreIndex++;
						user = mScoreList.get(mScoreIndex);	
						initOtherScore();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (loadDialog != null && loadDialog.isShowing()) {
						loadDialog.dismiss();
						loadDialog = null;
					}
				}
				// Runs after every message 0, whether it succeeded or not, so each new user starts
				// at 9.
				initScoreSeekBar();
				break;
			case 1:				
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.dismiss();
					loadDialog = null;
				}
				// The score title stays hidden while a result or an error is shown;
				// initScoreSeekBar makes it visible again.
				mScoreTitleImage.setVisibility(View.INVISIBLE);
				// Index 0 is used when your score equals the average, 1 when it is lower, 2 when
				// it is higher.
				String[] scoreResultMessages = mActivity.getResources().getStringArray(R.array.score_result_message);
				Result<ImageScoring> resultScoring = (Result<ImageScoring>) msg.obj;
				if (resultScoring.getResultState().equals("1")) {
					
					mScoring = resultScoring.getResultsModel();
					if (scoreResult1.getVisibility() == View.GONE) {
					    scoreArea.setVisibility(View.GONE);
						scoreResult1.setVisibility(View.VISIBLE);
					}
					double yourScorel = mScoring.getNow_score();
					double avgScore = mScoring.getAvg_score();
					yourScoreTV.setText(yourScorel+"");
					avgScoreTV.setText(avgScore+"");
					if(yourScorel == avgScore){
						scoreResultMsg.setText(scoreResultMessages[0]);
					}else if(yourScorel < avgScore){
						scoreResultMsg.setText(scoreResultMessages[1]);
					}else if(yourScorel > avgScore){
						scoreResultMsg.setText(scoreResultMessages[2]);
					}
					
					// In list mode, 2000 ms after a successful score a timer thread fetches the
					// list again and posts message 0, which moves on to the next user. In
					// single-user mode the result stays on screen.
					if(mFromWhere != 1){
						timer = new Timer();
						timerTask = new TimerTask() {
							
							@Override
							public void run() {
								/**打分成功以后，重新刷新数据*/
								Result<ImageScoringList> result = imageScorControl.initImageScoring(CommFuc.getUid(mActivity));
								Message msg = new Message();
								msg.what = 0;
								msg.obj = result;
								handler.sendMessage(msg);
							}
						};
						timer.schedule(timerTask, 2000);
					}
				} else if (resultScoring.getResultCode().equals("-1")){
					Toast.makeText(mActivity, "网络连接超时请重新打分", 0).show();
					initScoreSeekBar();
				} else {
					String setScoring = resultScoring.getResultMsg();
					System.out.println("打分信息:"+setScoring);
					// Result code 0012 gets a fixed daily-limit message in place of the server's
					// text.
					if(resultScoring.getResultCode().equals("0012")){
						MyLog.v("打分的次数信息", resultScoring.getResultCode());
						setScoring = "你今天已经超过20次，请明天再试！";
					}
					Toast.makeText(mActivity, setScoring, 0).show();
				}
				break;
			default:
				break;
			}
		}

	};


	/**
	 * 显示引导页
	 */
	private void showGuideDialog(Activity activity,int resouceId) {
		try {
			// Any failure while building or showing the guide is only logged, and the score area
			// then stays hidden.
			final Dialog dialog = new FullScreenDialog(activity);
			final View view =  getFullGuideImageView(activity,resouceId);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping anywhere on the guide closes it and shows the score label and the
					// score area again.
					dialog.dismiss();
					view.setVisibility(View.GONE);
					mScoreNumber.setVisibility(View.VISIBLE);
					scoreArea.setVisibility(View.VISIBLE);
				}
			});
			dialog.setContentView(view);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View getFullGuideImageView(Activity activity, int viewRecourceId) {
		// A plain view that fills its parent and uses the image as its background serves as the
		// guide page.
		View view = new View(activity);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		view.setBackgroundResource(viewRecourceId);
		return view;
	}


}
