/*
 * An activity screen that records a voice clip while a view is held, replays either the clip
 * passed in by intent or the new take, and uploads the kept take. Touches on the record view start
 * and stop a MediaRecorder. A one-second timer, a polling thread and a playback timer post
 * messages to a weak-referenced Handler, which updates the seconds label, the level bar and the
 * playback progress bar on the UI thread. Releasing inside the recording panel discards a take,
 * and takes under 5 seconds are rejected. The next button or the back dialog uploads on a
 * background thread and, on success, returns the response url and the duration as the result.
 */
package com.belvarex.xd.ui.homepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.XDApplication;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.MyJsonParser;
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.UserControl;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class HomepageRadioActivity extends BaseActivity implements View.OnClickListener {
	private TextView mPlay_Tv, mRecord_Tv, mDelete_Tv, mVoice_Tv;
	private View mTimeBar_Vw;
	private RelativeLayout mRecordingAction_Rl;
	private Dialog mLoadingDialog;
	/**
	 * Filled from the "url" and "time" extras; msoundTimeStr is later replaced by the kept take's
	 * seconds and drives both the progress bar and the upload.
	 */
	private String mUrlStr = "", msoundTimeStr = "";
	/**
	 * Screen width in pixels, used as the full length of the playback progress bar.
	 */
	private int mWidth = 0;
	/**
	 * Screen bounds of the recording panel, captured once on a move event; while they are all
	 * zero, pointinRect can never return true.
	 */
	private int xmin = 0, xmax = 0, ymin = 0, ymax = 0;
	private MediaRecorder mRecorder;
	private String mAudioPathStr = "";// 定义录音的保存路径
	/**
	 * Path of the latest take, which differs from mAudioPathStr until that take is kept.
	 */
	private String mTakePathStr = "";
	private TimerTask mRecordTask;
	private Timer mRecordTimer;
	private TimerTask mMediaTask;
	private Timer mMediaTimer;
	private MyJsonParser mJson;
	/**
	 * Seconds counted by the record timer, reset to zero at each start.
	 */
	private int mRecordTimeInt = 0;
	/**
	 * mHasRecorded means a take of 5 or more seconds has been kept; mIndel means the finger is
	 * currently inside the panel.
	 */
	private boolean mHasRecorded = false, mIndel = false;
	/**
	 * Playback seconds sent with each what=4 message, reset once they pass the clip length.
	 */
	private int mmedia_timeInt = 0;
	/**
	 * Loop flag for the level-polling thread; stopRecord clears it.
	 */
	private boolean istrue = false;
	private Handler mHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_radio);

		// Any failure reading the extra is swallowed, leaving the empty default.
		try {
			if (getIntent().getStringExtra("url") != null
					&& getIntent().getStringExtra("url").length() > 0) {
				mUrlStr = getIntent().getStringExtra("url");
			}
		} catch (Exception e) {
		}
		try {
			if (getIntent().getStringExtra("time") != null
					&& getIntent().getStringExtra("time").length() > 0) {
				msoundTimeStr = getIntent().getStringExtra("time");
			}
		} catch (Exception e) {
		}

		initView();
		mWidth = CommFuc.getScreenWidthAndHeight(this)[0];
	}

	private void initView() {
		getTopBar();
		mTitle_Tv.setText("录音");
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);
		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundResource(R.drawable.wancheng);
		mNext_Btn.setOnClickListener(this);
		mPlay_Tv = (TextView) findViewById(R.id.myhomepage_radio_play_tv);
		mRecord_Tv = (TextView) findViewById(R.id.myhomepage_radio_record_tv);
		mDelete_Tv = (TextView) findViewById(R.id.myhomepage_radio_recording_tv);
		mVoice_Tv = (TextView) findViewById(R.id.myhomepage_radio_recording_voice_height_tv);
		mPlay_Tv.setOnClickListener(this);
		mTimeBar_Vw = findViewById(R.id.myhomepage_radio_play_bar_vw);
		mRecordingAction_Rl = (RelativeLayout) findViewById(R.id.myhomepage_radio_recording_rl);

		// With no incoming url there is nothing to replay until a take is kept.
		if (mUrlStr.length() <= 0) {
			mPlay_Tv.setVisibility(View.GONE);
		} else {
			mRecord_Tv.setText("按住重新录音");
			mPlay_Tv.setText(msoundTimeStr + "\"");
		}

		mRecord_Tv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Without a card, every touch only shows a toast and is still consumed.
				if (!XDApplication.HAS_SDCARD) {
					Toast.makeText(HomepageRadioActivity.this, "未检测到内存卡",
							Toast.LENGTH_SHORT).show();
				} else {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mRecordingAction_Rl.setVisibility(View.VISIBLE);
						mDelete_Tv.setText("");
						mDelete_Tv
								.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
						mRecord_Tv
								.setBackgroundResource(R.drawable.myhomepage_radio_record_clicked);
						mRecord_Tv.setText("松开结束");
						mPlay_Tv.setVisibility(View.GONE);
						startRecord();
						break;
					case MotionEvent.ACTION_UP:
						stopRecord();
						mRecord_Tv.setText("按住重新录音");
						mRecord_Tv
								.setBackgroundResource(R.drawable.myhomepage_radio_record_default);
						// A release outside the panel submits the take; a release inside it
						// discards the take, whose file is removed by the next startRecord.
						if (!pointinRect(event.getRawX(), event.getRawY())) {
							// A take that is too short leaves mHasRecorded unchanged, so an
							// earlier kept take is still the one played and uploaded, and its play
							// button shows again.
							if (mRecordTimeInt < 5) {
								if (mHasRecorded || mUrlStr.length() > 0) {
									mPlay_Tv.setVisibility(View.VISIBLE);
								}
								mDelete_Tv
										.setText(mRecordTimeInt
												+ "\""
												+ "\n您说话的时间太短啦");
								mDelete_Tv
										.setBackgroundResource(R.drawable.myhomepage_radio_recording_toshort_bg);
							} else {
								mHasRecorded = true;
								mAudioPathStr = mTakePathStr;
								msoundTimeStr = mRecordTimeInt + "";
								mRecordingAction_Rl.setVisibility(View.GONE);
								mPlay_Tv.setVisibility(View.VISIBLE);
								mPlay_Tv.setText(msoundTimeStr + "\"");
							}
						} else {
							mDelete_Tv
									.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
							mDelete_Tv.setText("");
						}
						mIndel = false;
						break;
					// A cancelled gesture is treated like a discard, and the take is never kept.
					case MotionEvent.ACTION_CANCEL:
						stopRecord();
						mRecord_Tv.setText("按住重新录音");
						mRecord_Tv
								.setBackgroundResource(R.drawable.myhomepage_radio_record_default);
						mDelete_Tv
								.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
						mDelete_Tv.setText("");
						mIndel = false;
						break;
					case MotionEvent.ACTION_MOVE:
						int[] s = new int[2];
						mRecordingAction_Rl.getLocationOnScreen(s);
						// The first move event with a positive panel position stores the bounds
						// and skips the inside test for that event.
						if (s[0] > 0 && s[1] > 0 && xmin == 0 && xmax == 0) {
							xmin = s[0];
							xmax = s[0] + mRecordingAction_Rl.getWidth();
							ymin = s[1];
							ymax = s[1] + mRecordingAction_Rl.getHeight();
						} else {
							if (pointinRect(event.getRawX(), event.getRawY())) {
								mIndel = true;
								mDelete_Tv
										.setText(mRecordTimeInt + "\""
												+ "\n松开取消");
								mDelete_Tv
										.setBackgroundResource(R.drawable.myhomepage_radio_recording_delete_bg);
							} else {
								mIndel = false;
								mDelete_Tv
										.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
								mDelete_Tv.setText(mRecordTimeInt + "\""
										+ "\n向上滑动到框内取消");
							}
						}
						break;
					}
				}
				// Returning true keeps the later move and up events of the gesture coming to this
				// listener.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			goBack();
			break;
		case R.id.myhomepage_radio_play_tv:
			// The incoming url is played only while no new take exists; once a take is kept, its
			// local file is played instead.
			if (mUrlStr.length() > 0 && !mHasRecorded) {
				mPlay_Tv.setBackgroundResource(R.drawable.myhomepage_radio_play_pause_bg);
				CommFuc.getMediaPlayer().setOnPreparedListener(
						new MediaPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer mp) {
								mMediaTask = new TimerTask() {
									@Override
									public void run() {
										mmedia_timeInt++;
										Message msg = new Message();
										msg.what = 4;
										msg.arg1 = mmedia_timeInt;
										mHandler.sendMessage(msg);
									}
								};
								mMediaTimer = new Timer(true);
								// The first tick runs at once with count 1, and one tick per
								// second follows, each posting a what=4 message.
								mMediaTimer.schedule(mMediaTask, 0, 1000);
							}
						});
				CommFuc.startPlayingAudio(mUrlStr, 1);

				CommFuc.getMediaPlayer().setOnCompletionListener(
						new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								mPlay_Tv.setBackgroundResource(R.drawable.myhomepage_radio_play_play_bg);
							}
						});
			} else if (mHasRecorded) {
				mPlay_Tv.setBackgroundResource(R.drawable.myhomepage_radio_play_pause_bg);
				CommFuc.startPlayingAudio(mAudioPathStr);
				CommFuc.getMediaPlayer().setOnPreparedListener(
						new MediaPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer mp) {
								mMediaTask = new TimerTask() {
									@Override
									public void run() {
										mmedia_timeInt++;
										Message msg = new Message();
										msg.what = 4;
										msg.arg1 = mmedia_timeInt;
										mHandler.sendMessage(msg);
									}
								};
								mMediaTimer = new Timer(true);
								mMediaTimer.schedule(mMediaTask, 0, 1000);
							}
						});

				CommFuc.getMediaPlayer().setOnCompletionListener(
						new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								mPlay_Tv.setBackgroundResource(R.drawable.myhomepage_radio_play_play_bg);
							}
						});
			}
			break;
		case R.id.next_btn:
			// Without a kept take, the button does nothing.
			if (mHasRecorded) {
				updateSoundSlogan();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through goBack so an unsaved take prompts first, and the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void goBack() {
		// The positive button leaves without saving; the negative one uploads, and the handler
		// finishes the activity only on a successful reply.
		if (mHasRecorded) {
			AlertDialog.Builder builder_rem = new AlertDialog.Builder(this);
			builder_rem.setTitle("提示");
			builder_rem.setMessage("你修改了录音还没有保存呢");
			builder_rem.setPositiveButton("不保存",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							HomepageRadioActivity.this.finish();
						}
					});
			builder_rem.setNegativeButton("保存",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateSoundSlogan();
						}
					});
			builder_rem.show();
		} else {
			this.finish();
		}
	}

	private void startRecord() {
		// Each take gets a fresh recorder, which stopRecord releases.
		mRecorder = new MediaRecorder();

		// Source, format and encoder must be set in this order, before the output file and
		// prepare, as MediaRecorder requires.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 从麦克风源进行录音
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 设置输出格式
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置编码格式

		// Each new take first deletes the previous take unless it is the kept one, and goes to a
		// new cache file with a random name; a take becomes mAudioPathStr only when it is kept.
		if (!mTakePathStr.equals(mAudioPathStr)) {
			new File(mTakePathStr).delete();
		}
		mTakePathStr = FileUtils.createEmptyFile(
				FileUtils.FolderType.CACHE, StringUtils.getUUID() + ".caf");
		mRecorder.setOutputFile(mTakePathStr);
		try {
			mRecordTimeInt = 0;
			mRecorder.prepare();
			mRecorder.start();
			// The polling thread reads mRecorder, so it is started only after start succeeds.
			getVoice();
			mRecordTask = new TimerTask() {
				@Override
				public void run() {
					mRecordTimeInt++;
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);

				}
			};
			mRecordTimer = new Timer(true);
			// Each tick adds 1 before it posts what=2, with the first at 10 ms, so a hold of about
			// 4.2 s sees ticks at 0.01, 1.01, 2.01, 3.01 and 4.01 s, counts 5 and passes the
			// 5-second check.
			mRecordTimer.schedule(mRecordTask, 10, 1000);
		} catch (RuntimeException e1) {
			e1.printStackTrace();
			// With mRecorder null, a later stopRecord returns early and the empty take file path
			// stays in mTakePathStr.
			mRecorder.release();
			mRecorder = null;
		} catch (IOException e1) {
			e1.printStackTrace();
			mRecorder.release();
			mRecorder = null;
		}
	}

	private void stopRecord() {
		if (mRecorder == null) {
			return;
		}
		try {
			// stop throws a RuntimeException when no valid audio was captured, as with a very
			// brief press, and it is caught so that release and the timer cancel still run.
			mRecorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		mRecorder.release();
		mRecordTimer.cancel();
		// The polling loop ends after its current pass once this flag is false.
		istrue = false;
	}

	// 保存修改
	private void updateSoundSlogan() {
		// When isNetworkConnected(true) returns false, no upload starts.
		if (isNetworkConnected(true)) {
			mLoadingDialog = CommFuc.createLoadingDialog(this);
			mLoadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					super.run();
					// Blocking network call, which is why it runs off the UI thread.
					String response = UserControl.userUpdateSloganAudio(
							CommFuc.getUid(HomepageRadioActivity.this),
							msoundTimeStr, mAudioPathStr);
					MyLog.v("xd", "HomepageRadioActivity类updateSoundSlogan方法中返回数据为："
							+ response);
					// An empty response leaves mJson unchanged, so the handler's result branch
					// does nothing when mJson is still null.
					if (StringUtils.isNotEmpty(response)) {
						mJson = new MyJsonParser(response, 15);
					}
					// The message is always sent, so the loading dialog is dismissed even on
					// failure.
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	private boolean pointinRect(float x, float y) {
		MyLog.v("xd", "HomepageRadioActivity类pointinRect方法中收到参数x为" + x);
		MyLog.v("xd", "HomepageRadioActivity类pointinRect方法中收到参数y为" + y);
		MyLog.v("xd", "HomepageRadioActivity类pointinRect方法中收到参数xmin为"
				+ xmin);
		MyLog.v("xd", "HomepageRadioActivity类pointinRect方法中收到参数xmax为"
				+ xmax);
		MyLog.v("xd", "HomepageRadioActivity类pointinRect方法中收到参数ymin为"
				+ ymin);
		MyLog.v("xd", "HomepageRadioActivity类pointinRect方法中收到参数ymax为"
				+ ymax);
		boolean flag = false;
		// The comparisons are strict, so points on the panel's edge count as outside.
		if (x > xmin && x < xmax && y > ymin && y < ymax) {
			flag = true;
		}
		return flag;
	}

	// 获得声音
	private void getVoice() {
		istrue = true;
		new Thread() {

			public void run() {
				super.run();

				while (istrue) {

					float rate = 0;
					try {
						// getMaxAmplitude gives up to 32767, scaled to about 0 to 114 and then
						// capped; for example, 16384 gives 57.12, sent as 57, and an
						// IllegalStateException leaves 0.
						rate = 114.23974F * mRecorder.getMaxAmplitude() / 32768.0F;
					} catch (IllegalStateException e1) {
						e1.printStackTrace();
					}
					if (rate > 100) {
						rate = 100;
					}

					try {
						// The 50 ms sleep gives about twenty level updates per second.
						sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 3;
					try {
						msg.arg1 = (int) rate;
					} catch (Exception e) {
						e.printStackTrace();
					}
					mHandler.sendMessage(msg);

				}
			};
		}.start();
	}

	private void setVoiceHeight(int height) {
		MyLog.v("xd", "HomepageRadioActivity类setVoiceHeight方法中得到height为"
				+ height);
		// The height is 72 dip plus up to 92 dip, with integer division first; for example, 57
		// gives 5244 / 100 = 52, so the bar is 124 dip.
		height = (height > 100) ? 100 : height;
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, CommFuc
						.dip2px(this, (float) (height * 92 / 100) + 72));
		rlp.setMargins(CommFuc.dip2px(this, 20), 0, CommFuc.dip2px(this, 20),
				0);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mVoice_Tv.setLayoutParams(rlp);
	}

	/**
	 * The weak reference lets a finished activity be collected while messages are pending;
	 * messages that arrive after that are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<HomepageRadioActivity> mHomepage;

		MyHandler(HomepageRadioActivity activity) {
			mHomepage = new WeakReference<HomepageRadioActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final HomepageRadioActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			// Every message, including level and timer ticks, dismisses the loading dialog if it
			// is showing.
			if (theActivity.mLoadingDialog != null
					&& theActivity.mLoadingDialog.isShowing()) {
				theActivity.mLoadingDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				if (theActivity.mJson != null) {
					// The url and the kept duration are returned only when CommFuc.parseResult
					// accepts the parsed response.
					if (CommFuc.parseResult(theActivity, "9004",
							theActivity.mJson)) {
						Intent intent = new Intent();
						intent.putExtra("url", theActivity.mJson.getVersion()
								.getUrl());
						intent.putExtra("time", theActivity.msoundTimeStr);
						MyLog.v("xd", "UpdateUserSloganActivity类handleMessage中传递slogan为："
								+ theActivity.mJson.getVersion().getUrl());
						theActivity.setResult(RESULT_OK, intent);
						theActivity.finish();
					}
				}
				break;
			case 2:
				// The label text follows where the finger currently is.
				if (!theActivity.mIndel) {
					theActivity.mDelete_Tv.setText(theActivity.mRecordTimeInt
							+ "\"" + "\n向上滑动到框内取消");
				} else {
					theActivity.mDelete_Tv.setText(theActivity.mRecordTimeInt
							+ "\"" + "\n松开取消");
				}
				break;
			case 3:
				theActivity.setVoiceHeight(msg.arg1);
				break;
			case 4:
				// With a 10-second clip and a width of 1080, tick 5 draws 540 px and tick 11 hides
				// and resets the bar; with time 0, the first tick already exceeds it, so the
				// division below is never reached with zero.
				int time = CommFuc.parseInt(theActivity.msoundTimeStr, 0);
				if (msg.arg1 > time) {
					theActivity.mTimeBar_Vw.setVisibility(View.INVISIBLE);
					try {
						theActivity.mMediaTimer.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Resetting the count lets the next playback start its progress from the
					// beginning.
					theActivity.mmedia_timeInt = 0;
					RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(
							0, 6);
					parm.addRule(RelativeLayout.BELOW,
							R.id.myhomepage_radio_play_tv);
					theActivity.mTimeBar_Vw.setLayoutParams(parm);
				} else {
					theActivity.mTimeBar_Vw.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(
							msg.arg1 * theActivity.mWidth / time, 6);
					parm.addRule(RelativeLayout.BELOW,
							R.id.myhomepage_radio_play_tv);
					theActivity.mTimeBar_Vw.setLayoutParams(parm);
				}
				break;
			}
		}
	}
}
