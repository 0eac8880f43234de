/*
 * Shows the about page with a back button, titled from resources, and fills its version line with
 * the label followed by CfgConst.getCurVersionName.
 */
package com.lansazo.cs5u.activity.set;

import android.os.Bundle;
import android.widget.TextView;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.core.util.CfgConst;
import com.lansazo.cs5u.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends ZrActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_page);
		setBarTitle(R.string.title_about_us);
		setBackButton(true);
		((TextView) findViewById(R.id.versionText)).setText("版本号：" + CfgConst.getCurVersionName());
	}
}
