/*
 * List row for one of the user's own ride posts, filled from an IdleRowModel. It shows the end and
 * start addresses, departure time, creation date, remark and a short ride-type tag. The TextViews
 * are bound in onFinishInflate, so setPoiData only works on a row inflated from XML.
 */
package com.lansazo.cs5u.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansazo.cs5u.R;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.util.CodeUtil;

public class MyTaskListItem extends LinearLayout {

    TextView txtGoTime;
    TextView startAddr;
    TextView addr;
    TextView txtCreatTime;
    TextView carComment;
    TextView txt_pinche_type;
	
	public MyTaskListItem(Context context) {
		super(context);
	}
	
	public MyTaskListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
    public void setPoiData(IdleRowModel data) {
    	addr.setText(data.getEndAddress());
    	startAddr.setText(data.getLocation());
    	txtGoTime.setText(data.getGoTimeShow());
    	txtCreatTime.setText(data.getCreatedDateDDMM());
    	carComment.setText(data.getRemark());
    	// The short tag keeps its trailing spaces; for example, code "2" shows "长途  ", and an
    	// unknown code shows the error tag.
    	txt_pinche_type.setText(CodeUtil.getPincheType(data.getPincheType()));
       
    }
    
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		txtGoTime = (TextView)findViewById(R.id.txtGoTime);
		startAddr = (TextView)findViewById(R.id.startAddr);
		addr = (TextView)findViewById(R.id.addr);
		txtCreatTime = (TextView)findViewById(R.id.txtCreatTime);
		carComment = (TextView)findViewById(R.id.carComment);
		txt_pinche_type = (TextView)findViewById(R.id.txt_pinche_type);
	}
	
}
