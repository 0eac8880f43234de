/*
 * Logs a car owner in by phone number and SMS code, or hands off to CarOwnerRegisterActivity when
 * the server knows no such user. Requesting a code starts a 60-second countdown on the button and
 * asks CarOwnerDao to send the code, and each accepted send is cached in _cacheVerifyList. 'Next'
 * first checks locally that a code was entered and was sent to this phone, then requires the
 * agreement box, and then lets the server compare the code. A found user is saved locally and
 * RESULT_OK with loginOk=1 is returned; otherwise the registration screen's result, request code
 * 4, is passed back.
 */
package com.lansazo.cs5u.activity.findvehicle;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.DaoCallback;
import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.core.data.LoginData;
import com.lansazo.core.util.LocalDataUtil;
import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.set.UserAgreementActivity;
import com.lansazo.cs5u.dao.CarOwnerDao;
import com.lansazo.cs5u.dto.VehicleInfoModel;
import com.lansazo.cs5u.util.AppManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 车主登录、注册界面
 */
public class CarOwnerVelidateRegActivity extends ZrActivityBase {

	/**
	 * Mode from the 'userFlag' extra, passed unchanged to the registration screen.
	 */
	private String _userFlag;
	private EditText _carOwnerPhone;
	private EditText _verifyCode;
	private Button btnGetVerifyCode;

	/**
	 * Reply maps from accepted send requests. Only their 'phone' entries are read, to confirm that
	 * a code went to the number being submitted.
	 */
	private List<Map<String, String>> _cacheVerifyList;
	private CarOwnerDao _myDao;
	private CheckBox _checkAllow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.carowner_velidate_page);
		_cacheVerifyList = new LinkedList<Map<String, String>>();
		_myDao = new CarOwnerDao(this);

		_carOwnerPhone = (EditText) findViewById(R.id.carOwnerPhoneReg);
		_verifyCode = (EditText) findViewById(R.id.texVerifyCode);
		_checkAllow = (CheckBox) findViewById(R.id.checkAllow);

		// 取得页面用途
		Intent intent = getIntent();
		_userFlag = intent.getExtras().getString("userFlag");

		// 默认显示本手机的号码
		_carOwnerPhone.setText(ZrUtil.getMyDeviceTelNum(this));

		// The title bar's right button serves as the submit button.
		Button btnCommit = (Button) findViewById(R.id.title_btn_right);
		btnCommit.setVisibility(View.VISIBLE);
		btnCommit.setText("下一步");
		btnCommit.setOnClickListener(OnSaveClickListener);

		// "用户注册协议"
		TextView texAgreement = (TextView) findViewById(R.id.texAgreement);
		texAgreement.setOnClickListener(OnAgreementClickListener);

		// "获取验证码"
		btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode);
		btnGetVerifyCode.setOnClickListener(OnGetVerifyCodeClickListener);

		setBackButton(true);
		setBarTitle("登录（注册）");
		
		// 加到缓存里面
        AppManager.getInstance().addActivity(this);
	}

    //Begin 事件处理
	private View.OnClickListener OnAgreementClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			startActivity(UserAgreementActivity.class);
		}
	};

	private View.OnClickListener OnSaveClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			String strCarOwnerPhone = _carOwnerPhone.getText().toString();
			String strVeriFyCode = _verifyCode.getText().toString();

			LoginData loginData = new LoginData();
			loginData.setPhone(strCarOwnerPhone);
			loginData.setValidateNum(strVeriFyCode);

			// The local checks run first and show their own messages. The server is contacted only
			// if both pass.
			boolean validateOK = validateVerifyCode(loginData);
			// 验证不通过
			if (!validateOK) {
				return;
			}
			
			// 验证用户是否勾选用户注册协议
			boolean blAgree = _checkAllow.isChecked();
			if (!blAgree) {
				Toast.makeText(CarOwnerVelidateRegActivity.this,
						"请选中用户注册协议~", Toast.LENGTH_SHORT).show();
				return;
			}

			DaoCallback result = new DaoCallback() {
				@Override
				public void execute(Object data) {
					// The server reports a wrong code as checkVerifyCode '2'. The user sees a
					// message and stays on this screen.
					Map<String, Object> resultMap = (Map<String, Object>) data;
					// 验证码由服务器比对
					if ("2".equals(resultMap.get("checkVerifyCode"))) {
						Toast.makeText(CarOwnerVelidateRegActivity.this, "哎呀，验证码错了，请重新获取吧！",
								Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(CarOwnerVelidateRegActivity.this, "验证成功",
							Toast.LENGTH_SHORT).show();
					LoginData userModel = (LoginData) resultMap.get("userInfo");
					VehicleInfoModel resultVehicleInfo = (VehicleInfoModel) resultMap.get("vehicleInfo");
					
                    // 没有找到用户登录信息，继续走找车注册流程
					if (userModel == null || !userModel.isHaveLoginInfo()) {
						// No user, or a user without login info, leads to registration. The phone
						// is written into the shared login data as both login ID and phone, and
						// the register screen shows it and locks it.
						String strCarOwnerPhone = _carOwnerPhone.getText()
								.toString();

						Bundle bundle = new Bundle();
						bundle.putString("userFlag", _userFlag);
						
						// 将手机号传入
						BaseDataContaner.instance().getLoginData().setLoginId(strCarOwnerPhone);
					    BaseDataContaner.instance().getLoginData().setPhone(strCarOwnerPhone);

						startActivityForResult(CarOwnerRegisterActivity.class,
								bundle, 4);
					}
					// 找到用户信息后，直接登录供其使用
					else {
						// 写用户信息到本地数据库
						boolean blHaveUserInfo = true; 
						// An existing user is stored as having both user and car info, unlike
						// registration in mode '1'.
						boolean blHaveCarInfo = true;
						LocalDataUtil.saveUserInfoData(userModel, resultVehicleInfo, blHaveCarInfo, blHaveUserInfo);

						Toast.makeText(CarOwnerVelidateRegActivity.this,
								"登录成功！", Toast.LENGTH_SHORT).show();

						Intent intent = new Intent();
				        intent.putExtra("loginOk", 1);
						CarOwnerVelidateRegActivity.this.setResult(RESULT_OK, intent);
						CarOwnerVelidateRegActivity.this.finish();
					}

				}
			};

			_myDao.getVehicleUser(strCarOwnerPhone, strVeriFyCode, result);
		}
	};

	/**
	 * A 60000 ms countdown that ticks every 1000 ms. The one instance is reused, cancelled and
	 * restarted on each request.
	 */
	private TimerTaskCount timerTask = new TimerTaskCount(60000L, 1000L);
	private View.OnClickListener OnGetVerifyCodeClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			String strCarOwnerPhone = _carOwnerPhone.getText().toString();
			// An empty field stops the request before the timer starts.
			if (strCarOwnerPhone == null || strCarOwnerPhone.length() == 0) {
				Toast.makeText(CarOwnerVelidateRegActivity.this,
						"请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}

			// 开始启动定时器
			btnGetVerifyCode.setEnabled(false);
			btnGetVerifyCode
					.setBackgroundResource(R.drawable.btn_mass_send_again_pressed);

			// Cancelling first makes a countdown that is still running start again from 60.
			timerTask.cancel();
			timerTask.start();

			_verifyCode.setEnabled(true);
			_verifyCode.setFocusable(true);
			_verifyCode.requestFocus();
			_verifyCode.setFocusableInTouchMode(true);
			
			// This message appears as soon as the request is made, before any reply arrives.
			Toast.makeText(CarOwnerVelidateRegActivity.this,
					"验证码已经发送到您的手机，请注意查收。", Toast.LENGTH_SHORT).show();

			DaoCallback result = new DaoCallback() {
				@Override
				public void execute(Object data) {

					// A checkInterval of '2' means requests came too often. Such replies are not
					// cached, so their code fails the local check on submit.
					Map<String, String> tempItemMap = (Map<String, String>) data;
					// 判断获取短信时间间隔是否过于频繁，过于频繁时将不放入缓存中
					if ("2".equals(tempItemMap.get("checkInterval"))) {
						Toast.makeText(CarOwnerVelidateRegActivity.this,
								"请不要频繁获取验证码！", Toast.LENGTH_SHORT).show();
					} else {
						_cacheVerifyList.add(tempItemMap);
					}
				}
			};

			_myDao.sendVerifyCode(strCarOwnerPhone, result);
		}
	};

	/**
	 * Drives the button text. Each tick shows the remaining whole seconds, and finishing restores
	 * the label and enables the button again.
	 */
	class TimerTaskCount extends CountDownTimer {
		public TimerTaskCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resetBtnVerify();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down, so 59400 ms shows as '(59)'.
			refreshBtnTick(millisUntilFinished / 1000);
		}
	}

	// 验证验证码
	private boolean validateVerifyCode(LoginData loginData) {
		// Only the presence of a code and a matching phone are checked here. The server compares
		// the code's value in getVehicleUser.
		String strVerifyCode = loginData.getValidateNum();
		// 空验证
		if (ZrUtil.isEmpty(strVerifyCode)) {
			Toast.makeText(CarOwnerVelidateRegActivity.this, "别忘记输入验证码哦！",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		// 验证码已发送到该手机号，由服务器比对
		for (Map<String, String> curMap : _cacheVerifyList) {
			String tempCurPhone = curMap.get("phone");
			// The phone must match exactly. If the number is edited after a code is requested,
			// this check fails until a code is requested for the new number.
			if (loginData.getPhone().equals(tempCurPhone)) {
				return true;
			}
		}

		Toast.makeText(this, "哎呀，验证码错了，请重新获取吧！", Toast.LENGTH_SHORT)
				.show();
		return false;
	}

	private void resetBtnVerify() {
		btnGetVerifyCode.setText(R.string.tab_btn_get_verify_code);
		btnGetVerifyCode.setEnabled(true);
		btnGetVerifyCode.setBackgroundResource(R.drawable.btn_msg_send);
	}

	public void refreshBtnTick(long millisUntilFinished) {
		btnGetVerifyCode.setText("(" + millisUntilFinished + ")"
				+ this.getString(R.string.tab_btn_get_verify_code));
	}
	
	 // 返回执行此Activity的Activity
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Request code 4 is the registration screen. This screen reports RESULT_OK with the
        // returned data, whatever code registration ended with, then closes.
        switch (requestCode) {
        // 登记界面返回
        case 4:
        	Log.v(this.toString(), "onActivityResult:requestCode="+requestCode);
			
            this.setResult(RESULT_OK, data);
        	CarOwnerVelidateRegActivity.this.finish();			
            break;
        default:
            break;
        }
	 }
	 //End 事件处理
}
