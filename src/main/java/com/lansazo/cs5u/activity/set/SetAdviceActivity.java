/*
 * Collects user feedback. The title-bar button and the bottom button share one listener, which
 * rejects an empty field with a toast. Otherwise it sends the text through
 * CarOwnerDao.insertAdvide with a callback that thanks the user and closes the screen.
 */
package com.lansazo.cs5u.activity.set;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lansazo.core.base.DaoCallback;
import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.dao.CarOwnerDao;
import com.lansazo.cs5u.util.AppManager;

/**
 * 
 * 反馈页面
 */
public class SetAdviceActivity extends ZrActivityBase  {

	private CarOwnerDao _myDao;
	private EditText _textAdvice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_advice);
		_myDao=new CarOwnerDao(this);
		// 反馈内容
		_textAdvice=(EditText)findViewById(R.id.etFeedback);
		Button submit=(Button)findViewById(R.id.title_btn_right);
		submit.setVisibility(View.VISIBLE);
		submit.setText("提  交");
		submit.setOnClickListener(OnSaveClickListener);
		// 提交
		Button btnFeedback = (Button)findViewById(R.id.btnFeedback);
		btnFeedback.setOnClickListener(OnSaveClickListener);
		this.setBarTitle("意见反馈");
		setBackButton(true);
		
		AppManager.getInstance().addActivity(this);
	}
	
	private View.OnClickListener OnSaveClickListener= new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Concatenating with "" turns the editable text into a String so its length can be
			// checked.
			String advice = ""+_textAdvice.getText();
			if(advice.length()==0){
				Toast.makeText(SetAdviceActivity.this, "请输入您的意见与建议", Toast.LENGTH_SHORT).show();
			}else{
				// The DAO receives this local callback; its execute shows the thank-you toast and
				// finishes the activity, so the screen stays open until the DAO calls back.
				class Result implements DaoCallback{
					@Override
					public void execute(Object obj) {
						Toast.makeText(SetAdviceActivity.this, "提交成功，感谢您的意见与建议", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				_myDao.insertAdvide(""+_textAdvice.getText(), new Result());				
			}					
		}
	};

}
