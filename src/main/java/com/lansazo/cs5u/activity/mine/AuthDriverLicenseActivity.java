/*
 * Collects front and duplicate driver's licence photos in image slots held by AuthActivityBase and
 * forwards them to the vehicle-licence screen. On Next it checks the front image, then the
 * duplicate, uploading each through ImgUploadDao and recording its file name in AuthInfoData. That
 * object goes on as the serializable "authInfoData" extra under request code 11, so the result
 * coming back from that chain can close this screen as well.
 */
package com.lansazo.cs5u.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lansazo.core.data.AuthInfoData;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.AuthActivityBase;
import com.lansazo.cs5u.dao.ImgUploadDao;

public class AuthDriverLicenseActivity extends AuthActivityBase{
	
	private ImgUploadDao myDao;
	/**
	 * Made once per instance, so names recorded on an earlier Next press stay in it and are
	 * overwritten on the next press.
	 */
	private AuthInfoData _authInfoData = new AuthInfoData();
	
	private Button btnToNext;
    
    public void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);
        myDao = new ImgUploadDao(this);
        
        setContentView(R.layout.auth_main);        
        setBackButton(true);
        setBarTitle("驾驶证验证");
        
        img_1 = (ImageView)findViewById(R.id.img_1);
        img_1.setOnClickListener(this);
        
        img_2 = (ImageView)findViewById(R.id.img_2);
        img_2.setOnClickListener(this);
        
        btnToNext = (Button)findViewById(R.id.btnNext);
        btnToNext.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v){
    	super.onClick(v);
    	
    	switch(v.getId())
    	{
    		case R.id.btnNext:
    			goToNext();
    			break;
    		default:
    			break;
    	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	
    	// Only request 11 with extras closes this screen; resultCode is not checked, and the same
    	// intent is handed up unchanged as this screen's own result.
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
    private void goToNext(){
    	
    	if(bmImgPath1 != null)
    	{
    		// The front image is uploaded and named before the duplicate is checked, so pressing
    		// Next with only the front chosen still uploads it and then shows the duplicate
    		// prompt.
    		myDao.uploadImg(bmImgPath1, null);
    		_authInfoData.setImgNameJsz1(bmImgPath1.getName());
    		
    		if(bmImgPath2 != null)
        	{
    			myDao.uploadImg(bmImgPath2, null);
    			_authInfoData.setImgNameJsz2(bmImgPath2.getName());
        		
        		Bundle bundle = new Bundle();
        		bundle.putSerializable("authInfoData", _authInfoData);
        		
        		startActivityForResult(AuthDrivingLicenseActivity.class, bundle, 11);
        	}
        	else
        	{
        		Toast.makeText(this, "请上传驾驶证副本照片！", Toast.LENGTH_SHORT).show();
        	}
    	}
    	else
    	{
    		Toast.makeText(this, "请上传驾驶证正面照片！", Toast.LENGTH_SHORT).show();
    	}
    }

}
