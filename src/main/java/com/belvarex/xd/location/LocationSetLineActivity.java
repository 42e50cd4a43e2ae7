/*
 * Lets the user choose a start and end place (province, then city) and a start and end date-time,
 * checks them, and saves them to the server as their route. Tapping a field opens either a place
 * dialog or a date picker that leads into a time picker, and the choices land in the string and
 * millisecond fields. Submitting runs setLine, which validates through getContent, calls
 * LineControl.setMyLine on a background thread, then posts message 1 to MyHandler. On an accepted
 * reply, MyHandler stores a new LineInfo on StaticPool.user and finishes. When a route already
 * exists, initData prefills every field first.
 */
package com.belvarex.xd.location;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belvarex.xd.BaseActivity;
import com.belvarex.xd.Constants;
import com.belvarex.xd.R;
import com.belvarex.xd.StaticPool;
import com.belvarex.xd.common.CommFuc;
import com.belvarex.xd.common.util.StringUtils;
import com.belvarex.xd.entity.control.LineControl;
import com.belvarex.xd.model.LineInfo;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

public class LocationSetLineActivity extends BaseActivity implements OnClickListener {

	private View mSet_Vw;
	private TextView mStartStation_Tv;
	private TextView mEndStation_Tv;
	private TextView mStartTime_Tv;
	private TextView mEndTime_Tv;
	
	/**
	 * Province and city text for each end of the route; an empty province means not chosen yet,
	 * which getContent rejects.
	 */
	private String mStartCityStr = "";
	private String mEndCityStr = "";
	private String mStartProStr = "";
	private String mEndProStr = "";
	/**
	 * The "yyyy-MM-dd HH:mm" strings sent to the server as the two times.
	 */
	private String mStartTimeStr = "";
	private String mEndTimeStr = "";
	
	/**
	 * Millisecond forms of the two times, used only for validation; 0 is the unset value that
	 * getContent rejects.
	 */
	private Long mStartTime = (long) 0;
	private Long mEndTime = (long) 0;
	
	private Dialog mLoadingDialog;
	/**
	 * MyHandler is bound to the main looper because the activity is created there, so the worker
	 * thread in setLine can post to it.
	 */
	private Handler mHandler = new MyHandler(this);
	
	/**
	 * Raw server reply. The worker thread writes it before sending message 1, and the handler
	 * reads it when that message arrives.
	 */
	private String result = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_set_line);
		
		// initView must run first, because initData writes into the views it looks up.
		initView();
		initData();
	}
	
	private void initView() {
		getTopBar();
		mTitle_Tv.setText("设置你的路线");
		mBack_Btn.setOnClickListener(this);
		mBack_Btn.setVisibility(View.VISIBLE);
		
		mStartStation_Tv = (TextView)findViewById(R.id.location_set_start_tv);
		mStartTime_Tv = (TextView)findViewById(R.id.location_set_start_time_tv);
		mEndStation_Tv = (TextView)findViewById(R.id.location_set_end_tv);
		mEndTime_Tv = (TextView)findViewById(R.id.location_set_end_time_tv);
		mSet_Vw = findViewById(R.id.location_set_set_vw);
		
		mStartStation_Tv.setOnClickListener(this);
		mStartTime_Tv.setOnClickListener(this);
		mEndStation_Tv.setOnClickListener(this);
		mEndTime_Tv.setOnClickListener(this);
		mSet_Vw.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_set_start_tv:
			setPlace(1);
			break;
		case R.id.location_set_start_time_tv:
			setDate(1);
			break;
		case R.id.location_set_end_tv:
			setPlace(2);
			break;
		case R.id.location_set_end_time_tv:
			setDate(2);
			break;
		// Both the in-page set view and the top-bar next button submit. The next button is only
		// wired when initData finds a saved route.
		case R.id.location_set_set_vw:
		case R.id.next_btn:
			setLine();
			break;
		case R.id.back_btn:
			this.finish();
			break;
		default:
			break;
		}
	}

	private void initData() {
		// With no saved route, every field stays empty or 0 until the user picks values.
		if(StaticPool.user.isHasSetLine()){
			mStartProStr = StaticPool.user.getLineInfo().getStartProvice();
			mStartCityStr = StaticPool.user.getLineInfo().getStartCity();
			mStartTimeStr = StaticPool.user.getLineInfo().getStartTime();
			mEndProStr = StaticPool.user.getLineInfo().getEndProvice();
			mEndCityStr = StaticPool.user.getLineInfo().getEndCity();
			mEndTimeStr = StaticPool.user.getLineInfo().getEndTime();
			mStartStation_Tv.setText(mStartProStr + " " + mStartCityStr);
			mEndStation_Tv.setText(mEndProStr + " " + mEndCityStr);
			mStartTime_Tv.setText(StaticPool.user.getLineInfo().getStartTime());
			mEndTime_Tv.setText(StaticPool.user.getLineInfo().getEndTime());
			// Parsing the saved times restores the millisecond values, so the user can resubmit
			// without picking the times again. 0L is passed as the third argument.
			mStartTime = CommFuc.getLongTime(StaticPool.user.getLineInfo().getStartTime(), "yyyy-MM-dd HH:mm", 0L);
			mEndTime = CommFuc.getLongTime(StaticPool.user.getLineInfo().getEndTime(), "yyyy-MM-dd HH:mm", 0L);
			
			mNext_Btn.setBackgroundResource(R.drawable.set_confrim_btn);
			mNext_Btn.setVisibility(View.VISIBLE);
			// Hides the in-page set view so that submitting moves to the next button.
			mSet_Vw.setVisibility(View.GONE);
			mNext_Btn.setOnClickListener(this);
		}
	}
	
	/**
	 * type 1 fills the start fields and type 2 the end fields; any other value just closes the
	 * dialog.
	 */
	private void setPlace(final int type){
		final Dialog dialog = new Dialog(LocationSetLineActivity.this);
		dialog.setTitle("选择地区");
		dialog.setContentView(R.layout.addressdialog);
		final Spinner pro_Sp =(Spinner) dialog.findViewById(R.id.addressdialog_province_sp);
		final Spinner city_Sp = (Spinner) dialog.findViewById(R.id.addressdialog_city_sp);
		pro_Sp.setAdapter(new ArrayAdapter(LocationSetLineActivity.this,android.R.layout.simple_dropdown_item_1line,getResources().getStringArray(R.array.areas_provinces)));
		// Each province selection reloads the city spinner from Constants.CITIES at the same
		// index. This only works if the province array and CITIES line up entry for entry.
		pro_Sp.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				city_Sp.setAdapter(new ArrayAdapter(LocationSetLineActivity.this,android.R.layout.simple_dropdown_item_1line,Constants.CITIES[position]));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// Gives the city spinner the first province's cities before any selection callback fires.
		city_Sp.setAdapter(new ArrayAdapter(LocationSetLineActivity.this,android.R.layout.simple_dropdown_item_1line,Constants.CITIES[0]));
		
		Button sureBtn = (Button) dialog.findViewById(R.id.addressdialog_sure_btn);
		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type == 1){
					// Both lists are indexed by spinner position. For example, province position 3
					// with city position 2 yields CITIES[3][2].
					mStartProStr = getResources().getStringArray(R.array.areas_provinces)[pro_Sp.getSelectedItemPosition()];
					mStartCityStr = Constants.CITIES[pro_Sp.getSelectedItemPosition()][city_Sp.getSelectedItemPosition()];
					mStartStation_Tv.setText(mStartProStr + " " + mStartCityStr);
				}else if(type == 2){
					mEndProStr = getResources().getStringArray(R.array.areas_provinces)[pro_Sp.getSelectedItemPosition()];
					mEndCityStr = Constants.CITIES[pro_Sp.getSelectedItemPosition()][city_Sp.getSelectedItemPosition()];
					mEndStation_Tv.setText(mEndProStr + " " + mEndCityStr);
				}
				
				dialog.dismiss();
			}
		});
		
		Button cancleBtn = (Button) dialog.findViewById(R.id.addressdialog_cancle_btn);
		cancleBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Seeds the picker with the current date. Nothing is stored here: a time is recorded only
	 * after setTime's picker is also confirmed.
	 */
	protected void setDate(final int type) {
		Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		Dialog dialog = new DatePickerDialog(LocationSetLineActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
						setTime(type, year, monthOfYear, dayOfMonth);
					}
				}, dateAndTime.get(Calendar.YEAR), // 传入年份
						dateAndTime.get(Calendar.MONTH), // 传入月份
						dateAndTime.get(Calendar.DAY_OF_MONTH) // 传入天数
				);
		dialog.show();
	}

	private void setTime(final int type, final int yearAll, final int monthOfYearAll,final int dayOfMonthAll) {
		Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		new TimePickerDialog(LocationSetLineActivity.this,new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
						// Builds a zero-padded "yyyy-MM-dd HH:mm" string. monthOfYear is
						// zero-based, so 1 is added. For example, monthOfYear 0, day 5, 9:07 gives
						// "-01-05 09:07" after the year.
						String time = yearAll+"-"+ (monthOfYearAll+1<10?("0"+(monthOfYearAll+1)):(monthOfYearAll+1)) +"-"+ (dayOfMonthAll<10?("0"+dayOfMonthAll):dayOfMonthAll) + " "+ 
								(hourOfDay<10?("0"+hourOfDay):hourOfDay)+":"+(minute<10?("0"+minute):minute);
						if(type == 1){
							mStartTimeStr = time;
							mStartTime_Tv.setText(time);
							// Parsed with the same pattern as initData, so freshly picked and
							// saved times compare the same way.
							mStartTime = CommFuc.getLongTime(time,  "yyyy-MM-dd HH:mm", 0L);
						}else if(type == 2){
							mEndTimeStr = time;
							mEndTime_Tv.setText(time);
							mEndTime = CommFuc.getLongTime(time,  "yyyy-MM-dd HH:mm", 0L);
						}
					}
				}, dateAndTime.get(Calendar.HOUR_OF_DAY), // 传入小时
				dateAndTime.get(Calendar.MINUTE), // 传入分钟
				true).show();
	}
	
	/**
	 * Nothing happens unless getContent passes. The loading dialog opened here is dismissed by
	 * MyHandler, and the network call runs off the UI thread.
	 */
	private void setLine(){
		if(getContent()){
			mLoadingDialog = CommFuc.createLoadingDialog(LocationSetLineActivity.this);
			mLoadingDialog.show();
			new Thread() {
				public void run() {
					super.run();
					result = LineControl.setMyLine(CommFuc.getUid(LocationSetLineActivity.this)
							, mStartProStr, mStartCityStr, mStartTimeStr, mEndProStr, mEndCityStr, mEndTimeStr);
					// what = 1 is the only value MyHandler acts on.
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, which shows a toast. Only the provinces
	 * are tested for the places, not the cities. Equal start and end times fail the ordering
	 * check, for example 1000 and 1000. The last branch passes flag, still true, to
	 * isNetworkConnected, and the method then returns true.
	 */
	private boolean getContent() {
		boolean flag = true;
		if (StringUtils.isEmpty(mStartProStr) || StringUtils.isEmpty(mEndProStr)) {
			showToast("出发站和到达站不能为空");
			flag = false;
		} else if (mStartTime == 0 || mEndTime == 0) {
			showToast("出发时间和达到时间不能为空");
			flag = false;
		} else if (mStartTime >= mEndTime) {
			showToast("到达时间不能早于出发时间");
			flag = false;
		} else {
			isNetworkConnected(flag);
		}
		return flag;
	}

	/**
	 * Being static with a weak reference, the handler does not keep a closed activity alive. If
	 * the activity has been collected, the message is dropped.
	 */
	static class MyHandler extends Handler {

		WeakReference<LocationSetLineActivity> theActivity;

		MyHandler(LocationSetLineActivity activity) {
			theActivity = new WeakReference<LocationSetLineActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LocationSetLineActivity nowActivity = theActivity.get();
			if (nowActivity == null) {
				return;
			}

			// The loading dialog is closed for every message, whether or not the save succeeded.
			if (nowActivity.mLoadingDialog != null&& nowActivity.mLoadingDialog.isShowing()) {
				nowActivity.mLoadingDialog.dismiss();
			}

			switch (msg.what) {
			case 1:
				// If the reply is empty or parseResult rejects it, the activity stays open and
				// StaticPool.user is left unchanged.
				if (StringUtils.isNotEmpty(nowActivity.result)
						&& CommFuc.parseResult(nowActivity, "9004",nowActivity.result)) {
					StaticPool.user.setHasSetLine(true);
					LineInfo lineInfo = new LineInfo();
					lineInfo.setStartProvice(nowActivity.mStartProStr);
					lineInfo.setStartCity(nowActivity.mStartCityStr);
					// The times come from the text views. These always match mStartTimeStr and
					// mEndTimeStr, because both are set together in initData and setTime.
					lineInfo.setStartTime(nowActivity.mStartTime_Tv.getText().toString());
					lineInfo.setEndProvice(nowActivity.mEndProStr);
					lineInfo.setEndCity(nowActivity.mEndCityStr);
					lineInfo.setEndTime(nowActivity.mEndTime_Tv.getText().toString());
					StaticPool.user.setLineInfo(lineInfo);
					// RESULT_OK tells the calling screen that a new route was stored.
					nowActivity.setResult(RESULT_OK);
					nowActivity.finish();
				}
				break;
			default:
				break;
			}
		}
	}
}
