/*
 * Edits a price and returns it to the caller as the "carPrice" result extra. The field is
 * prefilled from the incoming extra, the minus and plus buttons step the number by one through
 * onAddDivCarPrice, and the title-bar button returns the text with RESULT_OK and closes the
 * screen. An empty field, or one holding exactly "面议", comes back as "面议".
 */
package com.lansazo.cs5u.activity.findvehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.util.AppManager;

public class CarOwnerAddPriceActivity  extends ZrActivityBase implements View.OnClickListener
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carowner_addprice);
	
		_carPrice = (EditText)this.findViewById(R.id.carPrice);

		String priceStr = getIntent().getStringExtra("carPrice");
		if(priceStr != null && priceStr.length() > 0)
		{
			_carPrice.setText(new StringBuilder(String.valueOf(priceStr)).toString());
			// Puts the cursor after the prefilled text so the user can keep typing at the end.
			_carPrice.setSelection(priceStr.length());
		}

		_btnDivCarPrice = (Button)findViewById(R.id.btnDivCarPrice);	
		_btnDivCarPrice.setOnClickListener(this);					
		_btnAddCarPrice = (Button)findViewById(R.id.btnAddCarPrice);	
		_btnAddCarPrice.setOnClickListener(this);					

		Button btnEfficey = (Button) this.findViewById(R.id.title_btn_right);
		btnEfficey.setVisibility(View.VISIBLE);
		btnEfficey.setText("完成输入");
		btnEfficey.setOnClickListener(OnSaveClickListener);
		
		setBarTitle("请输入乘客价格");
		setBackButton(true);
		
		AppManager.getInstance().addActivity(this);
	}

	
	private Button _btnDivCarPrice;
	private Button _btnAddCarPrice;
	private EditText _carPrice;
	
	private View.OnClickListener OnSaveClickListener=new View.OnClickListener()
	{
        @Override
        public void onClick(View v)
        {
    		Intent data = new Intent();
    		// Text equal to "面议" falls through to the else branch, so it and blank input both
    		// return that same fixed value.
    		if(_carPrice.getText() != null && _carPrice.getText().length() != 0	&& !"面议".equals(""+_carPrice.getText()))
    		{
    			data.putExtra("carPrice", ""+_carPrice.getText());	
    		}
    		else
    		{
    			data.putExtra("carPrice", "面议");	
    		}
    		setResult(RESULT_OK,data);  
    		finish();
        }
    };


	@Override
	public void onClick(View v)
	{
		switch(v.getId()) 
		{ 
			case R.id.btnDivCarPrice:
				onAddDivCarPrice(false);
				break;
				
			case R.id.btnAddCarPrice:
				onAddDivCarPrice(true);
				break;		
			default: 
				break;			
		}
	}
	
	

	/**
	 * Strips every "元" from the current text, parses the rest with ZrUtil.string2int, then writes
	 * back the value plus or minus one with "元" appended; for example "30元" with bAdd true becomes
	 * "31元" and with bAdd false becomes "29元".
	 */
	private void onAddDivCarPrice(boolean bAdd)
	{
		// Concatenating with "" turns the Editable into a String, so strCarPrice is never null at
		// this point.
		String strCarPrice = _carPrice.getText() + "";
		if(strCarPrice != null && strCarPrice.length() > 0)
			strCarPrice = strCarPrice.replace("元", "");

		int priceInt = ZrUtil.string2int(strCarPrice);
		if(bAdd)
		{
			_carPrice.setText(new StringBuilder(String.valueOf(priceInt+1)).append("元").toString());
		}
		else
		{
			_carPrice.setText(new StringBuilder(String.valueOf(priceInt-1)).append("元").toString());
		}

    	// The cursor lands just before the trailing "元" so typing edits the number; for "31元" the
    	// length is 3 and the position is 2.
    	if(_carPrice.getText() != null && (_carPrice.getText()+"").length() > 0)
    		_carPrice.setSelection((_carPrice.getText()+"").length()-1);
	}
}
