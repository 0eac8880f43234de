/*
 * Builds the entries for the chat add panel, an image item with code "1" and a location item with
 * code "2", and caches them in a static list for all later callers.
 */
package com.lansazo.cs5u.bo;

import com.lansazo.cs5u.R;
import com.lansazo.cs5u.dto.AddSomeModel;

import java.util.LinkedList;
import java.util.List;

public class IntercomBoUtil {
	private static List<AddSomeModel> _addSomeList = null;

	public static List<AddSomeModel> getAddSomeList() {
		// Built once and cached, so every caller gets the same list instance.
		if (_addSomeList != null) {
			return _addSomeList;
		}

		_addSomeList = new LinkedList<AddSomeModel>();
		AddSomeModel _tempModel = new AddSomeModel();
		_tempModel.setCode("1");
		_tempModel.setItemName("图片");
		_tempModel.setItemImage(R.drawable.app_panel_pic_icon);
		_addSomeList.add(_tempModel);

		_tempModel = new AddSomeModel();
		_tempModel.setCode("2");
		_tempModel.setItemName("位置");
		_tempModel.setItemImage(R.drawable.app_panel_location_icon);
		_addSomeList.add(_tempModel);

		return _addSomeList;
	}

	public static void inputAction() {
	}

	public static void OnVoiceRecTouch() {
	}
}
