/*
 * An ImageView that fetches its picture through the Universal Image Loader singleton, building the
 * address from the CfgConst download base plus the stored file name. Callers set the file name and
 * call LoadImage, and the loader fills this view asynchronously and reports to the given listener.
 * Row, column, item width and a Handler are carried for the code that lays out these views.
 * recycle clears what the view shows and releases the bitmap held in the public field.
 */
package com.lansazo.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lansazo.core.util.CfgConst;

/**
 * @说明 调用imageLoader加载图片，可以在imageLoader中添加缓存机制
 */
public class ImgFlowViewBase extends ImageView {

	private String fileName; // 对应后台传回的imageFileName
	private int ItemWidth;
	private int rowIndex;
	private int columnIndex;

	private Context context;

	public Bitmap bitmap;
	private Handler viewHandler;
	
	protected DisplayImageOptions options; //图片加载配置项

	public ImgFlowViewBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		Init();
	}

	public ImgFlowViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		Init();
	}

	public ImgFlowViewBase(Context context) {
		super(context);
		this.context = context;
		Init();
	}

	/**
	 * Runs from every constructor, so an override in a subclass executes before that subclass's
	 * own field initializers and constructor body.
	 */
	protected void Init() {
		setAdjustViewBounds(true);
	}

	public void LoadImage(ImageLoadingListener loadingListener) {

		// A null or empty name skips the request, so a bare base address is never passed to the
		// loader.
		if (getFileName() != null && getFileName().length() > 0) {
			ImageLoader.getInstance().displayImage(getImgUrl(), this, options,loadingListener);
		}
	}

	public void recycle() {
		// The view drops its image first so it no longer draws a bitmap that is about to be
		// recycled.
		this.setImageBitmap(null);
		Log.i("recycle image", "recycle image id:" + getId());
		if (bitmap != null && bitmap.isRecycled() == false) {
			bitmap.recycle();
			// Nulling the field makes a second recycle call do nothing.
			bitmap = null;
		}
	}

	public String getImgUrl() {
		// Plain concatenation with no separator added: a name "a.jpg" yields the base string
		// followed directly by "a.jpg".
		return CfgConst.getImageDownUrl() + getFileName();
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getItemWidth() {
		return ItemWidth;
	}

	public void setItemWidth(int itemWidth) {
		ItemWidth = itemWidth;
	}

	public Handler getViewHandler() {
		return viewHandler;
	}

	/**
	 * Returns this so it can be chained after construction.
	 */
	public ImgFlowViewBase setViewHandler(Handler viewHandler) {
		this.viewHandler = viewHandler;
		return this;
	}

}
