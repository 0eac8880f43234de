/*
 * Shows the settings menu. onCreate loads the layout, and initContentPage shows the version name,
 * wires each row to onClick and fills the car and ID verification labels from the shared login
 * data. onClick sends each row to its handler: update check, verification, about, profile or
 * feedback. Verification screens report back through onActivityResult, which marks the state as
 * submitted and refreshes the labels. onResume also refreshes the labels, so changes made
 * elsewhere show up.
 */
package com.lansazo.cs5u.activity.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansazo.core.UpdateManager;
import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.core.util.CfgConst;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerRegisterActivity;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerVelidateRegActivity;
import com.lansazo.cs5u.activity.mine.AuthDriverLicenseActivity;
import com.lansazo.cs5u.activity.mine.AuthIDActivity;
import com.lansazo.cs5u.dao.AppInitDao;
import com.lansazo.cs5u.util.CurStateInfoUtil;

/**
 * 设置菜单列表界面
 */
public class SettingActivity extends ZrActivityBase implements View.OnClickListener {
	public static final String KEY_UPDATE = "key_update";
	private TextView mTxtTitle;
	/** 推送设置 */
	private RelativeLayout mRlPushSet;
	/** 意见反馈 */
	private RelativeLayout mRlFeedback;
	/** 关于我们 */
	private RelativeLayout mRlAbout;
	/** 公司认证信息 */
	private RelativeLayout mRlCompanyInfo;
	/** 检查更新 */
	private RelativeLayout checkUpdate;
	
	// 车辆认证状态
	private TextView authDriverInfoStateText;
	// 身份证认证状态
	private TextView authIDInfoStateText;
	
	private AppInitDao _appInitDao = null;

	/**
	 * 清除cookie
	 */
	private void clearCookie() {

		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();

	}

	private void initContentPage() {

		TextView checkUpdateTextview = (TextView) findViewById(R.id.checkUpdateTextview);
		// The update row's text shows the current version name from CfgConst.
		checkUpdateTextview.setText("版本号：" + CfgConst.getCurVersionName());
		mTxtTitle = (TextView) findViewById(R.id.txtAppTitle);
		mTxtTitle.setText(R.string.more_set);// 更多设置

		// 公司认证信息
		mRlCompanyInfo = (RelativeLayout) findViewById(R.id.rlcompany_info);
		mRlCompanyInfo.setOnClickListener(this);

		RelativeLayout auth_driver_info = (RelativeLayout) findViewById(R.id.auth_driver_info);
		auth_driver_info.setOnClickListener(this);
		this.authDriverInfoStateText = (TextView) findViewById(R.id.auth_driver_info_state_text);
		this.authIDInfoStateText = (TextView) findViewById(R.id.auth_ID_info_state_text);
		RelativeLayout auth_personal_info = (RelativeLayout) findViewById(R.id.auth_personal_info);
		auth_personal_info.setOnClickListener(this);
		
		// 意见反馈
		mRlFeedback = (RelativeLayout) findViewById(R.id.rlfeedback);
		mRlFeedback.setOnClickListener(this);
		// 关于我们
		mRlAbout = (RelativeLayout) findViewById(R.id.rlAboutUs);
		mRlAbout.setOnClickListener(this);

		mRlPushSet = (RelativeLayout) findViewById(R.id.rtl_push_set);
		mRlPushSet.setOnClickListener(this);

		checkUpdate = (RelativeLayout) findViewById(R.id.checkUpdate);
		checkUpdate.setOnClickListener(this);
		
		flusAuthState();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkUpdate:
			checkUpdate();
			break;

		case R.id.rtl_push_set:
			onToPushSet();
			break;
		case R.id.auth_driver_info:
			goToCarAuth();
			break;
		case R.id.auth_personal_info:
			goToIdAuth();
			break;
		case R.id.rlAboutUs:// 关于我们
			startActivity(AboutActivity.class);
			break;
		case R.id.rlcompany_info:// 个人信息
			onUpdUserInfo();
			break;
		case R.id.rlfeedback:
			startActivity(SetAdviceActivity.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both labels come from the state codes held in the shared login data, so this must run after
	 * initContentPage has found the two TextViews.
	 */
	private void flusAuthState() {
		this.authDriverInfoStateText.setText(CurStateInfoUtil.getAuthState(this,BaseDataContaner.instance().getLoginData().getCarAuthState()));
		this.authIDInfoStateText.setText(CurStateInfoUtil.getAuthState(this,BaseDataContaner.instance().getLoginData().getIdAuthState()));
	}
	
	private void goToCarAuth() {
		// "1".equals avoids a null dereference. States "1" and "2" only show a message; any other
		// value, including null, opens the verification screen with request code 11.
		if ("1".equals(BaseDataContaner.instance().getLoginData().getCarAuthState())) {
			showToast(getString(R.string.auth_msg_1),Toast.LENGTH_SHORT);
		} else if ("2".equals(BaseDataContaner.instance().getLoginData().getCarAuthState())) {
			showToast(getString(R.string.auth_msg_car2), Toast.LENGTH_SHORT);
		} else {
			startActivityForResult(AuthDriverLicenseActivity.class,11);
		}
	}
	
	private void goToIdAuth() {
		if ("1".equals(BaseDataContaner.instance().getLoginData().getIdAuthState())) {
			showToast(getString(R.string.auth_msg_1),Toast.LENGTH_SHORT);
		} else if ("2".equals(BaseDataContaner.instance().getLoginData().getIdAuthState())) {
			showToast(getString(R.string.auth_msg_id2), Toast.LENGTH_SHORT);
		} else {
			// Follows the same rule as goToCarAuth, using the ID state, the ID message and request
			// code 12.
			startActivityForResult(AuthIDActivity.class, 12);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		flusAuthState();
		
		Log.v(this.toString(), "onResume()");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.v("", "onActivityResult begin");
		// Cancelled results, or results without data, leave both states untouched.
		if (resultCode==Activity.RESULT_OK) {
			if (requestCode==11) {
				if (data==null) {
					return;
				}
				Bundle b=data.getExtras();
				if (b!=null) {
					// getInt returns 0 when the key is missing, so only an explicit isSubmitOk of
					// 1 changes the state; a bundle without the key leaves the label as it was.
					int ok=b.getInt("isSubmitOk");
					if (ok==1){
						// Setting state "1" locally means a later tap on this row only shows a
						// message instead of reopening the screen.
						BaseDataContaner.instance().getLoginData().setCarAuthState("1");
						
						flusAuthState();
						
						Log.v("", "onActivityResult ok:::"+ok);
					}
				}
			} else if (requestCode==12) {
				if (data==null) {
					return;
				}
				Bundle b=data.getExtras();
				if (b!=null) {
					int ok=b.getInt("isSubmitOk");
					if (ok==1){
						BaseDataContaner.instance().getLoginData().setIdAuthState("1");
						
						flusAuthState();
						
						Log.v("", "onActivityResult ok:::"+ok);
					}
				}
			}
			Log.v("", "onActivityResult end");
		}
	}
	private void checkUpdate() {
		// The thread only posts message 1; the update check itself runs in the handler on the
		// thread that created the activity.
		new Thread() {
			@Override
			public void run() {
				_checkVersionHandler.sendEmptyMessage(1);
			}
		}.start();
	}

	/**
	 * Created without a looper argument, so it binds to the thread that built the activity.
	 */
	private Handler _checkVersionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				UpdateManager.getManager(SettingActivity.this).checkUpdateInfo(
						true);
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		_appInitDao = new AppInitDao(this);
		setContentView(R.layout.set_main_page);

		initContentPage();
	}

	private void onToPushSet() {

	}

	/**
	 * 个人信息
	 */
	private void onUpdUserInfo() {
		// 没有登录的话就去登录界面
		if (!BaseDataContaner.instance().getLoginData().isHaveLoginInfo()) {
			// Logged-out users get the login screen with userFlag "2" and request code 4 instead
			// of the profile screen.
			showToast("您还没有登录哦~", 0);
			Bundle bundle = new Bundle();
			bundle.putString("userFlag", "2");
			startActivityForResult(CarOwnerVelidateRegActivity.class, bundle,
					4);
		} else {
			Intent it = new Intent();
			// Logged-in users open CarOwnerRegisterActivity with userFlag "3" through a plain
			// start, so no result comes back here.
			it.putExtra("userFlag", "3");
			// 跳转到车主注册界面（显示修改的车主界面）
			it.setClass(this, CarOwnerRegisterActivity.class);
			startActivity(it);
		}

	}

}
