/*
 * Lets the user pick a begin time, an end time or both on four cyclic wheels, editing a TimeModel
 * passed in under the "timeModel" extra or a new one set to now. The two toggles choose which
 * times are active. InitTimeShow stores that choice in the model's begin/end flag and shows or
 * hides the matching wheels. Wheel change listeners write the chosen value strings into the model
 * at each step, and finishing a scroll refreshes the summary text from getTimeShow. OK returns the
 * edited model as the RESULT_OK data.
 */
package com.lansazo.cs5u.activity.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lansazo.core.view.wheel.ArrayWheelAdapter;
import com.lansazo.core.view.wheel.OnWheelChangedListener;
import com.lansazo.core.view.wheel.WheelView;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.ZrListBaseActivity;
import com.lansazo.cs5u.dto.TimeModel;

public class ChoseBeginEndTimeActivity extends ZrListBaseActivity implements
		View.OnClickListener {
	private WheelView _clockaddHour = null;
	private WheelView _clockaddMinutes = null;
	private WheelView _clockaddHour1 = null;
	private WheelView _clockaddMinutes1 = null;

	private ToggleButton _tbWork1 = null;
	private ToggleButton _tbWork2 = null;

	private TextView _editText = null;
	private Button _btnOk = null;
	private TimeModel _beginTimeModel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_chose_day2day_time);
		_beginTimeModel = (TimeModel) this.getIntent().getSerializableExtra("timeModel");
		// Without an incoming model, the screen starts from the current time so the wheels and
		// text have values to show.
		if(_beginTimeModel==null){
			_beginTimeModel=new TimeModel();
			_beginTimeModel.setToNow();
		}
		// The model must exist before initView reads its flag, and InitTimeShow then turns the
		// toggle states into the flag and wheel visibility before the text is set.
		initView();
		InitTimeShow();
		setSelectedStr();
	}

	public void initView() {
		_tbWork1 = (ToggleButton) findViewById(R.id.tb_work1);
		_tbWork2 = (ToggleButton) findViewById(R.id.tb_work2);

		_tbWork1.setOnClickListener(this);
		_tbWork2.setOnClickListener(this);

		_clockaddHour = (WheelView) findViewById(R.id.clockadd_hour);
		_clockaddMinutes = (WheelView) findViewById(R.id.clockadd_minutes);
		_clockaddHour1 = (WheelView) findViewById(R.id.clockadd_hour1);
		_clockaddMinutes1 = (WheelView) findViewById(R.id.clockadd_minutes1);

		_editText = (TextView) findViewById(R.id.chosedTimeShowText);

		_btnOk = (Button) findViewById(R.id.btn_ok);
		_btnOk.setOnClickListener(this);

		// Flag 1 means begin only and 2 means end only; any other value checks both toggles, which
		// InitTimeShow then stores as flag 0.
		if(1==_beginTimeModel.getBeginEndTimeFlag()){
			_tbWork1.setChecked(true);
			_tbWork2.setChecked(false);
		}else if(2==_beginTimeModel.getBeginEndTimeFlag()){
			_tbWork1.setChecked(false);
			_tbWork2.setChecked(true);
		}else{
			_tbWork1.setChecked(true);
			_tbWork2.setChecked(true);
		}
		initiWheelView();

	}

	private void setSelectedStr() {
		_editText.setText(_beginTimeModel.getTimeShow());
	}

	/**
	 * Each display array is paired by index with a value array: the model stores value strings,
	 * and the wheels map them to and from positions.
	 */
	private void initiWheelView() {
		final String[] hour = getResources().getStringArray(
				R.array.clockadd_hour_array);
		final String[] hourValue = getResources().getStringArray(
				R.array.clockadd_hour_array_values);
		
		final String[] mins=getResources().getStringArray(
				R.array.clockadd_mins_array);
		final String[] minsValue = getResources().getStringArray(
				R.array.clockadd_mins_array_values);
		
		//加时分钟
		
		_clockaddMinutes.setAdapter(new ArrayWheelAdapter<String>(mins));
		_clockaddMinutes.setVisibleItems(5);
		_clockaddMinutes.setCyclic(true);
		_clockaddMinutes.setCurrentItem(_beginTimeModel.getMinuteIndex());
		
		// This listener is shared by all four wheels, so the summary text refreshes once a scroll
		// ends rather than on every intermediate step.
		WheelView.OnWheelScrollListener onWheelScrollListener = new WheelView.OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				setSelectedStr();
			}
		};
		
		_clockaddHour.setAdapter(new ArrayWheelAdapter<String>(hour));
		_clockaddHour.setVisibleItems(5);
		_clockaddHour.setCyclic(true);
		// If hourValue[3] equals the model's begin hour, the wheel starts at display item 3.
		_clockaddHour.setCurrentItem(getIndex(hourValue, _beginTimeModel.getBeginTimeHour()));

		_clockaddHour.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// The new position indexes the value array, so hourValue must be at least as
					// long as the displayed hour array.
					_beginTimeModel.setBeginTimeHour(hourValue[newValue]);
			}
		});
		_clockaddHour.addScrollingListener(onWheelScrollListener);
		_clockaddMinutes.setAdapter(new ArrayWheelAdapter<String>(mins));
		_clockaddMinutes.setVisibleItems(5);
		_clockaddMinutes.setCyclic(true);
		_clockaddMinutes.setCurrentItem(getIndex(minsValue, _beginTimeModel.getBeginTimeMinute()));
		_clockaddMinutes.addChangingListener(new OnWheelChangedListener(){
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
					_beginTimeModel.setBeginTimeMinute(minsValue[newValue]);		
			}
		});
		_clockaddMinutes.addScrollingListener(onWheelScrollListener);

		_clockaddHour1.setAdapter(new ArrayWheelAdapter<String>(hour));
		_clockaddHour1.setVisibleItems(5);
		_clockaddHour1.setCyclic(true);
		_clockaddHour1.setCurrentItem(getIndex(hourValue, _beginTimeModel.getEndTimeHour()));
		_clockaddHour1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
					_beginTimeModel.setEndTimeHour(hourValue[newValue]);		
			}
		});
		_clockaddHour1.addScrollingListener(onWheelScrollListener);
		_clockaddMinutes1.setAdapter(new ArrayWheelAdapter<String>(mins));
		_clockaddMinutes1.setVisibleItems(5);
		_clockaddMinutes1.setCyclic(true);
		_clockaddMinutes1.setCurrentItem(getIndex(minsValue, _beginTimeModel.getEndTimeMinute()));
		_clockaddMinutes1.addChangingListener(new OnWheelChangedListener(){
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				_beginTimeModel.setEndTimeMinute(minsValue[newValue]);		
			}
		});
		_clockaddMinutes1.addScrollingListener(onWheelScrollListener);

	}

	/**
	 * Linear search for value in arr. A null argument or no match gives 0, so an unknown hour such
	 * as "25" shows the first item instead of failing.
	 */
	private int getIndex(String[] arr, String value) {
		if (value == null || arr == null)
			return 0;
		for (int i = 0; i < arr.length; i++) {
			if (value.equals(arr[i])) {
				return i;
			}
		}
		return 0;
	}
	/**
	 * A ToggleButton has already flipped its checked state when onClick runs. Re-checking the
	 * clicked toggle while the other one is off keeps at least one of begin or end selected.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_work1:
			if (!_tbWork2.isChecked()) {
				_tbWork1.setChecked(true);
			}
			InitTimeShow();
			break;
		case R.id.tb_work2:
			if (!_tbWork1.isChecked()) {
				_tbWork2.setChecked(true);
			}
			InitTimeShow();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ok:
			Intent intent = new Intent();
			// The same model instance the wheels have been editing is sent back as the result.
			intent.putExtra("timeModel",_beginTimeModel);
			setResult(RESULT_OK,intent);
			finish();
			break;

		}
	}

	/**
	 * INVISIBLE hides a wheel but keeps its layout space, so the other wheels do not move. If both
	 * toggles were off, the flag would stay unchanged, but onClick stops that from happening.
	 */
	private void InitTimeShow() {
		if (_tbWork1.isChecked()) {
			_clockaddHour.setVisibility(View.VISIBLE);
			_clockaddMinutes.setVisibility(View.VISIBLE);
		} else {
			_clockaddHour.setVisibility(View.INVISIBLE);
			_clockaddMinutes.setVisibility(View.INVISIBLE);
		}
		if (_tbWork2.isChecked()) {
			_clockaddHour1.setVisibility(View.VISIBLE);
			_clockaddMinutes1.setVisibility(View.VISIBLE);
		} else {
			_clockaddHour1.setVisibility(View.INVISIBLE);
			_clockaddMinutes1.setVisibility(View.INVISIBLE);
		}
		
		// Both checked gives flag 0, begin only gives 1 and end only gives 2, the same mapping
		// initView reads back.
		if(_tbWork1.isChecked()&&_tbWork2.isChecked()){
			_beginTimeModel.setBeginEndTimeFlag(0);
		}else if(_tbWork1.isChecked()){
			_beginTimeModel.setBeginEndTimeFlag(1);
		}else if(_tbWork2.isChecked()){
			_beginTimeModel.setBeginEndTimeFlag(2);
		}

		setSelectedStr();
	}
}
