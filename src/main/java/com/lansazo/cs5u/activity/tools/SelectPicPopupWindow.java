/*
 * Offers camera or gallery and returns one image file path. The camera writes straight to
 * LocalDataUtil.getCaptureImgPath, and a gallery pick is copied to that same path, so the caller
 * always receives that path under "chosePicOralUri" with result code 1. Cancel, or a touch outside
 * the buttons, closes the screen with no result; a non-OK answer from the camera or gallery leaves
 * it open.
 */
package com.lansazo.cs5u.activity.tools;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.core.util.FileUtil;
import com.lansazo.core.util.LocalDataUtil;
import com.lansazo.cs5u.R;

import java.io.File;
import java.io.InputStream;

/**
 * 选择图片：拍照或从相册选取。结果码为 1，"chosePicOralUri" 为图片文件的绝对路径；取消时没有结果。
 */
public class SelectPicPopupWindow extends ZrActivityBase implements View.OnClickListener {
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chose_img_dialog);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity, one no button consumed, closes it without a result.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(LocalDataUtil.getCaptureImgPath())));
			startActivityForResult(capture, TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_PHOTO);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		// Both sources end in the same file, so a later pick overwrites an earlier photo.
		String path = LocalDataUtil.getCaptureImgPath();
		if (requestCode == PICK_PHOTO) {
			// the picked picture is copied, as a content URI has no file path of its own
			try {
				InputStream is = getContentResolver().openInputStream(data.getData());
				FileUtil.inputStream2File(is, new File(path));
				is.close();
			} catch (Exception e) {
				showToast("图片读取失败", 0);
				return;
			}
		}
		Intent intent = new Intent();
		intent.putExtra("chosePicOralUri", path);
		// Callers receive result code 1, not RESULT_OK, which is -1.
		setResult(1, intent);
		finish();
	}
}
