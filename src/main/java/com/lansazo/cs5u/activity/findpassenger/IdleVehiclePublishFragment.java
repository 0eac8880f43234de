/*
 * Provides the form for publishing an idle vehicle: departure, destination, departure time and a
 * comment. Submitting validates the form and checks login, then disables the search button. It
 * then builds an IdleRowModel from the base class's fields and publishes it. The success callback
 * shows the submit message and adds both locations to history. The left title button asks the host
 * for doType 0, which returns to the list page.
 */
package com.lansazo.cs5u.activity.findpassenger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.DaoCallback;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.PublishFragmentBase;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerVelidateRegActivity;
import com.lansazo.cs5u.dto.IdleRowModel;

public class IdleVehiclePublishFragment extends PublishFragmentBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vehicle_st1, container, false);
        initContentPage(v);
        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlDepature:
                gotoMapForXy(1);
                break;
            case R.id.rlDestination:
                gotoMapForXy(2);
                break;
            case R.id.rlDepartureTime:
                gotoChoseTime();
                break;
            case R.id.btnSearchRoute:
                submit();
                break;
            case R.id.title_btn_left:
                // The host treats any doType but 1 as a return to page 0; no data is passed.
                mCallback.onFragmentDoAction(0, null);
                break;
            case R.id.title_btn_right:
                // The result is ignored here, so this button only prompts for login when it is
                // missing.
                checkLoginIn();
                break;
            case R.id.rlAddComment:
                gotoAddComment();
                break;
        }
    }

    @Override
    public void initDataInfo() {
        // Only the comment is reset; the locations and time from an earlier entry stay.
        this._carComment.setText("");
    }

    @Override
    public void doSubmitRequest() {
        super.doSubmitRequest();

        // Departure, destination and time come from fields the base class fills through the map
        // and time pickers.
        _searchDataModel = new IdleRowModel(this._fromLocationModel, this._toLocationModel, this._beginTimeModel);
        _searchDataModel.setPincheType(this._pincheType);
        _searchDataModel.setRemark("" + _carComment.getText());
        class Result implements DaoCallback {
            public void execute(Object response) {
                // Both locations enter history only after the publish callback runs.
                openSubmitMsg();
                _myDao.addHisLocationList(_fromLocationModel);
                _myDao.addHisLocationList(_toLocationModel);
            }
        }
        _myDao.publishIdlePeople(this._searchDataModel, new Result());
    }

    private void submit() {
        // With && the login check, and its prompt, happens only after validation passes.
        if (this.isValidationOk() && this.checkLoginIn()) {
            // The button is disabled before the request so that a second tap cannot publish twice;
            // it is not re-enabled here.
            this._searchBtn.setEnabled(false);
            this.doSubmitRequest();
        }
    }

    private boolean checkLoginIn() {
        boolean login = false;
        if (!BaseDataContaner.instance().getLoginData().isHaveLoginInfo()) {
            this.showToast("您还没有登录哦~", Toast.LENGTH_SHORT);
            Bundle bundle = new Bundle();
            bundle.putString("userFlag", "1");
            // Request code 4 opens the registration screen with userFlag "1"; the method then
            // returns false, so submit stops.
            startActivityForResult(CarOwnerVelidateRegActivity.class, bundle, 4);
        }
        else {
            login = true;
        }
        return login;
    }

}
