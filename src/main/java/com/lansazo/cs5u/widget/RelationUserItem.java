/*
 * Contact list row that pairs a ContactsModel with the other side's ride post. From the post it
 * shows the route, name, departure time, sex icon and avatar; from the contact it shows the last
 * chat message and an unread mark. Views are bound in onFinishInflate, so setPoiData needs a row
 * inflated from XML.
 */
package com.lansazo.cs5u.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansazo.cs5u.R;
import com.lansazo.cs5u.dto.ContactsModel;
import com.lansazo.cs5u.dto.IdleRowModel;

public class RelationUserItem extends LinearLayout {

    private TextView name;
    private TextView startAddr;
    private TextView addr;
    private TextView txtGoTime;
    private View checkin;
    private PeopleHeaderView headImage;
    private ImageView sex;
    private TextView chartContent;

    public static float DISTANCE_FACTOR = 1f;
    private static int PROMO_PADDING = 0;
    private static int TUAN_PADDING = 0;
    private static int CARD_PADDING = 0;
    private static int CHECKIN_PADDING = 0;

	
	public RelationUserItem(Context context) {
		super(context);
	}
	
	public RelationUserItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
    public void setPoiData(ContactsModel data) {
    	IdleRowModel otherSideIdleModel = data.getOtherSideIdleModelNoJson();
    	
    	
    	// When there is no post model, the route, name, time, avatar and chat views keep their
    	// earlier content; only the unread mark below is updated.
    	if (otherSideIdleModel != null) {
        	addr.setText(otherSideIdleModel.getEndAddress());
        	startAddr.setText(otherSideIdleModel.getLocation());
        	name.setText(otherSideIdleModel.getUserName());
        	txtGoTime.setText(otherSideIdleModel.getGoTimeShortShow());
            
        	chartContent.setText(data.getTheLastChartMsg());
        	// A message starting with "[草稿]:" gets brown text (165, 42, 42). Every other message,
        	// null included, gets gray text (128, 128, 128).
        	if (data.getTheLastChartMsg() != null && data.getTheLastChartMsg().startsWith("[草稿]:")) {
        		chartContent.setTextColor(Color.rgb(165, 42, 42));
        	}
        	else {
        		chartContent.setTextColor(Color.rgb(128, 128, 128));
        	}
        	
            startAddr.setText(otherSideIdleModel.getLocation());
            // Sex "1" picks the male icon and default avatar; anything else picks the female ones,
            // before the head image id is passed on for loading.
            if("1".equals(otherSideIdleModel.getSex())) {
            	sex.setImageResource(R.drawable.man_small);
            	headImage.setImageResource(R.drawable.image_head_man);
            }else {
            	sex.setImageResource(R.drawable.wonman_small);
            	headImage.setImageResource(R.drawable.image_head_woman);
            }
            
        	headImage.setFileName(otherSideIdleModel.getHeadImageId());
        	headImage.LoadImage(null);
    	}
    	
    	// A read contact hides the mark with GONE and an unread one shows it. This runs whether or
    	// not the post model exists.
    	if (data.isRead()) {
    		checkin.setVisibility(View.GONE);
    	}
    	else {
    		checkin.setVisibility(View.VISIBLE);
    	}
    }
    
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        sex = (ImageView) findViewById(R.id.sex);
        checkin = findViewById(R.id.checkin);
        
        name = (TextView) findViewById(R.id.name);
        startAddr = (TextView) findViewById(R.id.startAddr);
        addr = (TextView) findViewById(R.id.addr);
        txtGoTime = (TextView) findViewById(R.id.txtGoTime);
        headImage = (PeopleHeaderView) findViewById(R.id.headImage);
        chartContent = (TextView) findViewById(R.id.chartContent);

    }
}
