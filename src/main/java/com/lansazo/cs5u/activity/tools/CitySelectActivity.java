/*
 * Lists city names from BaseDataContaner and narrows them as the user types: every text change
 * trims the keyword and rebuilds the adapter from the full list. Tapping a row returns that row's
 * name under "cityName" with RESULT_OK and closes the screen.
 */
package com.lansazo.cs5u.activity.tools;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.ZrActivityBase;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.dto.CityModel;

import java.util.ArrayList;

/**
 * 城市选择：列出所有城市，可按关键字过滤，选中的城市名以 "cityName" 返回。
 */
public class CitySelectActivity extends ZrActivityBase {
	/**
	 * Holds only the names now shown, so a clicked position indexes the filtered list, not the
	 * full one.
	 */
	private ArrayAdapter<String> _adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_city_select);
		setBarTitle(R.string.tag_city);
		setBackButton(true);
		
		_adapter = new ArrayAdapter<String>(this, R.layout.item_city, R.id.name, new ArrayList<String>());
		ListView cityList = (ListView) findViewById(R.id.city_list);
		cityList.setAdapter(_adapter);
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("cityName", _adapter.getItem(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		EditText keyWord = (EditText) findViewById(R.id.txtCityKeyWord);
		keyWord.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void afterTextChanged(Editable s) {
				showCities(s.toString().trim());
			}
		});
		// An empty keyword matches every name, since contains("") is always true, so the full list
		// is shown on opening.
		showCities("");
	}
	
	private void showCities(String keyWord) {
		// Clearing first makes each keystroke filter the whole list, not the previous result;
		// matching is a case-sensitive substring test, e.g. the keyword 青岛 keeps 青岛市.
		_adapter.clear();
		for (CityModel city : BaseDataContaner.instance().getAllCityNames(this)) {
			if (city.getCityName().contains(keyWord)) {
				_adapter.add(city.getCityName());
			}
		}
	}
}
