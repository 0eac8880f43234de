/*
 * Base activity for intercom screens: passes touch events to the IntercomBo for recording,
 * switches it on in onResume and off in onPause and onStop, and handles the call or SMS choice
 * returned with request code 9. Subclasses must assign _intercomBo before onResume, since it is
 * used with no null check.
 */
package com.lansazo.cs5u.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.core.util.PhoneCallUtil;
import com.lansazo.cs5u.MainApplication;
import com.lansazo.cs5u.bo.IntercomBo;

public class InterComBaseActivity extends ZrActivityBase{
	protected IntercomBo _intercomBo;
	protected boolean _isForceInCallMode = false;
	protected ImageView img_playing_mode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		// Without the external storage directory the event is not passed on and false is returned,
		// so no recording starts.
		if(!Environment.getExternalStorageDirectory().exists()){
			Toast.makeText(InterComBaseActivity.this, "没有SD卡，不能录音哦!", Toast.LENGTH_LONG).show();
		}else{	
			_intercomBo.OnRecTouch(event);			
			flag = super.onTouchEvent(event);			
		}
		return flag;
	}

	public void SetOnlineState(int pState){
	}
	@Override
	public void onResume() {
		super.onResume();
		//启动对讲对象
		_intercomBo.setActive(true);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		//停止对讲对象
		_intercomBo.setActive(false);
	}

	@Override
	public void onStop() {
		//停止对讲对象
		_intercomBo.setActive(false);
		super.onStop();
		
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Extras: yesClick "1" dials phoneNum, "2" opens SMS; any other value does nothing.
		 if(requestCode == 9 && data != null){
			 Bundle bundle = data.getExtras();
			 if(bundle != null){
			     String isYes = bundle.getString("yesClick");
				 String phone  = bundle.getString("phoneNum");
		
				 // A null or empty phone number ends handling before either action.
				 if(phone == null || phone.length() == 0){
					 return;
				 }
		
				 if("1".equals(isYes)){	
					 //拨打电话			 
					 PhoneCallUtil phoneDail = new PhoneCallUtil(MainApplication.getInstance().getApplicationContext());
					 phoneDail.dial(phone);
				 }else if("2".equals(isYes)){
					 //打开短信
					 Uri uri = Uri.parse("smsto://" + phone);
					 Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					 // 短信内容
					 it.putExtra("sms_body", "您好，我在【快易拼车】看到您发布的信息。" + bundle.getString("message"));
					 startActivity(it);			 
				 }
			 }
		 }
	}

}
