/*
 * Lets a user fill in or edit their own profile and car details, prefilled from the shared login
 * and vehicle data in BaseDataContaner. The 'userFlag' extra picks the mode: '1' hides the car
 * sections and saves user data only, while '3' relabels the screen for editing. Saving builds a
 * LoginData and a VehicleInfoModel from the form, sends both through CarOwnerDao, stores the reply
 * locally and returns it to the caller. Tapping the avatar chains activities by request code: the
 * picker (9), then the system crop (3), then the upload of the cropped files and of the profile's
 * new image ID.
 */
package com.lansazo.cs5u.activity.findvehicle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.DaoCallback;
import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.core.data.LoginData;
import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.JsonUtil;
import com.lansazo.core.util.LocalDataUtil;
import com.lansazo.core.util.PictureUtil;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.tools.SelectPicPopupWindow;
import com.lansazo.cs5u.activity.tools.ShowPicPopupWindow;
import com.lansazo.cs5u.dao.CarOwnerDao;
import com.lansazo.cs5u.dao.ImgUploadDao;
import com.lansazo.cs5u.dto.VehicleInfoModel;
import com.lansazo.cs5u.util.AppManager;
import com.lansazo.cs5u.widget.PeopleHeaderView;

import java.io.File;
import java.util.Map;

/**
 * 车主用户登记界面
 */
public class CarOwnerRegisterActivity extends ZrActivityBase implements
		View.OnClickListener {

	/**
	 * Mode from the 'userFlag' extra, read in onCreate and used again on save, where '1' marks the
	 * car data as absent in local storage.
	 */
	private String _userFlag;
	
	private CarOwnerDao _myDao;
	private ImgUploadDao imageDao;
	private EditText _carNumber;
	private EditText _carType;
	private ToggleButton _carOwnerSex;
	private EditText _carOwnerName;
	private EditText _carOwnerPhone;
	protected Bitmap bmImg;
	private PeopleHeaderView _myHeadImage;
	/**
	 * File name of the current avatar, where empty means none. The cropped thumbnail's name
	 * replaces it in setPicToView, and every profile save sends it.
	 */
	private String _headerImageID = "";
	private Button _backButton;
	private RelativeLayout _headerImageRow;
	// 图片下载错误标志
	private boolean _imageLoadError = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.carowner_register);
		_myDao = new CarOwnerDao(CarOwnerRegisterActivity.this);
		imageDao = new ImgUploadDao(CarOwnerRegisterActivity.this);

        // 车辆信息
		_carNumber = (EditText) findViewById(R.id.carNumber);
		_carType = (EditText) findViewById(R.id.carType);
		// 个人信息
		_carOwnerSex = (ToggleButton) findViewById(R.id.carsex);
		_carOwnerName = (EditText) findViewById(R.id.carOwnerName);
		_carOwnerPhone = (EditText) findViewById(R.id.carOwnerPhone);
		Button btnCommit = (Button) findViewById(R.id.btnCommit);
		btnCommit.setOnClickListener(OnSaveClickListener);
		
		setBarTitle("我的信息登录");

		// 我的头像
		_myHeadImage = (PeopleHeaderView) findViewById(R.id.myHeadImage);
		_headerImageRow = (RelativeLayout) findViewById(R.id.headerImageRow);
		_myHeadImage.setOnClickListener(this);
		_headerImageRow.setOnClickListener(this);
		
		// 性别为"1"时选中（男）
		_carOwnerSex.setChecked(BaseDataContaner.instance().getLoginData().getSex().equals("1"));
		
		// Name and phone come from the logged-in user. The phone is shown but cannot be edited, so
		// the save sends the stored number back unchanged.
		_carOwnerName.setText(BaseDataContaner.instance().getLoginData().getUserName());
		_carOwnerPhone.setText(BaseDataContaner.instance().getLoginData().getPhone());
		_carOwnerPhone.setEnabled(false);

		// The car fields stay blank when no vehicle is cached.
		if (BaseDataContaner.instance().getVehicleInfo() != null) {
			_carNumber.setText(BaseDataContaner.instance().getVehicleInfo().getVehicleNum());
			_carType.setText(BaseDataContaner.instance().getVehicleInfo().getVehicleName());
		}

		// 取得页面用途 1--找车登记;3--个人信息修改
		_userFlag = this.getIntent().getExtras().getString("userFlag");
		// Mode '1' only hides the three car sections. The vehicle model is still built and sent on
		// save, holding whatever the hidden fields contain.
		if ("1".equals(_userFlag)) {
			findViewById(R.id.carPart1).setVisibility(View.GONE);
			findViewById(R.id.carPart2).setVisibility(View.GONE);
			findViewById(R.id.carPart3).setVisibility(View.GONE);
		} else if ("3".equals(_userFlag)) {
			setBarTitle("我的信息修改");
			btnCommit.setText("修改");
		}
		
        setBackButton(true);

		// The default avatar is chosen by sex ('1' is male) and shown first, so an image appears
		// even if the remote one later fails to load.
		if ("1".equals(BaseDataContaner.instance().getLoginData().getSex())) {
			_myHeadImage.setImageResource(R.drawable.image_head_man);
		} else {
			_myHeadImage.setImageResource(R.drawable.image_head_woman);
		}

		// The stored image is loaded only when an ID exists. The listener records a failure or
		// cancel in _imageLoadError, which onClick uses to choose between picking a new image and
		// viewing the current one.
		if (BaseDataContaner.instance().getLoginData().getHeadImageId()
				.length() > 0) {
			_headerImageID = BaseDataContaner.instance().getLoginData()
					.getHeadImageId();
			_myHeadImage.setFileName(_headerImageID);
			_myHeadImage.LoadImage(new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					// 加载失败后的工作
					_imageLoadError = true;
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					_imageLoadError = false;
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					_imageLoadError = true;
				}
			});
		}
		
        // 加到缓存里面
        AppManager.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		Intent mIntent;
		// Both rows lead to request code 9, which onActivityResult handles. Tapping the image
		// itself opens a viewer instead when a loaded avatar exists.
		switch (v.getId()) {
		// 选择头像
		case R.id.headerImageRow:
			mIntent = new Intent(this, SelectPicPopupWindow.class);
			startActivityForResult(mIntent, 9);
			break;
		case R.id.myHeadImage:
			// 没有头像id或头像加载失败时，点击头像出现选择头像框
			if (_headerImageID.length() == 0 || _imageLoadError) {
				mIntent = new Intent(this, SelectPicPopupWindow.class);
				startActivityForResult(mIntent, 9);
			} else {
				mIntent = new Intent(this, ShowPicPopupWindow.class);
				mIntent.putExtra("headerImageID", _headerImageID);
				startActivity(mIntent);
			}
			break;
		}
	}

    //Begin 事件处理
    private View.OnClickListener OnSaveClickListener = new View.OnClickListener() {
        public void onClick(View v) {
    		// 用户信息
    		LoginData saveUserModel = GetSaveUserInfo();
    		
    		// 验证输入
    		String strErrMsg = saveUserModel.CheckData();
    		// CheckData returns an empty string when the data is valid. Any other text is shown,
    		// and the save stops before the server is contacted.
    		if (strErrMsg.length() > 0) {
    			Toast.makeText(CarOwnerRegisterActivity.this, strErrMsg,
    					Toast.LENGTH_SHORT).show();
    			return;
    		}

    		// 车的信息
    		VehicleInfoModel vehicleInfoModel = GetSaveCarInfo();
    		
    		// The reply map carries 'userModel' and 'vehicleInfo'. With no user model, nothing is
    		// saved and the screen stays open.
    		DaoCallback result = new DaoCallback(){
    			@Override
				public void execute(Object data) {
					Map<String, Object> resultMap = (Map<String, Object>) data;
					LoginData userModel = (LoginData) resultMap.get("userModel");
					VehicleInfoModel resultVehicleInfo = (VehicleInfoModel) resultMap.get("vehicleInfo");
					if (userModel == null)
						return;
					    						
					// The mode is recorded as the user type in the shared login data before it is
					// saved.
					BaseDataContaner.instance().getLoginData()
							.setUserType(_userFlag);
					// 写用户信息到本地数据库
					boolean blHaveUserInfo = true;
					boolean blHaveCarInfo = true;
					if ("1".equals(_userFlag)) {
						blHaveCarInfo = false;
					}
					// In mode '1' the vehicle is passed along but flagged as absent, so only the
					// user data counts as present.
					LocalDataUtil.saveUserInfoData(userModel, resultVehicleInfo,
							blHaveCarInfo, blHaveUserInfo);

					Intent intent = new Intent();
					intent.putExtra("vehicleInfo", resultVehicleInfo);
					intent.putExtra("loginOk", 1);
					// The caller gets RESULT_OK with the vehicle and loginOk=1.
					// CarOwnerVelidateRegActivity passes this result on unchanged.
					CarOwnerRegisterActivity.this.setResult(RESULT_OK, intent);
					CarOwnerRegisterActivity.this.finish();
    			}    			
    		};
    		
    		// CarOwnerDao decides how and when the callback runs. This activity only reacts once
    		// execute is called.
    		_myDao.addUserAndCar(_userFlag, saveUserModel,
    				vehicleInfoModel, result);
        }
    };

    /**
     * Row and login IDs come from the shared login data and the rest from the form. A checked
     * toggle maps to sex '1', an unchecked one to '2'.
     */
    private LoginData GetSaveUserInfo() {
		// 用户信息
		LoginData saveUserModel = new LoginData();
		saveUserModel.setRowId(BaseDataContaner.instance().getLoginData().getRowId());
		saveUserModel.setLoginId(BaseDataContaner.instance().getLoginData().getLoginId());
		saveUserModel.setUserName(_carOwnerName.getText().toString());
		saveUserModel.setPhone(_carOwnerPhone.getText().toString());
		saveUserModel.setHeadImageId(_headerImageID);

		if (_carOwnerSex.isChecked()) {
			saveUserModel.setSex("1");
		} else {
			saveUserModel.setSex("2");
		}
		return saveUserModel;
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Uri mImageCaptureUri;
    	// Code 3 is the crop result. Code 9 is the picker, which signals a chosen file with result
    	// code 1 and puts its path in 'chosePicOralUri'.
    	switch (requestCode) {
    	case 3:
    		setPicToView();
    		break;
    	case 9:
    		if (resultCode == 1) {
    			String imgFilePath = data
    					.getStringExtra("chosePicOralUri");
    			Log.v(this.toString(), "onActivityResult:imgFilePath:"
    					+ imgFilePath);

    			mImageCaptureUri = Uri.parse("file://" + imgFilePath);
    			if (mImageCaptureUri != null) {
    				startPhotoZoom(mImageCaptureUri);
    			}
    		}
    		break;
    	default:
    		break;
    	}
    }
    
	/**
	 * 剪切图片，调用系统截图
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a square image, getDisplayWH pixels on each side. The
		// JPEG is written to the crop path instead of being returned in the intent, and the result
		// arrives as request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", getDisplayWH());
		intent.putExtra("outputY", getDisplayWH());

		intent.putExtra("return-data", false);

		// 保存剪切后的图片
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.parse("file://" + LocalDataUtil.getCropImgPath()));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 3);
	}
	
	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setPicToView() {
		Log.v(this.toString(), "剪切完毕图像");

        // Both files are derived from the single cropped file. Index 0 is the thumbnail, whose
        // name becomes the avatar ID, and index 1 is the large copy.
        File[] commonImgFileArr = PictureUtil.getHeaderImgFileArr(LocalDataUtil.getCropImgPath());
		File thumImgFile = commonImgFileArr[0]; // 存储头像
		File bigImgFile = commonImgFileArr[1]; // 存储大图
		
		// 上传头像
		_headerImageID = thumImgFile.getName();

		// After the thumbnail upload finishes, the view reloads from the new name without a
		// listener, so _imageLoadError keeps its last value.
		DaoCallback result = new DaoCallback() {
			@Override
			public void execute(Object data) {
				_myHeadImage.setFileName(_headerImageID);
				_myHeadImage.LoadImage(null); // 重新load图像
			}
		};

		imageDao.uploadImg(thumImgFile, result);
		
		// 更新头像ID
		result = new DaoCallback() {
			// Once the server accepts the new ID, the cached login data takes it and is rewritten
			// as JSON in shared preferences under CACHE_LOGININ_USER.
			@Override
			public void execute(Object data) {
				// 修改本地缓存数据
				BaseDataContaner.instance().getLoginData()
						.setHeadImageId(_headerImageID);
				
				String userInfoStr = JsonUtil.getJsonModelStr(BaseDataContaner
						.instance().getLoginData());
				LocalDataUtil.WriteSharedPrefs(CfgConst.CACHE_LOGININ_USER,
						userInfoStr);					
			}
		};

		// 上传头像时，更新用户信息表中的头像信息
		LoginData userModel = GetSaveUserInfo();
		// GetSaveUserInfo runs after _headerImageID was changed above, so the update carries the
		// new thumbnail name. The three server calls are issued back to back, and none waits for
		// another's callback.
		_myDao.updateUserImage(userModel, result);
		
		// The large image is uploaded with no callback, so its outcome is not observed here.
		imageDao.uploadImg(bigImgFile, null);
	}
	
	/**
	 * When a vehicle is cached, that same object is changed and returned, so the form's values
	 * reach the shared data before the server replies. The vehicle type is always '2'.
	 */
	private VehicleInfoModel GetSaveCarInfo() {
		// 车的信息
		VehicleInfoModel vehicleInfoModel = new VehicleInfoModel();

		if (BaseDataContaner.instance().getVehicleInfo() != null) {
			vehicleInfoModel = BaseDataContaner.instance().getVehicleInfo();
		}

		vehicleInfoModel.setOwnerId(BaseDataContaner.instance().getLoginData()
				.getRowId());

		vehicleInfoModel.setVehicleNum(_carNumber.getText().toString());
		vehicleInfoModel.setVehicleName(_carType.getText().toString());
		vehicleInfoModel.setVehicleType("2");
		return vehicleInfoModel;
    }
    //End 事件处理
}
