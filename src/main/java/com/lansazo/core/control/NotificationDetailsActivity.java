package com.lansazo.core.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.lansazo.core.base.ZrConstants;

/**
 * Shows a notification's title and message; one that carries a URI opens it.
 */
public class NotificationDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String uri = intent.getStringExtra(ZrConstants.NOTIFICATION_URI);
		if (uri != null && uri.length() > 0) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		}
		TextView message = new TextView(this);
		message.setPadding(24, 24, 24, 24);
		message.setText(intent.getStringExtra(ZrConstants.NOTIFICATION_TITLE) + "\n\n"
				+ intent.getStringExtra(ZrConstants.NOTIFICATION_MESSAGE));
		setContentView(message);
	}
}
