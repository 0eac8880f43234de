/*
 * Runs a chat screen with one other user, built on an IntercomBo session. onCreate and onNewIntent
 * both pass the launch extras to OnInit. OnInit either looks up the session by a notification's
 * userId or builds it from the serialized self and other-side IdleRowModel objects, then binds it
 * to this activity and marks it active. SetOnlineState changes the title and avatar as the other
 * side's status changes. onActivityResult handles the top-right menu (code 1), picture choice (11,
 * which forwards to confirmation under 31) and location (12); for pictures and locations it sends
 * the chat message only from the upload callback.
 */
package com.lansazo.cs5u.activity.findpassenger;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.lansazo.core.base.DaoCallback;
import com.lansazo.core.data.LocationModel;
import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.PictureUtil;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.InterComBaseActivity;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerDetailsActivity;
import com.lansazo.cs5u.activity.tools.ConfirmPicActivety;
import com.lansazo.cs5u.activity.tools.IntercomTopRightDiag;
import com.lansazo.cs5u.bo.IntercomBo;
import com.lansazo.cs5u.dao.ImgUploadDao;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.dto.MsgTypeModel;

import java.io.File;

public class IdleVehicleDetailActivity extends InterComBaseActivity
{
	/**
	 * Created once in onCreate and shared by the location and picture branches of
	 * onActivityResult.
	 */
	private ImgUploadDao _imgUploadDao;
	private ImageView userdetails_btn_right;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		_imgUploadDao = new ImgUploadDao(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vehicle_detail);
		userdetails_btn_right = (ImageView) this.findViewById(R.id.userdetails_btn_right);
		img_playing_mode = (ImageView) this.findViewById(R.id.img_playing_mode);
		title_btn_right = (Button) this.findViewById(R.id.title_btn_right);
		title_btn_right.setOnClickListener(OnOpenMenuClick);
		Bundle extras = getIntent().getExtras();
		userdetails_btn_right.setOnClickListener(OnDetailsClick);
		// Extras come from the launching intent; later launches that reuse this instance arrive
		// through onNewIntent instead.
		OnInit(extras);
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Bundle extras = intent.getExtras();
		// Reads the new intent's extras directly, because getIntent() still returns the first
		// intent; a reused screen can therefore switch the session to another user.
		this.OnInit(extras);
	}

	private View.OnClickListener OnDetailsClick = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			goToUserDetail();
		}
	};

	private View.OnClickListener OnOpenMenuClick = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			Intent intent = new Intent(IdleVehicleDetailActivity.this, IntercomTopRightDiag.class);
			// Request code 1 ties the menu's answer to the exeType branch in onActivityResult.
			startActivityForResult(intent, 1);
		}
	};
	private Button title_btn_right;

	private void goToUserDetail()
	{
		Intent intent = new Intent();
		Bundle data = new Bundle();
		// CarOwnerDetailsActivity receives the other side's model under the key "idleRowModel".
		data.putSerializable("idleRowModel", _intercomBo.getOtherSizeIdleModel());
		intent.putExtras(data);
		intent.setClass(this, CarOwnerDetailsActivity.class);
		startActivity(intent);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	private void OnInit(Bundle extras)
	{
		String comeFrom = extras.getString("comeFrom");
		// The comparison ignores case and is false when comeFrom is null. A notification carries
		// only a userId, so no IdleRowModel is set on the session here.
		if ("notification".equalsIgnoreCase(comeFrom))
		{
			String userId = extras.getString("userId");
			this._intercomBo = IntercomBo.instance(userId, this);
		}
		else
		{
			IdleRowModel otherSizeIdleInfoData = (IdleRowModel) extras
					.getSerializable("otherSizeIdleInfoData");
			IdleRowModel selfIdleInfoData = (IdleRowModel) extras.getSerializable("selfIdleInfoData");
			// Returns before _intercomBo is touched. The session, back button and title state from
			// any earlier OnInit stay as they were.
			if (otherSizeIdleInfoData == null)
				return;
			// The session is keyed by the other side's user id, and both models are stored on it
			// before it is bound below.
			this._intercomBo = IntercomBo.instance(otherSizeIdleInfoData.getUserId(), this);
			this._intercomBo.setSelfIdleModel(selfIdleInfoData);
			this._intercomBo.setOtherSideIdleModel(otherSizeIdleInfoData);
		}

		// Runs on both paths, so each successful OnInit rebinds the session to this activity and
		// reactivates it.
		this._intercomBo.initByActivity(this);
		this._intercomBo.setActive(true);
		this.setBackButton(true);
		this.setUserdetailsIamgeView(true);
	}

	@Override
	public void SetOnlineState(int onlineState)
	{
		// 1 means online, 0 means the status request is pending, and any other value means
		// offline. Sex "1" picks the male icons; anything else, including null, picks the female
		// ones. Example: state 2 with sex "0" shows "-不在线" and wonman_offline1.
		if (1 == onlineState)
		{
			this.setBarTitle(_intercomBo.getOtherSizeIdleModel().getUserName() + "-在线");
			if ("1".equals(_intercomBo.getOtherSizeIdleModel().getSex()))
			{
				this.setIamgeView(R.drawable.man1);
			}
			else
			{
				this.setIamgeView(R.drawable.wonman1);
			}
		}
		else if (0 == onlineState)
		{
			this.setBarTitle(_intercomBo.getOtherSizeIdleModel().getUserName() + "-请求是否在线...");
			if ("1".equals(_intercomBo.getOtherSizeIdleModel().getSex()))
			{
				this.setIamgeView(R.drawable.man_offline1);
			}
			else
			{
				this.setIamgeView(R.drawable.wonman_offline1);
			}
		}
		else
		{
			this.setBarTitle(_intercomBo.getOtherSizeIdleModel().getUserName() + "-不在线");
			if ("1".equals(_intercomBo.getOtherSizeIdleModel().getSex()))
			{
				this.setIamgeView(R.drawable.man_offline1);
			}
			else
			{
				this.setIamgeView(R.drawable.wonman_offline1);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1)
		{
			if (data == null)// 如果不是在这个窗口退出的
				return;
			// Only resultCode 1 counts as a menu choice: exeType 1 opens the profile and 2 clears
			// the chat.
			if (resultCode != 1)
				return;
			Bundle extros = data.getExtras();
			int exeType = extros.getInt("exeType");
			if (exeType == 1) // 如果是查看个人
			{
				this.goToUserDetail();
			}
			else if (exeType == 3) // 如果是截屏
			{

			}
			else if (exeType == 2) // 如果是清除聊天内容
			{
				this._intercomBo.ClearChartContent();
			}
		}
		else if (requestCode == 11)
		{
			if (resultCode == 1)
			{

				Bundle extros = data.getExtras();
				// The picked image's extras go unchanged to the confirm screen, whose answer
				// returns under code 31.
				this.startActivityForResult(ConfirmPicActivety.class, extros, 31);
			}
		}
		else if (requestCode == 12)
		{
			// A cancelled location screen gives no data.
			Bundle extros = data == null ? null : data.getExtras();
			if (extros != null && extros.getInt("confirmOk") == 1)
			{
				// The location branch runs only when the screen confirmed with confirmOk 1; the
				// snapshot path is the uploaded thumbnail.
				final LocationModel model = (LocationModel) extros.getSerializable("locationModel");
				String updImagePath = extros.getString("mapSnapshot");
				final File thumFile = new File(updImagePath);
				if (model != null)
				{
					class Result implements DaoCallback
					{
						public void execute(Object response)
						{
							_intercomBo.send(new MsgTypeModel(CfgConst.MSG_TYPE_LOCATION, thumFile.getName(), model));
						}
					}
					// The location message is sent only from the upload callback and carries the
					// snapshot's file name rather than its path.
					this._imgUploadDao.uploadImg(thumFile, new Result());
				}
			}
		}
		else if (requestCode == 31)
		{
			Bundle extros = data == null ? null : data.getExtras();
			if (extros != null && extros.getInt("confirmOk") == 1)
			{
				try
				{
					// The path is read from the intent itself rather than from the extras checked
					// above.
					String updImagePath = data.getStringExtra("chosePicOralUri");
					// Index 0 is the thumbnail and index 1 the big image. Only the thumbnail's
					// upload triggers the chat message; the big image is uploaded with no
					// callback.
					File[] imgFileArr = PictureUtil.getCommonImgFileArr(updImagePath);
					final File thumFile = imgFileArr[0];
					File bigFile = imgFileArr[1];
					class Result implements DaoCallback
					{
						public void execute(Object response)
						{
							_intercomBo.send(new MsgTypeModel(CfgConst.MSG_TYPE_IMAGE, thumFile.getName()));
						}
					}
					// 发送缩略图
					this._imgUploadDao.uploadImg(thumFile, new Result());
					// 发送大图片
					this._imgUploadDao.uploadImg(bigFile, null);
				}
				catch (Exception e)
				{
					// Any failure while splitting or uploading is logged with this activity's
					// toString as the tag, and no message is sent.
					Log.e(this.toString(), "error", e);
				}
			}
		}
	}
}
