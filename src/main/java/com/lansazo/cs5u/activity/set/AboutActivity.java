/*
 * Shows the About menu. onCreate sets the layout, the title and the back button, then
 * initContentPage wires the two rows to onClick. onClick opens the about-us page or the user
 * agreement page, depending on the tapped row's ID.
 */
package com.lansazo.cs5u.activity.set;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.cs5u.R;

/**
 * 关于菜单列表界面
 */
public class AboutActivity extends ZrActivityBase implements View.OnClickListener {
	private TextView mTxtTitle;

	private RelativeLayout mRlAbout;

	private RelativeLayout mRlUserProtocol;

	/**
	 * 清除cookie
	 */
	private void clearCookie() {

		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();

	}

	private void initContentPage() {

		mRlAbout = (RelativeLayout) findViewById(R.id.rlAboutUs);
		mRlAbout.setOnClickListener(this);
		// 用户协议
		mRlUserProtocol = (RelativeLayout) findViewById(R.id.rlUserProtocol);
		mRlUserProtocol.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// IDs other than the two rows fall to the default case and do nothing.
		switch (v.getId()) {
		case R.id.rlAboutUs:
			startActivity(AboutUsActivity.class);
			break;
		case R.id.rlUserProtocol:// 用户协议
			startActivity(UserAgreementActivity.class);
			break;
		default:
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView; Android rejects it once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_page);
		setBarTitle("关于");
		setBackButton(true);
		initContentPage();
	}

}
