/*
 * Shows a full-size picture in a window without a title. Its URL is the image download root, then
 * "big_", then the file name passed as "headerImageID"; e.g. "a.jpg" gives the root followed by
 * "big_a.jpg". A failed load shows a toast and leaves the window open; any touch closes it.
 */
package com.lansazo.cs5u.activity.tools;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.core.util.CfgConst;
import com.lansazo.cs5u.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 查看大图："headerImageID" 为服务器上的缩略图文件名，显示其 "big_" 大图；点击任意处关闭。
 */
public class ShowPicPopupWindow extends ZrActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_photo_entry);
		ImageView image = (ImageView) findViewById(R.id.large_image);
		// A missing extra yields a name ending in "big_null".
		String url = CfgConst.getImageDownUrl() + "big_" + getIntent().getStringExtra("headerImageID");
		ImageLoader.getInstance().displayImage(url, image, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				showToast(getString(R.string.pic_loading_failed), 0);
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
