/*
 * Confirmation popup showing the pop_ok_msg layout. A yes click returns result code 9 with
 * yesClick "1". A no click, or a touch no view consumes, closes it without setting a result, so
 * the caller sees RESULT_CANCELED. Back presses are ignored.
 */
package com.lansazo.cs5u.activity.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.cs5u.R;

public class PopMsgWindow extends ZrActivityBase implements View.OnClickListener{

	private TextView confirm_message,btn_yes,btn_no;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop_ok_msg);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 空外部消失
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			Intent data = new Intent();
			data.putExtra("yesClick", "1");
			// 0x09 is the result code callers must check for, because RESULT_OK is never set here.
			setResult(0x09, data);
			this.finish();
			break;
		case R.id.btn_no:
			this.finish();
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
