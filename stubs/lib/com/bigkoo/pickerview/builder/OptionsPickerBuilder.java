/* Stand-in for Android-PickerView 4.1's OptionsPickerBuilder (not served by the registry): collects the picker's
 * title, colours, own layout, change listener and where it shows (a dialog, or inside a decor view), and builds an
 * OptionsPickerView. */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private String mTitleText = "";
    private int mDividerColor = Color.parseColor("#D5D5D5");
    private int mTextColorCenter = Color.parseColor("#2A2A2A");
    private int mContentTextSize = 18;
    private int mLayoutRes;
    private CustomListener mCustomListener;
    private OnOptionsSelectChangeListener mChangeListener;
    private boolean mIsDialog = true;
    private boolean mRestoreItem = true;
    private ViewGroup mDecorView;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        mTitleText = titleText;
        return this;
    }

    /** Colour of the lines between options. */
    public OptionsPickerBuilder setDividerColor(@ColorInt int dividerColor) {
        mDividerColor = dividerColor;
        return this;
    }

    /** Text colour of the selected option in each column. */
    public OptionsPickerBuilder setTextColorCenter(@ColorInt int textColorCenter) {
        mTextColorCenter = textColorCenter;
        return this;
    }

    /** Option text size in sp. */
    public OptionsPickerBuilder setContentTextSize(int textSizeSp) {
        mContentTextSize = textSizeSp;
        return this;
    }

    /**
     * The picker's own layout instead of the title bar: the option columns go into its view with id
     * {@code optionspicker}; customListener gets the inflated layout.
     */
    public OptionsPickerBuilder setLayoutRes(@LayoutRes int res, CustomListener customListener) {
        mLayoutRes = res;
        mCustomListener = customListener;
        return this;
    }

    /** Called on every change of a column's choice, before any confirm. */
    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        mChangeListener = listener;
        return this;
    }

    /** true: a dialog at the bottom of the screen; false: shown inside the decor view. */
    public OptionsPickerBuilder isDialog(boolean isDialog) {
        mIsDialog = isDialog;
        return this;
    }

    /** true: a new choice in a column puts the columns after it back on their first option. */
    public OptionsPickerBuilder isRestoreItem(boolean restoreItem) {
        mRestoreItem = restoreItem;
        return this;
    }

    /** Where a non-dialog picker shows; without one, the activity's content view. */
    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        mDecorView = decorView;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        OptionsPickerView<T> view = new OptionsPickerView<>(mContext, mListener, mTitleText, mDividerColor, mTextColorCenter, mContentTextSize);
        view.setLayout(mLayoutRes, mCustomListener);
        view.setOptionsSelectChangeListener(mChangeListener);
        view.setShowAsDialog(mIsDialog, mDecorView);
        view.setRestoreItem(mRestoreItem);
        return view;
    }
}
