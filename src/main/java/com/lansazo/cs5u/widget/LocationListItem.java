/*
 * List row for one location entry that fills a name, a detailed address, a type icon and a
 * selection mark from a LocationModel. The child views are looked up in onFinishInflate, so the
 * row must be inflated from XML before setPoiData is called; otherwise the fields are still null.
 */
package com.lansazo.cs5u.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansazo.core.data.LocationModel;
import com.lansazo.cs5u.R;

public class LocationListItem extends LinearLayout {

    TextView name;
    TextView address;
    
    ImageView location_img_type;
    ImageView location_selected;
	
	public LocationListItem(Context context) {
		super(context);
	}
	
	public LocationListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
    public void setPoiData(LocationModel data) {
        name.setText(data.getAddStrShow());
        address.setText(data.getAddStrDetailShow());    
        // Data type 2 gets the ground_change_list icon; every other type gets image_map.
        if(data.getDataType() == 2) {
        	location_img_type.setImageResource(R.drawable.ground_change_list);
        }else {
        	location_img_type.setImageResource(R.drawable.image_map);
        }
        
        if(data.isSelected()) {
        	location_selected.setVisibility(View.VISIBLE);
        }else {
        	// GONE rather than INVISIBLE, so an unselected row does not keep space for the mark.
        	location_selected.setVisibility(View.GONE);
        }
    }
    
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        location_img_type = (ImageView) findViewById(R.id.location_img_type);
        location_selected = (ImageView) findViewById(R.id.location_selected);
	}
	
}
