/*
 * Shows the shared two-button dialog layout with a fixed message, and takes its title and button
 * labels from the extras "msgTitle", "btn1Text" and "btn2Text". Either button sets result code 9
 * and passes the caller's "phoneNum" and "message" extras back. A touch that reaches the activity
 * finishes it with no result.
 */
package com.lansazo.cs5u.activity.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.cs5u.R;

public class LansazoDialogComfirm1 extends ZrActivityBase implements
		View.OnClickListener {

	private TextView btn_1;
	private TextView btn_2;
	private TextView confirm_title;
	private TextView txt_msg_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.comfirm_dialog);

			confirm_title = (TextView) findViewById(R.id.txt_msg_title);
			// A missing extra passes null to setText, so the view shows no text instead of the
			// layout's text.
			confirm_title.setText(getIntent().getStringExtra("msgTitle"));
			txt_msg_content = (TextView) findViewById(R.id.txt_msg_content);
			txt_msg_content.setText("您可以直接打电话或者发送短信给TA");

			btn_1 = (TextView) findViewById(R.id.btn_yes);
			btn_1.setText(getIntent().getStringExtra("btn1Text"));
			btn_1.setOnClickListener(this);
			btn_2 = (TextView) findViewById(R.id.btn_no);
			btn_2.setText(getIntent().getStringExtra("btn2Text"));
			btn_2.setOnClickListener(this);
	}
	
	public boolean onTouchEvent(MotionEvent event){
		finish();
		return true;
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_yes:
			Intent intent1 = new Intent();
			// Both buttons use the key "yesClick": "1" means the first button and "2" the second,
			// so the caller must read the value rather than check which key exists.
			intent1.putExtra("yesClick", "1");
			intent1.putExtra("phoneNum", getIntent().getStringExtra("phoneNum"));
			intent1.putExtra("message", getIntent().getStringExtra("message"));
			setResult(9, intent1);
				
			finish();
			break;
		case R.id.btn_no:
			Intent intent2 = new Intent();
			intent2.putExtra("yesClick", "2");
			intent2.putExtra("phoneNum", getIntent().getStringExtra("phoneNum"));
			intent2.putExtra("message", getIntent().getStringExtra("message"));
			setResult(9, intent2);

			finish();
			break;
		}
	}
	

}
