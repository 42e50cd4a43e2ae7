/*
 * Records a voice clip for a dynamic post with a press-and-hold button and returns the clip's path
 * and length in seconds. Touch down starts a MediaRecorder, a one-second timer and a 50 ms volume
 * polling thread; both background tasks post to MyHandler, which updates the seconds label and the
 * volume bar on the main thread. Sliding into the recording box and releasing discards the clip,
 * and a clip under 5 counted seconds is rejected. Confirming, or choosing save on back, returns
 * time and path with RESULT_OK.
 */
package com.belvarex.xd.main.dynamic;

import android.app.AlertDialog;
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
import com.belvarex.xd.common.MyLog;
import com.belvarex.xd.common.util.FileUtils;
import com.belvarex.xd.common.util.StringUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class DynamicRecorderActivity extends BaseActivity implements View.OnClickListener {

	private MediaRecorder mRecorder;

	private RelativeLayout mRecordingAction_Rl;

	private TextView mPlay_Tv;

	private TextView mShow_Tv;

	private TextView mRecord_Tv;

	private TextView mDelete_Tv;

	private TextView mVoice_Tv;

	private String mPathStr = "";// 路径

	private TimerTask mRecordTask;
	private Timer mRecordTimer;

	/**
	 * Incremented on the timer thread once a second and read on the main thread for labels, the
	 * length check and the result.
	 */
	private int mRecordTimeInt = 0;// 录音时间

	/**
	 * True only after a release outside the cancel box with at least 5 counted seconds; gates
	 * playback, confirm and the unsaved prompt.
	 */
	private boolean mHasRecorded = false;// 是否录音完成

	/**
	 * Whether the finger is inside the cancel box, so timer updates show the cancel hint.
	 */
	private boolean mIndel = false;// 是否处于取消区域内

	/**
	 * Screen bounds of the recording box used as the cancel area; all zero until the first move
	 * event measures them, and kept after that.
	 */
	private int xmin = 0;
	private int xmax = 0;
	private int ymin = 0;
	private int ymax = 0;

	/**
	 * True while a recording runs: set when volume polling starts and cleared by stopRecord; the
	 * polling loop exits once it is false.
	 */
	private boolean istrue = false;

	private Handler mHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_recorder);

		initView();
	}

	@Override
	protected void onDestroy() {
		// Stops a recording still running when the screen closes, which also ends the timer and
		// the polling loop.
		if (istrue) {
			stopRecord();
		}
		super.onDestroy();
	}

	private void initView() {
		getTopBar();
		mTitle_Tv.setText("录音");
		mBack_Btn.setVisibility(View.VISIBLE);
		mBack_Btn.setOnClickListener(this);

		mNext_Btn.setVisibility(View.VISIBLE);
		mNext_Btn.setBackgroundDrawable(null);
		mNext_Btn.setBackgroundResource(R.drawable.set_confrim_btn);
		mNext_Btn.setOnClickListener(this);

		mPlay_Tv = (TextView) findViewById(R.id.dynamic_recorder_play_tv);
		mShow_Tv = (TextView) findViewById(R.id.dynamic_recorder_first_show_tv);
		mRecord_Tv = (TextView) findViewById(R.id.dynamic_recorder_record_tv);
		mDelete_Tv = (TextView) findViewById(R.id.dynamic_recorder_recording_tv);
		mVoice_Tv = (TextView) findViewById(R.id.dynamic_recorder_recording_voice_height_tv);

		mPlay_Tv.setOnClickListener(this);

		mRecordingAction_Rl = (RelativeLayout) findViewById(R.id.dynamic_recorder_recording_rl);

		mRecord_Tv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				// Without an SD card the down event is not consumed, so the rest of this gesture
				// is not delivered here.
				if (!XDApplication.HAS_SDCARD) {
					Toast.makeText(DynamicRecorderActivity.this, getResources().getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
				} else {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mRecordingAction_Rl.setVisibility(View.VISIBLE);
						mDelete_Tv.setText("");
						mDelete_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
						mRecord_Tv.setBackgroundResource(R.drawable.myhomepage_radio_record_clicked);
						mRecord_Tv.setText("松开结束");
						mShow_Tv.setVisibility(View.VISIBLE);
						mPlay_Tv.setVisibility(View.GONE);
						mShow_Tv.setVisibility(View.GONE);
						startRecord();
						break;
					case MotionEvent.ACTION_MOVE:
						int[] location = new int[2];
						mRecordingAction_Rl.getLocationOnScreen(location);
						// The first move with an on-screen box only records its bounds and tests
						// nothing; later moves test the finger against them.
						if (location[0] > 0 && location[1] > 0 && xmin == 0 && xmax == 0) {
							xmin = location[0];
							xmax = location[0] + mRecordingAction_Rl.getWidth();
							ymin = location[1];
							ymax = location[1] + mRecordingAction_Rl.getHeight();
						} else {
							if (pointinRect(event.getRawX(), event.getRawY())) {
								mIndel = true;
								mDelete_Tv.setText(mRecordTimeInt + "\"" + "\n松开取消");
								mDelete_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_delete_bg);
							} else {
								mIndel = false;
								mDelete_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
								mDelete_Tv.setText(mRecordTimeInt + "\"" + "\n向上滑动到框内取消");
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						stopRecord();
						mRecord_Tv.setText("按住重新录音");
						mRecord_Tv.setBackgroundResource(R.drawable.myhomepage_radio_record_default);
						// Release inside the box cancels regardless of length; outside it, the
						// second count decides.
						if (pointinRect(event.getRawX(), event.getRawY())) {
							mHasRecorded = false;
							mDelete_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
							mDelete_Tv.setText("");
						} else {
							// The first timer tick comes 10 ms after start, so the count reaches 5
							// about 4 seconds in, e.g. releasing at 4.5 s gives 5 and keeps the
							// clip.
							if (mRecordTimeInt < 5) {
								mHasRecorded = false;
								mDelete_Tv.setText(mRecordTimeInt + "\"" + "\n您说话的时间太短啦");
								mDelete_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_toshort_bg);
							} else {
								mHasRecorded = true;
								mRecordingAction_Rl.setVisibility(View.GONE);
								mShow_Tv.setVisibility(View.GONE);
								mPlay_Tv.setVisibility(View.VISIBLE);
								mPlay_Tv.setText(mRecordTimeInt + "\"");
							}
						}
						mIndel = false;
						break;
					case MotionEvent.ACTION_CANCEL:
						// A cancelled gesture, such as a parent view taking over the touch, always
						// discards the clip.
						stopRecord();
						mHasRecorded = false;
						mRecord_Tv.setText("按住重新录音");
						mRecord_Tv.setBackgroundResource(R.drawable.myhomepage_radio_record_default);
						mDelete_Tv.setBackgroundResource(R.drawable.myhomepage_radio_recording_main_bg);
						mDelete_Tv.setText("");
						mIndel = false;
						break;
					}
					flag = true;
				}
				return flag;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dynamic_recorder_play_tv:
			if (mHasRecorded) {
				mPlay_Tv.setBackgroundResource(R.drawable.myhomepage_radio_play_pause_bg);

				CommFuc.startPlayingAudio(mPathStr);
				// The listener is set on the shared player from CommFuc after playback starts; on
				// finish it restores the play icon and stops and releases that player.
				CommFuc.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mPlay_Tv.setBackgroundResource(R.drawable.myhomepage_radio_play_play_bg);
						try {
							CommFuc.getMediaPlayer().stop();
							CommFuc.getMediaPlayer().release();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}
				});
			}
			break;
		case R.id.back_btn:
			goBack();
			break;
		case R.id.next_btn:
			if (mHasRecorded) {
				setRes();
			} else {
				showToast("还没有完成录音");
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here so an unsaved clip gets the prompt instead of closing straight
			// away.
			goBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void goBack() {
		if (mHasRecorded) {
			AlertDialog.Builder builder_rem = new AlertDialog.Builder(this);
			builder_rem.setTitle("提示");
			builder_rem.setMessage("你修改了录音还没有保存呢");
			// The positive button discards and closes; the negative one returns the clip just like
			// confirm.
			builder_rem.setPositiveButton("不保存", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder_rem.setNegativeButton("保存", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setRes();
				}
			});
			builder_rem.show();
		} else {
			finish();
		}
	}

	private void startRecord() {
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 声音来源，话筒
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP); // 输出文件格式
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 编码格式
		// An existing file from an earlier take is reused, so re-recording overwrites it;
		// otherwise a new empty cache file with a random UUID name is made.
		if (StringUtils.isEmpty(mPathStr) || !FileUtils.hasFile(mPathStr)) {
			mPathStr = FileUtils.createEmptyFile(FileUtils.FolderType.CACHE, StringUtils.getUUID() + ".caf");
		}
		mRecorder.setOutputFile(mPathStr);

		try {
			mRecorder.stop();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		}

		try {
			// If prepare fails the recorder is released and nulled and the count reset, and no
			// timer or polling starts, so a later stopRecord returns at once.
			mRecorder.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
			mRecordTimeInt = 0;
			return;
		} catch (IOException e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
			mRecordTimeInt = 0;
			return;
		}
		mRecorder.start(); // 开始录音

		getVoice();

		mRecordTimeInt = 0;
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
		// Daemon timer: first tick after 10 ms, then every 1000 ms, each posting message 2 for the
		// seconds label.
		mRecordTimer.schedule(mRecordTask, 10, 1000);
	}

	private void stopRecord() {
		if (mRecorder == null) {
			return;
		}
		try {
			// stop throws a RuntimeException when no data was captured, e.g. on a very short
			// press; it is logged and release still runs.
			mRecorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		mRecorder.release();
		mRecordTimer.cancel();
		istrue = false;
	}

	private void getVoice() {
		istrue = true;
		new Thread() {
			@Override
			public void run() {
				super.run();
				float num = 0;
				while (istrue) {
					try {
						// Scales the 16-bit maximum amplitude since the last call and caps it at
						// 100; e.g. 32767 gives about 114.2, capped to 100, and 16384 gives about
						// 57.
						num = ((114.23974f * mRecorder.getMaxAmplitude()) / 32768.0f);
						if (num > 100) {
							num = 100;
						}
					} catch (IllegalStateException e1) {
						e1.printStackTrace();
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 3;
					// Sent about every 50 ms as message 3; if the amplitude read throws, the
					// previous value is sent again.
					int temp = (int) num;
					try {
						msg.arg1 = temp;
					} catch (Exception e) {
						e.printStackTrace();
					}
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	private boolean pointinRect(float x, float y) {
		boolean result = false;
		MyLog.v("xd", "DynamicRecorderActivity类pointinRect方法中收到参数x为" + x);
		MyLog.v("xd", "DynamicRecorderActivity类pointinRect方法中收到参数y为" + y);
		MyLog.v("xd", "DynamicRecorderActivity类pointinRect方法中收到参数xmin为" + xmin);
		MyLog.v("xd", "DynamicRecorderActivity类pointinRect方法中收到参数xmax为" + xmax);
		MyLog.v("xd", "DynamicRecorderActivity类pointinRect方法中收到参数ymin为" + ymin);
		MyLog.v("xd", "DynamicRecorderActivity类pointinRect方法中收到参数ymax为" + ymax);
		// Strict bounds: points on the edge, and all points while the bounds are still zero, count
		// as outside.
		if (x > xmin && x < xmax && y > ymin && y < ymax) {
			result = true;
		}
		return result;
	}

	private void setVoiceHeight(int height) {
		MyLog.v("xd", "DynamicRecorderActivity类setVoiceHeight方法中得到height为" + height);
		if (height > 100) {
			height = 100;
		}

		// Bar height in dp is 72 plus 92% of the level: 0 gives 72, 50 gives 118, 100 gives 164.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, CommFuc.dip2px(this, height * 92 / 100 + 72));
		// 20 dp side margins, anchored to the parent's bottom so the bar grows upward.
		rlp.setMargins(CommFuc.dip2px(this, 20), 0, CommFuc.dip2px(this, 20), 0);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mVoice_Tv.setLayoutParams(rlp);
	}

	private void setRes() {
		Intent intent = new Intent();
		// The length travels as a string extra "time" beside the file path "path".
		intent.putExtra("time", String.valueOf(mRecordTimeInt));
		intent.putExtra("path", mPathStr);
		setResult(RESULT_OK, intent);

		finish();
	}

	static class MyHandler extends Handler {

		/**
		 * Held weakly so queued messages do not keep a closed activity alive; messages arriving
		 * after it is collected are dropped.
		 */
		WeakReference<DynamicRecorderActivity> mHomepage;

		MyHandler(DynamicRecorderActivity activity) {
			mHomepage = new WeakReference<DynamicRecorderActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			DynamicRecorderActivity theActivity = mHomepage.get();
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {
			case 2:
				// 录音计时
				if (!theActivity.mIndel) {
					theActivity.mDelete_Tv.setText(theActivity.mRecordTimeInt + "\"" + "\n向上滑动到框内取消");
				} else {
					theActivity.mDelete_Tv.setText(theActivity.mRecordTimeInt + "\"" + "\n松开取消");
				}
				break;
			case 3:
				// 音量高度
				theActivity.setVoiceHeight(msg.arg1);
				break;
			default:
				break;
			}
		}
	}

}
