/*
 * Verifies identity from two ID-card photos, front and back, as a standalone step that starts from
 * an empty AuthInfoData. On OK it checks the front image, then the back, uploading each through
 * ImgUploadDao and recording its file name, and then submits the record with submitIDAuthInfo. The
 * submit callback opens AuthOKActivity under request code 11, and the intent it returns is passed
 * back as this screen's result.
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

public class AuthIDActivity extends AuthActivityBase {
	
	private AppInitDao _appInitDao = null;
	private ImgUploadDao _imgUploadDao;
		
	private AuthInfoData _authInfoData;
	
	private Button btnOK;
    
    public void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);
        
        _appInitDao = new AppInitDao(this);
        _imgUploadDao = new ImgUploadDao(this);
        
        setContentView(R.layout.auth_id);        
        setBackButton(true);
        setBarTitle("身份证验证");
        
        // Built once in onCreate, so a second OK press overwrites the same two name fields and
        // resubmits the whole record.
        _authInfoData = new AuthInfoData();
        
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
    	
    	// A result with a null intent or no extras leaves this screen open; AuthOKActivity always
    	// attaches isSubmitOk, so its normal exit passes this check.
    	if(requestCode == 11 && intent != null)	{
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
    		// Upload and name recording for the front happen before the back is checked, so
    		// pressing OK with only the front chosen still uploads it and shows the back-side
    		// prompt.
    		_imgUploadDao.uploadImg(bmImgPath1, null);
    		_authInfoData.setImgNameID1(bmImgPath1.getName());
    		
    		if(bmImgPath2 != null)
        	{
        		_imgUploadDao.uploadImg(bmImgPath2, null);
        		_authInfoData.setImgNameID2(bmImgPath2.getName());
        		
        		DaoCallback dao = new DaoCallback(){
					
					public void execute(Object retVal) {
						startActivityForResult(AuthOKActivity.class, null, 11);
					}
				};
				
				_appInitDao.submitIDAuthInfo(_authInfoData, dao);
        	}
        	else
        	{
        		Toast.makeText(this, "请上传身份证反面照片！", Toast.LENGTH_SHORT).show();
        	}
    	}
    	else
    	{
    		Toast.makeText(this, "请上传身份证正面照片！", Toast.LENGTH_SHORT).show();
    	}
    }
}
