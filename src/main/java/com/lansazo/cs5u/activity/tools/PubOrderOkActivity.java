/*
 * Shows the common_submit_msg layout with two buttons and reports which one was pressed. The
 * IdleRowModel received under searchDataModel goes back unchanged with RESULT_OK and a doAction
 * code: 5 for btnToMyTask, 6 for btnToSearch. The caller decides where to navigate. Outside
 * touches and the back key do nothing, so a button press is the only way to leave.
 */
package com.lansazo.cs5u.activity.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.dto.IdleRowModel;

public class PubOrderOkActivity extends ZrActivityBase implements View.OnClickListener{
	
	
	private Button _btnToMyTask = null;
	private Button _btnToSearch = null;
	
	private IdleRowModel _idleRowModel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent _intent = getIntent(); // 得到包含数据的Intent
		// This is null when the extra is absent, and it is passed back in the same state.
		_idleRowModel =  (IdleRowModel) _intent.getSerializableExtra("searchDataModel");
		
		this.setContentView(R.layout.common_submit_msg);
		_btnToMyTask = (Button) findViewById(R.id.btnToMyTask);
		_btnToMyTask.setOnClickListener(this);
		
		_btnToSearch = (Button) findViewById(R.id.btnToSearch);
		_btnToSearch.setOnClickListener(this);
		
	}


	/**
	 * Returning false without finishing keeps the screen open when the user touches outside its
	 * buttons.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 空外部不执行操作
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		switch (v.getId()) {
		case R.id.btnToMyTask:
			data.putExtra("searchDataModel", _idleRowModel);
			data.putExtra("doAction", 5);// 去我的订单
			setResult(RESULT_OK, data);
			finish();
			
			break;
		case R.id.btnToSearch:
			data.putExtra("searchDataModel", _idleRowModel);
			data.putExtra("doAction", 6);// 去搜索订单
			setResult(RESULT_OK, data);
			finish();
		
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 屏蔽返回键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			 return false;
		}
		return super.dispatchKeyEvent(event);
	}

}
