/*
 * Shows a picture, decoded by PictureUtil from the file path in the "chosePicOralUri" extra, and
 * asks whether to send it. Tapping the title bar's send button returns RESULT_OK to the caller
 * with confirmOk set to 1.
 */
package com.lansazo.cs5u.activity.tools;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.core.util.PictureUtil;
import com.lansazo.cs5u.R;

public class ConfirmPicActivety extends ZrActivityBase implements View.OnClickListener {

	private ImageView mainPicImgView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.confim_pic);
		setBackButton(true);
		setTitle("发送图片？");

		Button rightBtn = (Button) findViewById(R.id.title_btn_right);
		mainPicImgView  = (ImageView) findViewById(R.id.mainPicImgView);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("发送");		
		rightBtn.setOnClickListener(this);
		String imgFilePath = getIntent().getStringExtra("chosePicOralUri");
		Bitmap bmp = PictureUtil.getShowImage(imgFilePath);
		mainPicImgView.setImageBitmap(bmp);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_btn_right://确定选择
			// Reuses the launching intent, so the caller gets its own extras back, including the
			// image path, along with confirmOk.
			Intent intent =this.getIntent();  
			Bundle bundle = new Bundle();
			bundle.putInt("confirmOk",1);
			intent.putExtras(bundle);
			ConfirmPicActivety.this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		}
	}	
}
