/*
 * Second step of the licence chain: it takes the AuthInfoData built by the previous screen, adds
 * the two vehicle-licence image names, uploads both images and submits the record through
 * AppInitDao. The success screen is started from the submit callback with request code 11. When
 * that screen returns with extras, this one forwards the same intent as its own result and
 * finishes, so its caller closes in turn.
 */
package com.lansazo.cs5u.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lansazo.core.base.DaoCallback;
import com.lansazo.core.data.AuthInfoData;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.AuthActivityBase;
import com.lansazo.cs5u.dao.AppInitDao;
import com.lansazo.cs5u.dao.ImgUploadDao;

public class AuthDrivingLicenseActivity extends AuthActivityBase {
	
	private AppInitDao _appInitDao = null;
	private ImgUploadDao _imgUploadDao;
	private AuthInfoData _authInfoData;
	
	private Button btnOK;
    
    public void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);
        
        _appInitDao = new AppInitDao(this);
        _imgUploadDao = new ImgUploadDao(this);
        
        setContentView(R.layout.auth_driving);        
        setBackButton(true);
        setBarTitle("行驶证验证");
        
        // Must be started with an AuthInfoData under "authInfoData"; without that extra the field
        // stays null and goToOK reaches its first setter with nothing to set on.
        _authInfoData = (AuthInfoData)getIntent().getSerializableExtra("authInfoData");
        
        img_1 = (ImageView)findViewById(R.id.img_1);
        img_1.setOnClickListener(this);
        
        img_2 = (ImageView)findViewById(R.id.img_2);
        img_2.setOnClickListener(this);
        
        btnOK = (Button)findViewById(R.id.btnOK);
        btnOK.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v){
    	super.onClick(v);
    	
    	switch(v.getId())
    	{
    		case R.id.btnOK:
    			goToOK();
    			break;
    		default:
    			break;
    	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	
    	if(requestCode == 11 && intent != null){
    		Bundle b = intent.getExtras();
    		if(b != null){
    			intent.putExtras(b);
    			setResult(RESULT_OK, intent);
    			finish();
    		}
    		
    	}
    }
    
    /**
     * 跳转
     */
    private void goToOK(){
    	
    	if(bmImgPath1 != null)
    	{
    		_imgUploadDao.uploadImg(bmImgPath1, null);
    		// As on the previous screen, the front is uploaded and named before the back is
    		// checked, so a press with only the front chosen still uploads it.
    		_authInfoData.setImgNameXsz1(bmImgPath1.getName());
    		
    		if(bmImgPath2 != null)
        	{
        		_imgUploadDao.uploadImg(bmImgPath2, null);
        		_authInfoData.setImgNameXsz2(bmImgPath2.getName());
        		
        		// The callback ignores retVal, so the success screen opens whenever AppInitDao
        		// invokes it, whatever value it passes.
        		DaoCallback dao = new DaoCallback(){
    					
    					public void execute(Object retVal) {
    						startActivityForResult(AuthOKActivity.class, null, 11);
    					}
    			};
    			
    			// The record sent carries both driver's licence names from the previous screen
    			// plus the two vehicle-licence names set just above.
    			_appInitDao.submitDriveAuthInfo(_authInfoData, dao);
        	}
        	else
        	{
        		Toast.makeText(this, "请上传行驶证副本照片！", Toast.LENGTH_SHORT).show();
        	}
    	}
    	else
    	{
    		Toast.makeText(this, "请上传行驶证正面照片！", Toast.LENGTH_SHORT).show();
    	}
    }
}
