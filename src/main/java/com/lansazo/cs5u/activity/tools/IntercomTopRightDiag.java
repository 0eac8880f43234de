/*
 * Shows a title-less menu with three rows and returns the choice to the caller as exeType, with
 * result code 1. lay_othersize_userInfo returns 1 and lay_playing_mode returns 3 at once.
 * lay_clear_charhis returns 2, but only after LansazoDialogComfirm confirms it. A touch outside
 * the rows closes the menu with no result.
 */
package com.lansazo.cs5u.activity.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.cs5u.R;

public class IntercomTopRightDiag extends ZrActivityBase implements View.OnClickListener {

	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intercom_top_right_dialog);

		LinearLayout line1 = (LinearLayout) findViewById(R.id.lay_othersize_userInfo);
		line1.setOnClickListener(this);
		LinearLayout line2 = (LinearLayout) findViewById(R.id.lay_clear_charhis);
		line2.setOnClickListener(this);
		LinearLayout line3 = (LinearLayout) findViewById(R.id.lay_playing_mode);
		line3.setOnClickListener(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_othersize_userInfo:
			OnChoseOk(1);
			break;
		case R.id.lay_clear_charhis:
			Bundle b = new Bundle();
			b.putString("msgTitle", "清空聊天记录");
			b.putString("msg", "确定要清空所有聊天记录吗?");
			// Request code 9 links this confirmation to onActivityResult.
			startActivityForResult(LansazoDialogComfirm.class, b, 9);
			break;
		case R.id.lay_playing_mode:
			OnChoseOk(3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String isYes = bundle.getString("yesClick");
					// Only "1" in yesClick counts as confirmation; any other answer leaves the
					// menu open.
					if ("1".equals(isYes)) {
						OnChoseOk(2);
					}
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key's down event returns before super, so it never reaches the activity's
		// default key handling; other events pass through.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	private void OnChoseOk(int exeType) {
		// Reuses the launching intent as the result, with exeType added.
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putInt("exeType", exeType);
		intent.putExtras(bundle);
		setResult(1, intent);
		finish();
	}
}
