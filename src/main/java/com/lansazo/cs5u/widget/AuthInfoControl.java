/*
 * Compound view that shows four verification flags as icons, with optional status text. The style
 * attribute chooses between two layouts: four bare ImageViews ("icon", also used when the
 * attribute is missing) or the auth_info_control layout. SetAuthData then reads one character per
 * flag and switches each icon and text between the verified and unverified variants.
 */
package com.lansazo.cs5u.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansazo.cs5u.R;

@SuppressLint("Recycle")
public class AuthInfoControl extends LinearLayout {

	private static final String TAG = "AuthInfoControl";
	
	/**
	 * After the attribute constructor, every one of these fields is assigned in both styles, so
	 * SetAuthData uses them without checks. With the single-argument constructor they stay null.
	 */
	private ImageView _img1, _img2, _img3, _img4;
	private TextView _txt1, _txt2, _txt3, _txt4;
	private String _style = "icon"; // icon 时只显示图标，否则使用布局文件

	
	public AuthInfoControl(Context context) {
		super(context);
	}
	
	public AuthInfoControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray s = context.obtainStyledAttributes(attrs, R.styleable.AuthInfoControl);
		
		// Index 0 is the first attribute of the AuthInfoControl styleable. When it is missing, the
		// null check below falls back to "icon".
		_style = s.getString(0);
		
		if (_style == null)
		{
			_style = "icon";
		}
		
		if("icon".equals(_style))
		{
			// Icons start with the unverified drawables (the names ending in 1) until SetAuthData
			// changes them.
			_img1 = new ImageView(context);
			_img1.setImageResource(R.drawable.info_verify_phone1);
			_img2 = new ImageView(context);
			_img2.setImageResource(R.drawable.info_verify_id1);
			_img3 = new ImageView(context);
			_img3.setImageResource(R.drawable.info_verify_jsz1);
			_img4 = new ImageView(context);
			_img4.setImageResource(R.drawable.info_verify_xsz1);
			
			// These TextViews are created but never added to the view, so in icon style the text
			// written by SetAuthData is kept but not shown.
			_txt1 = new TextView(context);
			_txt2 = new TextView(context);
			_txt3 = new TextView(context);
			_txt4 = new TextView(context);
			
			this.addView(_img1);
			this.addView(_img2);
			this.addView(_img3);
			this.addView(_img4);
		}
		else
		{
			LayoutInflater.from(context).inflate(R.layout.auth_info_control, this, true);
			_img1 = (ImageView) findViewById(R.id.img_phone);
			_img2 = (ImageView) findViewById(R.id.img_sf);
			_img3 = (ImageView) findViewById(R.id.img_js);
			_img4 = (ImageView) findViewById(R.id.img_xs);
			_txt1 = (TextView) findViewById(R.id.txtValAuthPhone);
			_txt2 = (TextView) findViewById(R.id.txtValAuthSf);
			// The third text is a detached TextView in this style as well, so the third flag's
			// text never appears on screen.
			_txt3 = new TextView(context);
			_txt4 = (TextView) findViewById(R.id.txtValAuthXs);
		}
		
		// Releases the TypedArray once _style has been read; it must not be used after this.
		s.recycle();
	}
	
	public void SetAuthData(String str)
	{
		// Needs at least four characters; null or shorter input leaves every icon unchanged, and
		// characters after the fourth are ignored. For example, "1010" marks the first and third
		// flags as verified and the second and fourth as not verified.
		if(str == null || str.length() < 4 ) 
		{
			return;
		}
		
		String phoneFlag = str.substring(0, 1);
		String idFlag = str.substring(1, 2);
		String jszFlag = str.substring(2, 3);		
		String xszFlag = str.substring(3, 4);
		
		// Only the character "1" counts as verified. Any other character, such as "0" or "2",
		// shows the unverified drawable and the verify_not text.
		if ("1".equals(phoneFlag))
		{	
			_img1.setImageResource(R.drawable.info_verify_phone);
			_txt1.setText(R.string.verify_fix);
		}
		else
		{
			_img1.setImageResource(R.drawable.info_verify_phone1);
			_txt1.setText(R.string.verify_not);
		}
		
		if ("1".equals(idFlag))
		{	
			_img2.setImageResource(R.drawable.info_verify_id);
			_txt2.setText(R.string.verify_fix);
		}
		else
		{
			_img2.setImageResource(R.drawable.info_verify_id1);
			_txt2.setText(R.string.verify_not);
		}
		
		if ("1".equals(jszFlag))
		{
			_img3.setImageResource(R.drawable.info_verify_jsz);
			_txt3.setText(R.string.verify_fix);
		}
		else
		{
			_img3.setImageResource(R.drawable.info_verify_jsz1);
			_txt3.setText(R.string.verify_not);
		}
		
		if ("1".equals(xszFlag))
		{		
			_img4.setImageResource(R.drawable.info_verify_xsz);
			_txt4.setText(R.string.verify_fix);
		}
		else
		{
			_img4.setImageResource(R.drawable.info_verify_xsz1);
			_txt4.setText(R.string.verify_not);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
}
