/*
 * Publish form for driver offers, built on PublishFragmentBase, whose inherited fields (locations,
 * start time, comment, search button, pinche type) and helpers it fills and reads. Clicks route to
 * map pickers, a time picker, the price and comment editors, submit, or back to the host's list
 * page through action 0. Submit checks login and then a registered vehicle, sending the user to a
 * registration screen with request code 4 when either is missing, and otherwise posts an
 * IdleRowModel through CarOwnerDao. On the DAO callback it shows a message and adds both locations
 * to history; the price editor returns through request code 6.
 */
package com.lansazo.cs5u.activity.findvehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.DaoCallback;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.PublishFragmentBase;
import com.lansazo.cs5u.dao.CarOwnerDao;
import com.lansazo.cs5u.dto.IdleRowModel;

public class CarOwnerPublishFragment extends PublishFragmentBase
{
	private CarOwnerDao _carOwnerDao = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The DAO needs the activity as its context, so it is created here, before any submit can
		// use it.
		_carOwnerDao = new CarOwnerDao(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.carowner_st1, container, false);	
	
		initContentPage(v);
		
		_rlAddPrice = (RelativeLayout)v.findViewById(R.id.rlAddPrice);
		_rlAddPrice.setOnClickListener(this);
		_carPrice = (TextView)v.findViewById(R.id.carPrice);
		
		
		return v;
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()) 
		{ 
			case R.id.rlDepature:
				gotoMapForXy(1);
				break;
			
			case R.id.rlDestination:
				gotoMapForXy(2);
				break;
			
			case R.id.rlDepartureTime:
				gotoChoseTime();
				break;
			case R.id.rlAddPrice:
				gotoAddPrice();
				break;
			case R.id.rlAddComment:
				gotoAddComment();
				break;
			case R.id.btnSearchRoute:
				submit();
				break;
			case R.id.title_btn_left:
				// Action 0 with a null map makes the host refresh and show its list page.
				mCallback.onFragmentDoAction(0, null);
				break;
								
			case R.id.title_btn_right:
				// Only the login state is checked here; the return value is unused in this path.
				checkLoginIn();
				break;
			default: 
				break;
		}	
	}


	@Override
	public void initDataInfo()
	{
		_carPrice.setText("");//出发价格
		_carComment.setText("");	
		
	}
	
	private boolean checkLoginIn()
	{
		boolean bLoginIn = false;
		// Without login info this shows a toast, opens the verification screen with userFlag "2"
		// under request code 4 and returns false.
		if(!BaseDataContaner.instance().getLoginData().isHaveLoginInfo())
		{
			//去登录
			showToast("您还没有登录哦~", Toast.LENGTH_SHORT);
			Bundle bundle = new Bundle();                  
			bundle.putString("userFlag", "2");
			startActivityForResult(CarOwnerVelidateRegActivity.class, bundle, 4);	
		}
		else
		{
			bLoginIn = true;
		}
		
		return bLoginIn;
	}
	
	private void submit()
	{
		BaseDataContaner.instance().getVehicleInfo();
		if(!BaseDataContaner.instance().getLoginData().isHaveLoginInfo())
		{
			//去登录
			showToast("您还没有登录哦~", Toast.LENGTH_SHORT);
			Bundle bundle = new Bundle();                  
			bundle.putString("userFlag", "2");
			startActivityForResult(CarOwnerVelidateRegActivity.class, bundle, 4);					
		}
		else if(BaseDataContaner.instance().getVehicleInfo() == null ||!BaseDataContaner.instance().getVehicleInfo().isHavVehicle())
		{
			showToast("请先完善您的车辆信息~", Toast.LENGTH_SHORT);
			//去车主
			Bundle bundle = new Bundle();                  
			bundle.putString("userFlag", "2");
			startActivityForResult(CarOwnerRegisterActivity.class, bundle, 4);	
		}
		else
		{
			//提交信息
			doSubmitRequest();
		}
		
	}
	@Override
	public void doSubmitRequest()
	{
		super.doSubmitRequest();
		// The && short-circuits, so invalid input never reaches checkLoginIn and never triggers
		// the login screen; login is checked again because doSubmitRequest is public and can be
		// called without going through submit.
		if(this.isValidationOk() && checkLoginIn())
		{
			// Disabled before the request so the same form cannot be published twice by repeated
			// taps.
			_searchBtn.setEnabled(false);
			// The model is built from the two locations and the start time; price and remark are
			// stored as their field text, so an empty field gives an empty string.
			_searchDataModel = new IdleRowModel(_fromLocationModel, _toLocationModel, _beginTimeModel);
			_searchDataModel.setPrice(_carPrice.getText() + "");//价格
			_searchDataModel.setRemark(_carComment.getText() + "");//备注
			_searchDataModel.setPincheType(this._pincheType);
			// execute is the DAO callback; the existing comment marks it as the success path.
			class Result implements DaoCallback
			{
				@Override
				public void execute(Object obj)
				{
					//操作成功后，显示提交信息
					openSubmitMsg();
					
					//将本次的地点加入到历史记录
					_myDao.addHisLocationList(_fromLocationModel);
					_myDao.addHisLocationList(_toLocationModel);
					
				}
			}
			
			_carOwnerDao.publishIdleVehicle(_searchDataModel, new Result());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 6, the price editor, is handled here; code 4 and others are left to
		// the base class. A missing "carPrice" key yields null, which concatenation turns into the
		// text "null".
		if(requestCode == 6 && data != null)
		{
			//选择价格
			Bundle bundle =data.getExtras();  
			if(bundle != null)
			{
				String sPrice = bundle.get("carPrice") + "";
				_carPrice.setText(sPrice);
			}
		}
	
	}	
	
	private void gotoAddPrice()
	{
		Intent it = new Intent(getActivity(), CarOwnerAddPriceActivity.class);
		// Passes the current text so the editor is prefilled; the editor ignores an empty string
		// and starts blank.
		it.putExtra("carPrice", "" + _carPrice.getText());
		startActivityForResult(it, 6);
	}
}
