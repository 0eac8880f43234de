/*
 * Shows the entries of the shared IntercomBoUtil.getAddSomeList() list as image buttons with
 * names, and turns a tap into a startActivityForResult call on the host activity. Request code 11
 * opens SelectPicPopupWindow and 12 opens GetLocationActivity, so the host's onActivityResult
 * tells the two apart by these codes.
 */
package com.lansazo.cs5u.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.InterComBaseActivity;
import com.lansazo.cs5u.activity.tools.GetLocationActivity;
import com.lansazo.cs5u.activity.tools.SelectPicPopupWindow;
import com.lansazo.cs5u.bo.IntercomBoUtil;
import com.lansazo.cs5u.dto.AddSomeModel;

public class AddSomeMenuAdapter extends BaseAdapter {
	
	// 对外部类的引用
	private InterComBaseActivity _context = null;
	
	// 整个视图的内容
	private LayoutInflater mInflater;
	
	
	/**
	 * The activity is used to inflate rows and also as the target of startActivityForResult, so
	 * the results come back to it.
	 */
	public AddSomeMenuAdapter(InterComBaseActivity context) {
		_context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count is read from the shared list on every call, so the list has to keep at least
		// this many entries until getView has read them.
		return IntercomBoUtil.getAddSomeList().size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final AddSomeModel addSomeModel = IntercomBoUtil.getAddSomeList().get(position); 
	    // A recycled convertView gets this position's image, tag, listener and name too.
	    if (convertView == null) {
	    	convertView = mInflater.inflate(R.layout.item_addsome, null);
	    }
	    	
		    ImageButton imageButton = (ImageButton) convertView.findViewById(R.id.item_image);
		    imageButton.setImageResource(addSomeModel.getItemImage());
		    // The model is stored in the button's tag so the click handler acts on the item the
		    // view was last bound to, not the one it was first inflated for.
		    imageButton.setTag(addSomeModel);
		    
		    imageButton.setOnClickListener(
					 new View.OnClickListener() {
			
					 	public void onClick(View v) {
					 		AddSomeModel model = (AddSomeModel) v.getTag();
					 		
					 		// Code "1" opens the picture chooser. Otherwise only the item at
					 		// position 1 opens the location picker, and any other item does
					 		// nothing.
					 		if("1".equals(model.getCode())) {
					 			//图片
					 			_context.startActivityForResult(new Intent(_context, SelectPicPopupWindow.class), 11);
					 		} else if(position == 1) {
					 			//位置
					 			_context.startActivityForResult(new Intent(_context, GetLocationActivity.class), 12);
					 		}
			
					 	}
					 }
		     );
		    
		    TextView itemName = (TextView)convertView.findViewById(R.id.item_name);
		    itemName.setText(addSomeModel.getItemName());
	    
	     return convertView;
	}
	
	
}
