/*
 * Shows the user agreement layout under its resource title, with a back button and no other
 * behaviour.
 */
package com.lansazo.cs5u.activity.set;

import android.os.Bundle;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.cs5u.R;

/**
 * 用户协议
 */
public class UserAgreementActivity extends ZrActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agreement);
		setBarTitle(R.string.tag_user_protocol);
		setBackButton(true);
	}
}
