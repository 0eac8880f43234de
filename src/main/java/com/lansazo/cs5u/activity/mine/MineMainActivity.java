/*
 * Builds the "mine" menu screen: onCreate loads the layout, and initContentPage finds each menu
 * row and routes its taps to onClick. Every tap first passes checkLogin, which reads the shared
 * login data. When the user is logged out, it opens the login screen instead. When the user is
 * logged in, the tapped row picks a history or contacts screen and the searchType extra passed to
 * it.
 */
package com.lansazo.cs5u.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerVelidateRegActivity;

/**
 * 我的菜单列表界面
 */
public class MineMainActivity extends ZrActivityBase implements View.OnClickListener {
	public static final String KEY_UPDATE = "key_update";
	private TextView mTxtTitle;

	private void initContentPage() {

		mTxtTitle = (TextView) findViewById(R.id.txtAppTitle);
		mTxtTitle.setText(R.string.my_list);
		// 浏览记录
		RelativeLayout txtCarMyList = (RelativeLayout) findViewById(R.id.btnGetCarHis);
		txtCarMyList.setOnClickListener(this);
		// 发布历史
		RelativeLayout txtPassengerMyList = (RelativeLayout) findViewById(R.id.btnGetPassengerHis);
		txtPassengerMyList.setOnClickListener(this);
		// 浏览联系人
		RelativeLayout btnGetReleationPerson = (RelativeLayout) findViewById(R.id.btnGetReleationPerson);
		btnGetReleationPerson.setOnClickListener(this);
		// 消息
		RelativeLayout btnMyNoticationList = (RelativeLayout) findViewById(R.id.btnMyNoticationList);
		btnMyNoticationList.setOnClickListener(this);
		// 学生垫付
		RelativeLayout temp_kydf_student = (RelativeLayout) findViewById(R.id.temp_kydf_student);
		temp_kydf_student.setOnClickListener(this);
		// 酒店订房
		RelativeLayout temp_kydf_hotel_info = (RelativeLayout) findViewById(R.id.temp_kydf_hotel_info);
		temp_kydf_hotel_info.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// A false result means the login screen has already been launched, so the tap ends here
		// without opening its target.
		if (checkLogin()) {
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.id.btnGetCarHis:
				// Rows "1" and "2" both open HistoryListActivity; only the searchType extra tells
				// them apart, while "5" opens the contacts screen.
				bundle.putString("searchType", "1");
				startActivity(HistoryListActivity.class, bundle);
				break;
			case R.id.btnGetPassengerHis:
				bundle.putString("searchType", "2");
				startActivity(HistoryListActivity.class, bundle);
				break;
			case R.id.btnGetReleationPerson:
				bundle.putString("searchType", "5");
				startActivity(RelationUserActivity.class, bundle);
				break;
			default:
				break;
			}
		}
	}

	private boolean checkLogin() {
		boolean isPass = false;
		// 没有登录的话就去登录界面
		if (!BaseDataContaner.instance().getLoginData().isHaveLoginInfo()) {
			showToast("您还没有登录哦~", 0);
			Bundle bundle = new Bundle();
			bundle.putString("userFlag", "1");
			// The login screen is started for a result with request code 4 and userFlag "1";
			// isPass stays false so the caller stops.
			startActivityForResult(CarOwnerVelidateRegActivity.class, bundle, 4);
		} else {
			isPass = true;
		}
		return isPass;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_main_page);
		initContentPage();
	}

}
