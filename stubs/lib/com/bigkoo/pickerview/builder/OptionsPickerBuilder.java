/* Stand-in for Android-PickerView 4.1's OptionsPickerBuilder (not served by the registry): collects the picker's
 * title and colours and builds an OptionsPickerView. */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private String mTitleText = "";
    private int mDividerColor = Color.parseColor("#D5D5D5");
    private int mTextColorCenter = Color.parseColor("#2A2A2A");
    private int mContentTextSize = 18;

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

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mContext, mListener, mTitleText, mDividerColor, mTextColorCenter, mContentTextSize);
    }
}
