/*
 * Lets the user edit a free-text remark and hands it back to the caller as the "carComment" result
 * extra. The field is prefilled from the incoming extra of the same name, and the title-bar right
 * button returns the text with RESULT_OK and closes the screen.
 */
package com.lansazo.cs5u.activity.findvehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.util.AppManager;

public class CarOwnerAddCommentActivity  extends ZrActivityBase implements View.OnClickListener
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carowner_addcomment);
		
		_carComment = (EditText)this.findViewById(R.id.carComment);
		
		// With no "carComment" extra, getStringExtra yields null and the field simply starts
		// empty.
		_carComment.setText(getIntent().getStringExtra("carComment"));
		
		Button btnEfficey = (Button) this.findViewById(R.id.title_btn_right);
		btnEfficey.setVisibility(View.VISIBLE);
		btnEfficey.setOnClickListener(OnSaveClickListener);
		btnEfficey.setText("完成输入");
		
		setBarTitle("请输入您的备考信息");
		setBackButton(true);
		
		AppManager.getInstance().addActivity(this);
	}

	
	private EditText _carComment;
	
	private View.OnClickListener OnSaveClickListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
    		Intent data = new Intent();
    		// Blank input still returns an explicit empty string, so the caller always gets the
    		// extra rather than a missing key.
    		if(_carComment.getText() != null && _carComment.getText().length() != 0	)
    		{
    			data.putExtra("carComment", ""+_carComment.getText());	
    		}
    		else
    		{
    			data.putExtra("carComment", "");	
    		}
    		setResult(RESULT_OK,data);  
    		finish();
        }
    };


	/**
	 * This handler has no cases; saving goes only through OnSaveClickListener on the title-bar
	 * button.
	 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId()) 
		{ 
			
			default: 
				break;			
		}
	}
}
