/*
 * Base activity for fragment screens: gives fragment transactions with left or right slide
 * animations, sets the title bar text and shows or hides a back button. The fragment action
 * callbacks are left empty for subclasses to override.
 */
package com.lansazo.cs5u.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lansazo.core.base.ZrFragmentBase;
import com.lansazo.cs5u.R;

import java.util.Map;

/**
 * 
 *        界面跳转时的基类
 *        app公用界面基类
 */
public class FragmentActivityBase extends FragmentActivity implements ZrFragmentBase.OnFragmentActionListener {	

	private Button _backButton = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 
	 * <br>Description: 从左边出现父类需要动画定义
	 * <br>@return FragmentTransaction
	 * @see com.lansazo.cs5u.activity.base.FragmentActivityBase#fromLeftFragmentTransaction
	 */
	public FragmentTransaction fromLeftFragmentTransaction(){
		// The caller still has to add or replace a fragment and commit; this only begins the
		// transaction and sets its animations.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.slide_left_in,R.anim.slide_left_out);
		return ft;
	}

	/**
	 * 
	 * <br>Description: 从右边出现父类需要动画定义
	 * <br>@return FragmentTransaction
	 * @see com.lansazo.cs5u.activity.base.FragmentActivityBase#fromRightFragmentTransaction
	 */
	public FragmentTransaction fromRightFragmentTransaction(){ 
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.slide_right_in,R.anim.slide_right_out);
		return ft;
	}

	@Override
	public void onFragmentDoAction(int resultCode, Map newBundle) {

	}

	@Override
	public void doPositiveAction(int resultCode, Map bundle) {

	}
	/**
	 * 
	 * <br>Description: 根据字符串资源设置标题
	 * <br>@param resId 标题名的资源ID
	 * @see com.lansazo.cs5u.activity.base.FragmentActivityBase#setBarTitle
	 */
	protected TextView setBarTitle(int resId){
		// Resolves the string resource and reuses the String overload, so both follow the same
		// null handling.
		String titleString = this.getString(resId);
		return setBarTitle(titleString);		
	}
	
	
	
	/**
	 * Returns null when the current layout has no txtAppTitle view, so callers must check before
	 * using the result.
	 */
	public TextView setBarTitle(String titleString){
		//设置标题
		TextView txtAppTitle = (TextView)findViewById(R.id.txtAppTitle);
		if(txtAppTitle != null){
			txtAppTitle.setText(titleString);
		}
		return txtAppTitle;
	}	
	
	/**
	 * carFlag is ignored; this behaves the same as setBarTitle(String).
	 */
	public void setBarTitle(String titleString,int carFlag){
		setBarTitle(titleString);
	}
	
	public void setBarTitle(int resId,int carFlag){
		setBarTitle(resId);
	}
	/**
	 * 
	 * <br>Description:是否显示返回键，如登陆页面就不显示
	 * <br>@param isShow
	 * @see com.lansazo.cs5u.activity.base.FragmentActivityBase#setBackButton
	 */
	protected void setBackButton(boolean isShow){
		// Looked up each call, so this must run after setContentView; without a title_btn_left
		// view nothing changes.
		_backButton = (Button)findViewById(R.id.title_btn_left);
		if( _backButton != null ){
			if(isShow){
				_backButton.setVisibility(View.VISIBLE);
				// Back sets RESULT_OK with an empty intent before finishing, so the calling
				// activity's onActivityResult sees success with no extras.
				_backButton.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//实例化意图对象
							Intent intent = new Intent(); 							
							//修改返回的结果码及意图对象
							FragmentActivityBase.this.setResult(RESULT_OK,intent);
							//关闭当前的Activity对象，将返回码和意图对象传递给目标Activity
							FragmentActivityBase.this.finish();
						}
				});			
			}else{
				// INVISIBLE keeps the button's space in the title bar, unlike GONE.
				_backButton.setVisibility(View.INVISIBLE);
			}
		}
	}
}
