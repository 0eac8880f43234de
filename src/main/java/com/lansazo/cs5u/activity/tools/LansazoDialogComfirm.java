/*
 * Shows a two-button confirmation dialog and reports the choice through setResult. onCreate fills
 * the title, message and button labels from intent extras, or uses built-in text when they are
 * absent. onClick returns result code 9 with a "yesClick" or "noClick" extra set to "1". A touch
 * that reaches the activity closes it with no result set.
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

public class LansazoDialogComfirm extends ZrActivityBase implements
		View.OnClickListener {

	private TextView btn_yes;
	private TextView btn_no;
	private TextView confirm_title;
	private TextView confirm_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the platform rejects the
		// request.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.comfirm_dialog);

			btn_yes = (TextView) findViewById(R.id.btn_yes);
			btn_yes.setOnClickListener(this);
			btn_no = (TextView) findViewById(R.id.btn_no);
			btn_no.setOnClickListener(this);
			confirm_title = (TextView) findViewById(R.id.txt_msg_title);
			confirm_message = (TextView) findViewById(R.id.txt_msg_content);
			
			String msgTitle = getIntent().getStringExtra("msgTitle");
			String yesBtn = getIntent().getStringExtra("yesBtn");
			String noBtn = getIntent().getStringExtra("noBtn");
			// A label replaces the layout's text only when the extra is present and non-empty.
			if (yesBtn != null && yesBtn.length() > 0)
				btn_yes.setText(yesBtn);
			if (noBtn != null && noBtn.length() > 0)
				btn_no.setText(noBtn);
			// Only a missing title or message gets the default text; an empty string is shown as
			// empty.
			if (msgTitle == null)
				msgTitle = "执行操作？";
			confirm_title.setText(msgTitle);

			String msg = getIntent().getStringExtra("msg");
			if (msg == null)
				msg = "要取消吗？";
			confirm_message.setText(msg);
	}		
	
	public boolean onTouchEvent(MotionEvent event){
		finish();
		return true;
	}	
	
	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_yes:
			intent.putExtra("yesClick", "1");
			setResult(9, intent);
			finish();
			break;
		case R.id.btn_no:
			intent.putExtra("noClick", "1");
			setResult(9, intent);
			finish();
			break;
		}
	}
	
	@Override   
	public boolean dispatchKeyEvent(KeyEvent event) {   
	      // Returning false for the back key's down event keeps it from the activity's own key
	      // handling; other keys and the up event go to super.
	      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	    	  return false;
	      }   		
		return super.dispatchKeyEvent(event);
	}

}
