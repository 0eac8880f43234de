/*
 * Search title bar holding a search button and an editable text field, with helpers to read the
 * trimmed query, show the soft keyboard and move focus off the field. The button is looked up by
 * id among the bar's own children in init, which runs from each constructor and again once
 * inflation has added the children. The public mEditText must be assigned before the text,
 * keyboard or focus helpers are used, since each of them dereferences it.
 */
package com.lansazo.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lansazo.cs5u.R;

public class TitleSearchBar extends RelativeLayout {

    /**
     * Kept so the input method service can be fetched later.
     */
    private Context mContext = null;

    public EditText mEditText = null;
    public Button mButtonSearch = null;

    public String mCurrentSearchText = "";

    public TitleSearchBar(Context context) {
        super(context);

        mContext = context;


        init();
    }

    public TitleSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        init();
    }

    public TitleSearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;


        init();
    }

    private void init() {

        // findViewById finds nothing while no children are attached, as when a constructor runs,
        // so mButtonSearch may be null until onFinishInflate.
        mButtonSearch = (Button) findViewById(R.id.common_title_close_search_button);

    }

    /**
     * Inflated from a layout, the bar has its children only now, so the button is looked up again.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public String getSearchEditText() {
        return mEditText.getText().toString().trim();
    }


    /**
     * 显示软键盘，另外editText应该clearFocus
     *
     * @param showFlag
     */
    public void dispSoftMethodInput(boolean showFlag) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (showFlag) {
            // Toggles rather than forces the keyboard, so with it already up this call may hide
            // it; false does nothing.
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
            mEditText.requestFocus();
        }
    }


    public void clearEditFocus() {
        // Hands focus to the search button so the field loses it; nothing happens when the field
        // isn't focused.
        if (mEditText.isFocused()) {
            mEditText.clearFocus();
            mButtonSearch.requestFocus();
        }
    }

    public void setEditFocus() {

    }


}
