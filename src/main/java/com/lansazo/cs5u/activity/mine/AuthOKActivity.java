/*
 * Confirmation screen shown after an authorisation record is submitted; it can be left only
 * through its title-bar or body OK button, and either one returns RESULT_OK with an isSubmitOk
 * flag of 1.
 */
package com.lansazo.cs5u.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.cs5u.R;

public class AuthOKActivity extends ZrActivityBase implements View.OnClickListener {
	private Button _title_btn_right;
	private Button _btnOk;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        
		
		setContentView(R.layout.auth_ok);
	    setBarTitle("提交成功");
	    
	    _title_btn_right = (Button)findViewById(R.id.title_btn_right);
	    _title_btn_right.setText(R.string.intention_btn_ok);
	    _title_btn_right.setVisibility(View.VISIBLE);
	    _title_btn_right.setOnClickListener(this);
	    
	    _btnOk = (Button)findViewById(R.id.btnOk);
	    _btnOk.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.title_btn_right:
		case R.id.btnOk:
			goToOK();
			break;
		}
	}
	
	private void goToOK() {
		// Reusing the launching intent and adding a non-empty bundle guarantees extras, which the
		// calling Auth screens require before they close themselves with this same result.
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putInt("isSubmitOk", 1);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		//屏蔽返回键，返回键需要点确定后才退出
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only the first down event of a back press is consumed; repeats and all other keys
			// still go to the default dispatch.
			return false;
		}else{
			return super.dispatchKeyEvent(event);
		}
	}
}
