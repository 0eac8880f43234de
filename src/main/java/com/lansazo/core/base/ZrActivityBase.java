/*
 * Base activity that screens extend to share title-bar handling, toasts, screen sizing and
 * activity launching by class. Each instance registers itself with AppManager in onCreate.
 * Title-bar helpers look up fixed view ids (title_btn_left, userdetails_btn_right, txtAppTitle,
 * title_bar) in the current layout and do nothing when a layout lacks them. Leaving a screen by
 * the system back key or the title back button sets RESULT_OK, so callers that used
 * startActivityForResult get OK rather than CANCELED.
 */
package com.lansazo.core.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.tools.PopMsgWindow;
import com.lansazo.cs5u.util.AppManager;

public class ZrActivityBase extends Activity {
	protected Button mBtnBack;
	/**
	 * Static, so it is shared by every activity: whichever activity first calls getDisplayMetrics
	 * measures it, and later callers get that same object back.
	 */
	private static DisplayMetrics dm;

	public DisplayMetrics getDisplayMetrics() {
		if (dm == null) {
			dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}

		return dm;
	}

	public int getDisplayWH() {
		// Returns the shorter screen side minus 20 pixels, e.g. a 720x1280 display gives 700.
		return Math.min(getDisplayMetrics().widthPixels,
				getDisplayMetrics().heightPixels) - 20;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers every subclass instance with the same AppManager singleton whose exit()
		// SysBase.ExitApp calls.
		AppManager.getInstance().addActivity(this);
	}

	@Override
	public void onBackPressed() {
		// An empty intent with RESULT_OK is set before finishing, so the result is delivered as OK
		// instead of the default CANCELED.
		Intent intent = new Intent();

		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
		super.onBackPressed();
	}

	/**
	 * Holds the last button found by either setBackButton overload; it stays null when the layout
	 * has no title_btn_left.
	 */
	private Button _backButton;

	/**
	 * 设置后退按钮是否显示。
	 * 
	 * @param showButton
	 */
	protected void setBackButton(View rootView, boolean showButton) {
		// Searches inside the given root view, for layouts not set as this activity's content
		// view.
		_backButton = (Button) rootView.findViewById(R.id.title_btn_left);
		initBackButton(showButton);
	}

	protected void setBackButton(boolean showButton) {
		_backButton = (Button) findViewById(R.id.title_btn_left);
		initBackButton(showButton);
	}

	/**
	 * Shown: a click sets RESULT_OK and finishes, like onBackPressed. Hidden: INVISIBLE keeps its
	 * layout space, unlike the right icon, which uses GONE.
	 */
	private void initBackButton(boolean showButton) {
		if (_backButton != null) {
			if (showButton) {
				_backButton.setVisibility(View.VISIBLE);
				_backButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View vi) {
						Intent intent = new Intent();
						setResult(Activity.RESULT_OK, intent);
						ZrActivityBase.this.finish();
					}
				});
			} else {
				_backButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	private ImageView _userdetails_btn_right;

	/**
	 * 设置标题栏右侧图标是否显示。
	 * 
	 * @param showButton
	 */
	protected void setUserdetailsIamgeView(boolean showButton) {
		// GONE removes the icon from layout, so neighbouring title views can take its space.
		_userdetails_btn_right = (ImageView) findViewById(R.id.userdetails_btn_right);
		if (_userdetails_btn_right != null) {
			if (showButton) {
				_userdetails_btn_right.setVisibility(View.VISIBLE);
			} else {
				_userdetails_btn_right.setVisibility(View.GONE);
			}
		}
	}

	protected void setIamgeView(int drawableRes) {
		_userdetails_btn_right = (ImageView) findViewById(R.id.userdetails_btn_right);
		if (_userdetails_btn_right != null) {
			_userdetails_btn_right.setImageResource(drawableRes);
		}
	}

	protected Bitmap getResourceBitmap(int drawableRes) {
		return BitmapFactory.decodeResource(getResources(), drawableRes);
	}

	protected TextView setBarTitle() {
		// Passing null clears the title text.
		return setBarTitle(null);
	}

	protected TextView setBarTitle(int title) {
		String titleStr = getString(title);
		return setBarTitle(titleStr);
	}

	public TextView setBarTitle(String title) {
		// Returns the title view, or null when the current layout has no txtAppTitle; callers must
		// check before using it.
		TextView tv = (TextView) findViewById(R.id.txtAppTitle);
		if (tv != null) {
			tv.setText(title);
		}
		return tv;
	}

	public TextView setBarTitle(View parent, String title) {
		TextView tv = (TextView) parent.findViewById(R.id.txtAppTitle);
		if (tv != null) {
			tv.setText(title);
		}
		return tv;
	}

	public void setBarTitle(String title, int fragmentType) {
		setBarTitle(title);
		setBarTitleColoe(fragmentType);
	}

	/**
	 * Type 1 and type 2 each pick their own title-bar colour resource; any other value leaves the
	 * background unchanged.
	 */
	public void setBarTitleColoe(int fragmentType) {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);

		if (titleBar != null) {
			if (fragmentType == 1) {
				titleBar.setBackgroundResource(R.color.title_bg_findcar);
			} else if (fragmentType == 2) {
				titleBar.setBackgroundResource(R.color.title_bg_findpassanger);
			}
		}
	}

	public void setBarTitle(int title, int fragmentType) {
		setBarTitle(title);
		setBarTitleColoe(fragmentType);
	}

	// *Toast
	protected void showToast(String mString, int mIntDurationLength) {
		Toast.makeText(this, mString, mIntDurationLength).show();
	}

	protected void showToast(CharSequence mString, int mIntDurationLength) {
		Toast.makeText(this, mString, mIntDurationLength).show();
	}

	// 打开界面
	public void startActivity(Class<?> c) {

		Intent intent = new Intent(this, c);
		startActivity(intent);
	}

	public void startActivity(Class<?> c, Bundle bundle) {

		Intent intent = new Intent(this, c);
		// A null bundle starts the activity with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);

		}
		startActivity(intent);
	}

	public void startActivityForResult(Class<?> c, int requestCode) {

		Intent intent = new Intent(this, c);

		startActivityForResult(intent, requestCode);
	}

	public void startActivityForResult(Class<?> c, Bundle bundle,
			int requestCode) {

		Intent intent = new Intent(this, c);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	public void OpenPopOk(ZrCallback ok) {
		// Opens PopMsgWindow with a "msg" extra under request code 9, so its reply reaches
		// onActivityResult with requestCode 9.
		Bundle resultBundle = new Bundle();
		String bt_nigative = "确定要取消";
		resultBundle.putString("msg", bt_nigative + "已经发布的信息?");
		startActivityForResult(PopMsgWindow.class, resultBundle, 9);

	}

}
