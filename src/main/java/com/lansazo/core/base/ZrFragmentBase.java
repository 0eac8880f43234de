/*
 * Base fragment that requires its host activity to implement OnFragmentActionListener, through
 * which the fragment reports actions as a request code plus a map. The listener is bound in
 * onAttach and the app's shared preferences are opened in onActivityCreated, so both are null
 * before those lifecycle steps run. Title helpers search the fragment's own view, and the result
 * and re-show hooks are empty for subclasses to override.
 */
package com.lansazo.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansazo.cs5u.R;

import java.util.Map;

public class ZrFragmentBase extends Fragment {

	/**
	 * Handle to the app's shared preferences.
	 */
	protected SharedPreferences _sharedPrefs;

	/**
	 * Set in onAttach to the host activity; null until the fragment is attached.
	 */
	protected OnFragmentActionListener mCallback;

	// Container Activity must implement this interface
	public interface OnFragmentActionListener {
		public void onFragmentDoAction(int requestCode, Map params);

		public void doPositiveAction(int requestCode, Map params);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// A host activity that does not implement the listener makes this cast fail, and
			// attaching fails with a ClassCastException whose message names the activity.
			mCallback = (OnFragmentActionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Opened here instead of in onCreate, so subclasses can read _sharedPrefs only from
		// onActivityCreated onwards.
		_sharedPrefs = this.getActivity().getSharedPreferences(
				ZrConstants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Empty hook; subclasses override it to receive a result code and map.
	 */
	public void onResultSet(int resultCode, Map newBundle) {

	}

	/**
	 * Empty hook that subclasses override to react to being shown again inside their activity.
	 */
	public void onReShowInActivity() {

	}

	// *Toast
	protected void showToast(String mString, int mIntDurationLength) {
		Toast.makeText(getActivity(), mString, mIntDurationLength).show();
	}

	protected void setBarTitle(int title) {
		String titleStr = getString(title);
		setBarTitle(titleStr);
	}

	public void setBarTitle(String title) {
		// getView() is null before the view is created and after it is destroyed, so call this
		// only while the fragment's view exists.
		TextView tv = (TextView) this.getView().findViewById(R.id.txtAppTitle);
		if (tv != null) {
			tv.setText(title);
		}
	}

	public void setBarTitle(int title, int fragmentType) {
		String titleStr = getString(title);
		setBarTitle(titleStr, fragmentType);
	}

	public void setBarTitle(String title, int fragmentType) {
		setBarTitle(title);

		RelativeLayout titleBar = (RelativeLayout) this.getView()
				.findViewById(R.id.title_bar);

		// Uses the same colour choice as ZrActivityBase: 1 and 2 each pick a colour, and other
		// values leave the background unchanged.
		if (titleBar != null) {
			if (fragmentType == 1) {
				titleBar.setBackgroundResource(R.color.title_bg_findcar);
			} else if (fragmentType == 2) {
				titleBar.setBackgroundResource(R.color.title_bg_findpassanger);
			}
		}
	}

	public void startActivityForResult(Class<?> c, int requestCode) {

		Intent intent = new Intent(getActivity(), c);

		startActivityForResult(intent, requestCode);
	}

	public void startActivityForResult(Class<?> c, Bundle bundle,
			int requestCode) {

		Intent intent = new Intent(getActivity(), c);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

}
