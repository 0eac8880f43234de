/*
 * Shows the details of one driver or passenger entry passed in as the serializable "idleRowModel"
 * extra: name, phone, plate, vehicle model, sex toggle, verification data and avatar. When the
 * entry's search type is "2", the three vehicle sections are hidden. The call button is enabled
 * only when the phone field ends up non-empty, and tapping the avatar opens a full-size view when
 * the entry has a head image id.
 */
package com.lansazo.cs5u.activity.findvehicle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.core.util.PhoneCallUtil;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.tools.ShowPicPopupWindow;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.util.AppManager;
import com.lansazo.cs5u.widget.AuthInfoControl;
import com.lansazo.cs5u.widget.PeopleHeaderView;

public class CarOwnerDetailsActivity extends ZrActivityBase implements View.OnClickListener 
{

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.carowner_details);
		
		_carNumber = (EditText)this.findViewById(R.id.carNumber);
		_carType = (EditText)this.findViewById(R.id.carType);
		_carOwnerSex = (ToggleButton)this.findViewById(R.id.carsex);			
		_carOwnerName = (EditText)this.findViewById(R.id.carOwnerName);
		_carOwnerPhone = (EditText)this.findViewById(R.id.carOwnerPhone);
		_myHeadImage = (PeopleHeaderView)this.findViewById(R.id.myHeadImage);	
		_authInfoCtl = (AuthInfoControl)findViewById(R.id.auth_bar);
		_myHeadImage.setOnClickListener(this);//车主图片点击事件
		
		Intent intent = this.getIntent();		
		// getExtras() is null when the intent carries no extras, so callers must start this screen
		// with the "idleRowModel" extra.
		idleRowModel = (IdleRowModel)intent.getExtras().getSerializable("idleRowModel");
		if(idleRowModel != null)
		{
			String sex = idleRowModel.getSex();
			// A null sex leaves the toggle at its layout default; "1" checks it and any other
			// value unchecks it.
			if(sex != null )
				_carOwnerSex.setChecked(sex.equals("1"));//车主性别
			
			_carOwnerName.setText(idleRowModel.getUserName());//车主名称
			_carOwnerPhone.setText(idleRowModel.getPhone());	//车主联系电话		
			_carNumber.setText(idleRowModel.getVehicleNum());//汽车牌照
			_carType.setText(idleRowModel.getVehicleName());//汽车型号
			_authInfoCtl.SetAuthData(idleRowModel.getAuthData());
			
			// Search type "2" marks a passenger entry, which has no vehicle data to show.
			if("2".equals(idleRowModel.getSearchType()))//乘客
			{
				this.findViewById(R.id.carPart1).setVisibility(View.GONE);
				this.findViewById(R.id.carPart2).setVisibility(View.GONE);
				this.findViewById(R.id.carPart3).setVisibility(View.GONE);
			}
		}
		
		/////////////////////////////////////////////////////////////////
		//这里是拨号的详细信息
		//先验证有无手机号码，如果没有手机号码的，则该拨号按钮灰色，并不能点击
		ImageButton btnCall = (ImageButton)this.findViewById(R.id.btn_phone);
		// The number is read back from the field, so it reflects getPhone() from the model set
		// above.
		String phoneNum = _carOwnerPhone.getText().toString();
		if(phoneNum == null || phoneNum.length() == 0)
		{
			//这里说明是没有手机号码的
			btnCall.setEnabled(false);
		}
		else
		{
			btnCall.setEnabled(true);
			btnCall.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					PhoneCallUtil phoneDail = new PhoneCallUtil(CarOwnerDetailsActivity.this);
					// Reads the field at click time and dials that text.
					phoneDail.dial(_carOwnerPhone.getText().toString());
				}
			});
		}
		
		setBackButton(true);
		setBarTitle(idleRowModel.getUserName() + "详细信息");

		// Sex "1" gets the male placeholder and any other value, including null, the female one; a
		// real image replaces it below when an id exists.
		if("1".equals(idleRowModel.getSex()))//男
		{
			_myHeadImage.setImageResource(R.drawable.image_head_man);
			
		}
		else
		{
			_myHeadImage.setImageResource(R.drawable.image_head_woman);
		}
		//加载头像图片
		if(idleRowModel.getHeadImageId().length() > 0)
		{
			//有图片
			_myHeadImage.setFileName(idleRowModel.getHeadImageId());
			_myHeadImage.LoadImage(null);
		}
		
		AppManager.getInstance().addActivity(this);
	}

	private EditText _carNumber;//汽车牌照
	private EditText _carType;//汽车型号
	private ToggleButton _carOwnerSex;//车主性别
	private EditText _carOwnerName;//车主名称
	private EditText _carOwnerPhone;//车主联系电话
	private PeopleHeaderView _myHeadImage;//车主头像框
	private IdleRowModel idleRowModel;
	private AuthInfoControl _authInfoCtl; //信息验证框

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{ 
			case R.id.myHeadImage:
				// Uses the same non-empty image id rule as the loading in onCreate, so the
				// full-size view opens only for entries that have a head image.
				if(idleRowModel != null && idleRowModel.getHeadImageId().length() > 0)
				{
					//图片大图展示
					Intent i = new Intent(this, ShowPicPopupWindow.class);
					// ShowPicPopupWindow receives the id under the key "headerImageID".
					i.putExtra("headerImageID", idleRowModel.getHeadImageId());
					startActivity(i);
				}
				break;
		
			default: 
				break;
		}			
		
	}
}
