/*
 * Horizontal scroll view that slows every fling to a twentieth of its speed and forwards each
 * scroll position change to a registered OnScrollListener. The two-argument constructor, the one
 * used when inflating from XML, sets a different background from the other two.
 */
package com.lansazo.core.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.lansazo.cs5u.R;

public class TimeHorizontalScrollView extends HorizontalScrollView {
    private static final int MSG_SCROLL_DONE = 0;
    private boolean mIsEnd = false;
    private boolean mIsStart = false;
    private Handler mHandler = new Handler();
    private OnScrollListener mOnScrollListener;

    public TimeHorizontalScrollView(Context context) {
        super(context);

        this.setBackgroundResource(R.drawable.common_button_bg_pressed);
    }

    public TimeHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.setBackgroundResource(R.drawable.common_button_bg_pressed);
    }

    public TimeHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setBackgroundResource(R.drawable.image_owner_list_bg_cover_line);
    }

    @Override
    public void fling(int velocityX) {
        // slow the fling down
        velocityX = velocityX / 20;

        super.fling(velocityX);
    }


    class ScrollListenerThread extends Thread {
        int mOldX = 0;
        int mOldY = 0;

        public ScrollListenerThread() {

        }

        public ScrollListenerThread(int oldX, int oldY) {
            mOldX = oldX;
            mOldY = oldY;
        }

        @Override
        public void run() {

        }
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX,
                                   int oldScrollY) {
        // A listener must be set with setOnScrollListener before the first scroll, since it is
        // called here without a null check.
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

        if (!mIsStart) {
            // mIsStart only ever moves from false to true.
            mIsStart = true;
        }
        mOnScrollListener.onAutoScroll(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    /**
     * Callback for scroll changes; onAutoScroll receives the new and the previous offsets.
     */
    public interface OnScrollListener {
        public void onAutoScroll(int scrollX, int scrollY, int oldScrollX,
                                 int oldScrollY);

        public void onScrollFinished();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.mOnScrollListener = listener;
    }


}
