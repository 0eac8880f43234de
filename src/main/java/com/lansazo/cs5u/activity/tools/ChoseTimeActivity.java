/*
 * Lets the user pick a date and time on three wheels and hands the chosen TimeModel back to the
 * caller. onCreate takes the model from the "timeModel" extra, or makes a new one set to now,
 * before the wheels are built, because each wheel's start position is read from that model. Each
 * wheel's change listener writes the value for its new position into the shared model. One shared
 * scroll listener rewrites the label from the model whenever a wheel stops. Buttons shift the time
 * by five minutes, reset it to now, cancel, or return the model under the same "timeModel" key.
 */
package com.lansazo.cs5u.activity.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lansazo.core.util.ZrUtil;
import com.lansazo.core.view.wheel.ArrayWheelAdapter;
import com.lansazo.core.view.wheel.OnWheelChangedListener;
import com.lansazo.core.view.wheel.WheelView;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.ZrListBaseActivity;
import com.lansazo.cs5u.dto.TimeModel;

public class ChoseTimeActivity extends ZrListBaseActivity implements
		View.OnClickListener {

	/**
	 * Day count passed to both ZrUtil day-list builders, so the shown day labels and the yyyymmdd
	 * values come from the same count and line up by index.
	 */
	private int _showDays =10;
	private WheelView _clockaddHour = null;
	private WheelView _clockaddMinutes = null;
	private WheelView _yymm = null;
	private TextView _editText = null;
	private Button _btnOk = null;
	/**
	 * Single model edited in place by the wheels and buttons; the same instance is put into the
	 * result on OK.
	 */
	private TimeModel _beginTimeModel = null;//开始时间
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this call has to come
		// before setContentView or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_chose_time);
		_beginTimeModel =(TimeModel) getIntent().getSerializableExtra("timeModel");
		if(_beginTimeModel==null){
			_beginTimeModel = new TimeModel();
			_beginTimeModel.setToNow();
		}
		initView();
		// Runs after initView, because _editText is only looked up there.
		setSelectedStr();
	}
	
	public void initView(){
		_yymm= (WheelView) findViewById(R.id.mmddWheelView);
		_clockaddHour= (WheelView) findViewById(R.id.clockadd_hour);		
		_clockaddMinutes = (WheelView) findViewById(R.id.clockadd_minutes);		
		_editText = (TextView) findViewById(R.id.chosedTimeShowText);
		
		_btnOk = (Button) findViewById(R.id.btn_ok);//确定按钮
		_btnOk.setOnClickListener(this);
		initiWheelView();
	}
	/**
	 * 设置选取的字符串
	 */
	private void setSelectedStr(){
		_editText.setText(_beginTimeModel.getTimeShow());
	}
	
	private void initiWheelView(){
		final String[] mmdd_data = ZrUtil.getDayShowList(_showDays);
		final String[] yyyymmddArr = ZrUtil.getDayList(_showDays);
		
		// Each display array is paired with a values array in the same order: a wheel position
		// picks the shown text, and the same index picks the value stored in the model, so each
		// pair must have equal length.
		final String[] hour = ChoseTimeActivity.this.getResources().getStringArray(R.array.clockadd_hour_array);
		final String[] hourValues = ChoseTimeActivity.this.getResources().getStringArray(R.array.clockadd_hour_array_values);
		final String[] mins = ChoseTimeActivity.this.getResources().getStringArray(R.array.clockadd_mins_array);
		final String[] minsValues = ChoseTimeActivity.this.getResources().getStringArray(R.array.clockadd_mins_array_values);
		
		//分钟选项
		_clockaddMinutes.setAdapter(new ArrayWheelAdapter<String>(mins)); // 设置显示数据
		_clockaddMinutes.setVisibleItems(5);
		_clockaddMinutes.setCyclic(true);	
		_clockaddMinutes.setCurrentItem(_beginTimeModel.getMinuteIndex());
		_clockaddMinutes.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				_beginTimeModel.setMinute(minsValues[newValue]);
			}
		});
		// One listener shared by all three wheels: the change listeners update the model on every
		// step, but the label is rewritten only once scrolling ends.
		WheelView.OnWheelScrollListener onWheelScrollListener = new WheelView.OnWheelScrollListener(){

			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				setSelectedStr();
			}
			
		};
		_clockaddMinutes.addScrollingListener(onWheelScrollListener);
		
		_clockaddHour.setAdapter(new ArrayWheelAdapter<String>(hour)); // 设置显示数据
		_clockaddHour.setVisibleItems(5);
		_clockaddHour.setCyclic(true);
		_clockaddHour.setCurrentItem(_beginTimeModel.getHourIndex());
		_clockaddHour.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						_beginTimeModel.setHour(hourValues[newValue]);
					}
				});		
		_clockaddHour.addScrollingListener(onWheelScrollListener);//绑定监听事件
		
		_yymm.setAdapter(new ArrayWheelAdapter<String>(mmdd_data)); // 设置显示数据
		_yymm.setVisibleItems(5);
		// The day list has a first and a last day, so this wheel stops at its ends while the hour
		// and minute wheels wrap around.
		_yymm.setCyclic(false);
		// Starts on the position of the model's yyyymmdd within the value list from getDayList.
		_yymm.setCurrentItem(ZrUtil.getDayIndex(_beginTimeModel.getYyyymmdd(),yyyymmddArr));
		_yymm.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				_beginTimeModel.setYyyymmdd(yyyymmddArr[newValue]);
			}
		});
		
		_yymm.addScrollingListener(onWheelScrollListener);//绑定监听事件
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btnReduceTime://减五分钟
			_beginTimeModel.reduce5minute();
			setSelectedStr();
			break;
		case R.id.btnAddTime://加五分钟
			_beginTimeModel.add5minute();
			setSelectedStr();
			break;
		case R.id.btnNowTime://当前时间
			_beginTimeModel.setToNow();
			setSelectedStr();
			break;
		// Finishing without setResult leaves the result at RESULT_CANCELED, so the caller gets no
		// model back.
		case R.id.btn_cancel:
			finish();
			break;			
		case R.id.btn_ok:
			Intent intent=new Intent();  
			intent.putExtra("timeModel",_beginTimeModel);  
            setResult(RESULT_OK,intent);  
            finish();  
			break;		
		}
	}		
}
