/*
 * Image view for chat pictures that builds on ImgFlowViewBase and only replaces its image loader
 * display options. The new options use a loading placeholder, one fallback picture for empty or
 * failed URIs, memory and disk caching, and EXIF-aware orientation. The file name accessors just
 * pass through to the base class.
 */
package com.lansazo.cs5u.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lansazo.core.widget.ImgFlowViewBase;
import com.lansazo.cs5u.R;

public class ChatImgView extends ImgFlowViewBase {
	
	@Override
	protected void Init() {
		// The base Init runs first, so the options assigned next replace any the base set there.
		super.Init();
		options = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.load)
	    .showImageForEmptyUri(R.drawable.app_panel_pic_icon)
	    .showImageOnFail(R.drawable.app_panel_pic_icon)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .considerExifParams(true)
	    .build();
	}
	
    public ChatImgView(Context context) {
        super(context);
    }

    public ChatImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ChatImgView(Context context,AttributeSet attrs, int defStyle){  
        super(context, attrs, defStyle);  
    }  
    
	@Override
	public String getFileName() {
		
		return super.getFileName();
	}

	@Override
	public void setFileName(String fileName) {

		super.setFileName(fileName);
	}

}
