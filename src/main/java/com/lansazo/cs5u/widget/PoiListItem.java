/*
 * List row for a ride post, filled from an IdleRowModel. It shows the poster's name, the route,
 * departure time, an optional price, verification icons, and a sex-specific icon and avatar. The
 * distance in kilometres is set separately through setDistanceText. Views are bound in
 * onFinishInflate, so both setters need a row inflated from XML.
 */
package com.lansazo.cs5u.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.dto.IdleRowModel;

public class PoiListItem extends LinearLayout {

    TextView txtPassengerName;
    TextView startAddr;
    TextView endAdd;
    TextView distance;
    TextView txtGoTime;
    ImageView sex;
    PeopleHeaderView headImage;
    AuthInfoControl authInfo;
    TextView price;
    
    View card;
    View checkin;
    View tuan;
    View promo;
	
	public PoiListItem(Context context) {
		super(context);
	}
	
	public PoiListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
    public void setPoiData(IdleRowModel data) {
    	endAdd.setText(data.getEndAddress());
    	startAddr.setText(data.getLocation());
    	txtPassengerName.setText(data.getUserAndCarName());
    	txtGoTime.setText(data.getGoTimeShortShow());
        
    	// Price is written only when the search type is "1". Otherwise the view keeps its previous
    	// text, including text from an earlier item if the row is reused.
    	if("1".equals(data.getSearchType())) {
    		price.setText(data.getPriceShow());
    	}
    	
        authInfo.SetAuthData(data.getAuthData()); 
        // Sex "1" picks the male icon and default avatar; any other value, null included, picks
        // the female ones. The default avatar is set before the head image id is passed to the
        // view for loading.
        if("1".equals(data.getSex())) {
        	sex.setImageResource(R.drawable.man_small);
        	headImage.setImageResource(R.drawable.image_head_man);
        }else {
        	sex.setImageResource(R.drawable.wonman_small);
        	headImage.setImageResource(R.drawable.image_head_woman);
        }
        
    	headImage.setFileName(data.getHeadImageId());
    	headImage.LoadImage(null);
       
    }
    
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        txtPassengerName = (TextView) findViewById(R.id.txtPassengerName);
        startAddr = (TextView) findViewById(R.id.startAddr);
        endAdd = (TextView) findViewById(R.id.endAdd);
        distance = (TextView) findViewById(R.id.distance);
        txtGoTime = (TextView) findViewById(R.id.txtGoTime);
        sex = (ImageView) findViewById(R.id.sex);
        headImage = (PeopleHeaderView) findViewById(R.id.headImage);
        price = (TextView) findViewById(R.id.price);
        authInfo = (AuthInfoControl)findViewById(R.id.auth_info);
	}
	
	// 米转换为公里，保留一位小数
	public void setDistanceText(String dis) {
		// Integer division by 100 comes before rounding. For example, "1234" becomes 12, then
		// 12.0, then Math.round gives 12, and dividing by 10 gives 1.2, shown as "1.2 公里". "1299"
		// also shows 1.2, because the last two digits are dropped first.
		double kDis = (double)(ZrUtil.string2int(dis)/100);
		kDis = Math.round(kDis)/(double)10;
		distance.setText(String.valueOf(kDis) + " 公里");
	}
}
