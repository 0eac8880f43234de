/*
 * Tapping img_1 or img_2 opens the picture chooser with request code 1 or 2, and onActivityResult
 * uses that code to copy the chosen file into bmImgPath1 or bmImgPath2 and preview it. Subclasses
 * must assign img_1 and img_2 and register this class as their click listener.
 */
package com.lansazo.cs5u.activity.base;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.core.util.PictureUtil;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.tools.SelectPicPopupWindow;

import java.io.File;

/**
 * 个单认证的基类
 */
public class AuthActivityBase extends ZrActivityBase implements View.OnClickListener{
	protected File bmImgPath1;
	protected File bmImgPath2;
	// 身份证/ 驾驶证照片 显示
	protected ImageView img_1;
	protected ImageView img_2;

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 身份证 or 驾驶证
		case R.id.img_1:
			Intent aIntent = new Intent(AuthActivityBase.this,SelectPicPopupWindow.class);
			startActivityForResult(aIntent, 1);

			break;
			// 驾驶证
		case R.id.img_2:
			startActivityForResult(new Intent(AuthActivityBase.this,SelectPicPopupWindow.class),2);
			break;
		}

	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Only result code 1 is handled, so a chooser returning RESULT_OK (-1) is ignored.
		if(resultCode == 1){
			if (data == null){
				return;
			}
			switch (requestCode) {
			case 1: 
				// A null copy leaves the old preview in place but still overwrites the stored file
				// with null.
				bmImgPath1 = PictureUtil.copyNewCommonImgFile(data.getStringExtra("chosePicOralUri"));
				if( bmImgPath1 != null){
					img_1.setImageBitmap(PictureUtil.getShowImage(bmImgPath1.getAbsolutePath()));
				}
				break;
			case 2:
				bmImgPath2 = PictureUtil.copyNewCommonImgFile(data.getStringExtra("chosePicOralUri"));
				if( bmImgPath2 != null){
					img_2.setImageBitmap(PictureUtil.getShowImage(bmImgPath2.getAbsolutePath()));
				}
				break;
			default:
				break;
			}
		}
	 }

}
