/*
 * Backs a form screen that collects a departure point, a destination, a departure time and a
 * comment, each picked in a separate screen opened for a result. Picks come back through
 * onActivityResult by request code (1 start, 2 destination, 3 time, 4 login, 5 order confirmation,
 * 7 comment), which updates the shared location and time models and their text views. The value of
 * _pincheType selects the title text, the time chooser and whether the start is pre-filled.
 * initContentPage must run before onReShowInActivity or onActivityResult, because both write to
 * the views it looks up.
 */
package com.lansazo.cs5u.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.ZrFragmentBase;
import com.lansazo.core.data.LocationModel;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerAddCommentActivity;
import com.lansazo.cs5u.activity.tools.ChoseBeginEndTimeActivity;
import com.lansazo.cs5u.activity.tools.ChoseLocationActivity;
import com.lansazo.cs5u.activity.tools.ChoseTimeActivity;
import com.lansazo.cs5u.activity.tools.PubOrderOkActivity;
import com.lansazo.cs5u.dao.IdleVehicleListDao;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.dto.TimeModel;
import com.lansazo.cs5u.util.CodeUtil;

import java.util.HashMap;
import java.util.Map;

public class PublishFragmentBase extends ZrFragmentBase implements
		View.OnClickListener {

	protected RelativeLayout _rlAddComment;
	protected RelativeLayout _rlAddPrice;

	/**
	 * Only changes _pincheType; nothing on screen changes until setTitle or onReShowInActivity
	 * runs again.
	 */
	public void setAddType(String addType) {
		this._pincheType = addType;

	}

	protected IdleVehicleListDao _myDao = null;

	protected TimeModel _beginTimeModel = null;
	protected TextView _carComment;
	protected TextView _carPrice;
	/**
	 * Type code: "3" selects the begin/end time chooser and a range-only time model, and "1"
	 * pre-fills the start from the current location.
	 */
	protected String _pincheType = "1";

	protected LocationModel _fromLocationModel = new LocationModel();
	protected LocationModel _toLocationModel = new LocationModel();
	protected IdleRowModel _searchDataModel = null;
	protected Button _searchBtn;
	protected Button _title_btn_right;
	private RelativeLayout _rlStart;
	private TextView _textStart;
	private RelativeLayout _rlDestination;
	private TextView _textDestination;
	private RelativeLayout _rlDepartureTime;
	private TextView _txtDepartureTime;

	private TextView txt_pinche_type;

	/**
	 * Receives the clicks of every view that initContentPage registers, and does nothing at this
	 * level.
	 */
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_myDao = new IdleVehicleListDao(getActivity());

		_beginTimeModel = new TimeModel();
	}

	/**
	 * The title is set here rather than in onCreate because it needs the host activity and the
	 * login data for the user name.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle();
	}

	/**
	 * Expects the inflated root that holds all the listed ids. Text views are seeded from the
	 * current models, so they show empty models' addresses until something is chosen.
	 */
	protected void initContentPage(View v) {
		Button backButton = (Button) v.findViewById(R.id.title_btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		this._searchBtn = (Button) v.findViewById(R.id.btnSearchRoute);
		this._searchBtn.setOnClickListener(this);

		this._rlStart = (RelativeLayout) v.findViewById(R.id.rlDepature);
		this._rlStart.setOnClickListener(this);
		this._textStart = (TextView) v.findViewById(R.id.txtDeparture);
		this._title_btn_right = (Button) v.findViewById(R.id.title_btn_right);
		if (BaseDataContaner.instance().getLoginData().isHaveLoginInfo()) {
		}
		this._title_btn_right.setOnClickListener(this);
		// The right title button always gets this label here; onReShowInActivity hides it once
		// login info exists.
		_title_btn_right.setText("登录");

		this._textStart.setText(this._fromLocationModel.getAddrStr());

		this._rlDestination = (RelativeLayout) v
				.findViewById(R.id.rlDestination);
		this._rlDestination.setOnClickListener(this);
		this._textDestination = (TextView) v.findViewById(R.id.txtDestination);
		this._textDestination.setText(this._toLocationModel.getAddrStr());

		this._rlDepartureTime = (RelativeLayout) v
				.findViewById(R.id.rlDepartureTime);
		this._rlDepartureTime.setOnClickListener(this);
		this._txtDepartureTime = (TextView) v
				.findViewById(R.id.txtDepartureTime);
		this._txtDepartureTime.setText(_beginTimeModel.getTimeShow());
		txt_pinche_type = (TextView) v.findViewById(R.id.txt_pinche_type);

		this._rlAddComment = (RelativeLayout) v.findViewById(R.id.rlAddComment);
		_rlAddComment.setOnClickListener(this);
		this._carComment = (TextView) v.findViewById(R.id.carComment);

		
	}

	protected void setTitle() {
		// For example, the type name, then 发布信息(, then the user display name, then a closing
		// parenthesis.
		setBarTitle(CodeUtil.getPincheTypeName(_pincheType) + "发布信息("
				+ BaseDataContaner.instance().getLoginData().getUserNameShow()
				+ ")", 1);
	}

	protected void doSubmitRequest() {

	}

	public void initDataInfo() {

	}

	/**
	 * choseType doubles as the request code: gotoMapForXy(2) sends _toLocationModel and its result
	 * arrives as requestCode 2, while any other value sends the start model.
	 */
	protected void gotoMapForXy(int choseType) {

		Bundle myBundle = new Bundle();
		myBundle.putInt("choseType", choseType);
		myBundle.putString("pincheType", this._pincheType);
		if (choseType == 2) {
			myBundle.putSerializable("locationModel", this._toLocationModel);
		} else {
			myBundle.putSerializable("locationModel", this._fromLocationModel);
		}
		this.startActivityForResult(ChoseLocationActivity.class, myBundle,
				choseType);
	}

	/**
	 * Resets the form to a blank state each time the screen is shown again. New models are created
	 * before the type-specific setup below, so that setup applies to the fresh objects.
	 */
	@Override
	public void onReShowInActivity() {

		setTitle();
		this._textStart.setText(null);
		this._textDestination.setText(null);
		this._txtDepartureTime.setText(null);

		this._fromLocationModel = new LocationModel();
		this._toLocationModel = new LocationModel();
		this._beginTimeModel = new TimeModel();

		this._searchBtn.setEnabled(true);

		if (BaseDataContaner.instance().getLoginData().isHaveLoginInfo()) {
			this._title_btn_right.setVisibility(View.GONE);
		}

		this.txt_pinche_type
				.setText(CodeUtil.getPincheType(this._pincheType));
		// Matches gotoChoseTime, which opens the begin/end chooser for the same type.
		if ("3".equals(_pincheType)) {
			_beginTimeModel.setOnlyTime2Time(true);
		}else{
			_beginTimeModel.setOnlyTime2Time(false);
		}
		// Fields are copied instead of sharing the global object, because onActivityResult later
		// mutates _fromLocationModel in place.
		if ("1".equals(_pincheType)) {
			LocationModel cur = BaseDataContaner.instance()
					.getCurLocationModel();
			this._fromLocationModel.setAddrStr(cur.getAddrStr());
			this._fromLocationModel.setLatitude(cur.getLatitude());
			this._fromLocationModel.setLongitude(cur.getLongitude());
			this._fromLocationModel.setCity(cur.getCity());
			this._textStart.setText(this._fromLocationModel.getAddrStr());
		}

	}

	protected void gotoChoseTime() {

		// Request code 3; the returned model replaces _beginTimeModel rather than updating it.
		Intent myIntent = new Intent(getActivity(),
				"3".equals(_pincheType) ? ChoseBeginEndTimeActivity.class
						: ChoseTimeActivity.class);

		myIntent.putExtra("timeModel", this._beginTimeModel);

		this.startActivityForResult(myIntent, 3);
	}

	/**
	 * Request code 5; the reply is forwarded to the host activity in onActivityResult.
	 */
	protected void openSubmitMsg() {
		Bundle myBundle = new Bundle();
		myBundle.putSerializable("searchDataModel", this._searchDataModel);
		this.startActivityForResult(PubOrderOkActivity.class,
				myBundle, 5);

	}

	protected void gotoAddComment() {
		Intent intent = new Intent(getActivity(),
				CarOwnerAddCommentActivity.class);
		// Appending "" turns the CharSequence into a String. The reply comes back with request
		// code 7.
		intent.putExtra("carComment", _carComment.getText() + "");
		this.startActivityForResult(intent, 7);
	}

	/**
	 * Checks the displayed texts, not the models, in the order time, start, destination. Only the
	 * first missing one is toasted; for example, a set time with an empty start shows the
	 * departure-place toast and returns false.
	 */
	protected boolean isValidationOk() {
		boolean result = false;
		if (this._txtDepartureTime.getText() == null
				|| this._txtDepartureTime.getText().length() == 0) {
			this.showToast("请选择您的出发时间~", Toast.LENGTH_SHORT);
		} else if (this._textStart.getText() == null
				|| this._textStart.getText().length() == 0) {
			this.showToast("请选择您的出发地点~", Toast.LENGTH_SHORT);
		} else if (this._textDestination.getText() == null
				|| this._textDestination.getText().length() == 0) {
			this.showToast("请选择您的目的地~", Toast.LENGTH_SHORT);
		} else {
			result = true;
		}
		return result;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent is ignored for every request code.
		if (data != null) {
			Bundle result = data.getExtras();
			if (requestCode == 1) {
				if (result != null) {
					this._fromLocationModel.setAddrStr(result
							.getString("addStr"));
					this._fromLocationModel
							.setLatitude(result.getDouble("latitude"));
					this._fromLocationModel.setLongitude(result
							.getDouble("longitude"));
					this._fromLocationModel.setCity(result.getString("city"));
					this._textStart.setText(this._fromLocationModel
							.getAddrStr());
				}
			} else if (requestCode == 2) {
				if (result != null) {
					this._toLocationModel.setAddrStr(result.getString("addStr"));
					this._toLocationModel
							.setLatitude(result.getDouble("latitude"));
					this._toLocationModel.setLongitude(result
							.getDouble("longitude"));
					this._toLocationModel.setCity(result.getString("city"));
					this._textDestination.setText(this._toLocationModel
							.getAddrStr());
				}
			} else if (requestCode == 3) {
				if (result != null) {
					this._beginTimeModel = (TimeModel) result
							.get("timeModel");
					this._txtDepartureTime.setText(this._beginTimeModel
							.getTimeShow());
				}

			} else if (requestCode == 4) {
				// After a successful login, the title is refreshed with the new user name and the
				// pending submission is retried.
				if (result != null && 1 == result.getInt("loginOk")) {
					this.setTitle();
					this.doSubmitRequest();
					Log.v(this.toString(),
							"enter 用户注册完毕loginOk：" + result.getInt("loginOk"));
				}
			} else if (requestCode == 5) {
				// The host must be a FragmentActivityBase, or this cast throws.
				FragmentActivityBase mActivity = (FragmentActivityBase) this
						.getActivity();
				if (mActivity != null && data.getExtras() != null) {
					Map arg = new HashMap();
					arg.put("searchDataModel", data.getExtras().getSerializable(
							"searchDataModel"));
					mActivity.onFragmentDoAction(data.getExtras()
							.getInt("doAction"), arg);
				}
			} else if (requestCode == 7) {
				if (result != null) {
					// Concatenation turns whatever object is stored under the key into its string
					// form.
					_carComment.setText(result.get("carComment") + "");
				}
			}
		}
	}

}
