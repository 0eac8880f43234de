/*
 * Shows a three-option chooser and reports the pick back to the activity that started it. Tapping
 * one of the three rows returns addType "1", "2" or "3" with RESULT_OK and closes. A touch that no
 * view consumes closes it without a result, and back key presses are swallowed.
 */
package com.lansazo.cs5u.activity.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.lansazo.cs5u.R;

public class MainTopRightDiag extends Activity implements View.OnClickListener{

	private LinearLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature has to be requested before setContentView, otherwise the window
		// rejects the request.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_top_right_dialog);
		LinearLayout btnP1 = (LinearLayout) this.findViewById(R.id.lay_pinche1);
		btnP1.setOnClickListener(this);
		LinearLayout btnP2 = (LinearLayout) this.findViewById(R.id.lay_pinche2);
		btnP2.setOnClickListener(this);
		LinearLayout btnP3 = (LinearLayout) this.findViewById(R.id.lay_pinche3);
		btnP3.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击任意出都可以关闭窗口
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_pinche1:
			this.OnChoseOk("1");
			break;
		case R.id.lay_pinche2:
			this.OnChoseOk("2");
			break;
		case R.id.lay_pinche3:
			this.OnChoseOk("3");
			break;
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 屏蔽返回键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			 // Returning false keeps the press away from the default key handling, so back cannot
			 // close the chooser.
			 return false;
		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Reuses the launching intent as the result, so any extras it already carries go back to the
	 * caller along with addType.
	 */
	private void OnChoseOk(String addType){
		Intent intent = this.getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("addType", addType);
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
}
