/* Stand-in for Android-PickerView 4.1's TimePickerView (not served by the registry): a cancel / confirm bar over one
 * number column per shown field (year, month, day, hour, minute, second), starting at the current time. Confirm hands
 * the chosen date and the view given to show(View) (null from show()) to the OnTimeSelectListener. As a dialog, its
 * content sits in getDialogContainerLayout(), a child of a FrameLayout, so callers can place it with
 * FrameLayout.LayoutParams. */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Builds every view once from the constructor: one number column per field, and a bar whose cancel
 * dismisses and whose confirm calls confirm(). The pickers are shared state between the steps.
 * show(View) resets them to the current time and then clamps the day. Year and month changes
 * re-run updateDays(). confirm() copies only the shown fields into a cleared Calendar, converting
 * the 1-based month column to Calendar's 0-based month. Without a dialog, the dimmed root goes
 * into the Activity's content view, and a tap on it dismisses.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private final boolean[] mType;
    private final boolean mIsDialog;
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];
    private final Calendar mCalendar = Calendar.getInstance();

    private Dialog mDialog;
    private FrameLayout mRoot;
    private LinearLayout mContainer;
    private View mClickView;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, boolean isDialog) {
        mContext = context;
        mListener = listener;
        mType = type;
        mIsDialog = isDialog;
        createViews();
    }

    /** The dialog the picker shows in, or null when it is not a dialog. */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The picker's content (bar and columns). */
    public ViewGroup getDialogContainerLayout() {
        return mContainer;
    }

    /** Shows the picker at the current time, handing no view back on confirm. */
    public void show() {
        show(null);
    }

    /** Shows the picker at the current time; v is handed back on confirm. */
    public void show(View v) {
        mClickView = v;
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        for (int i = 0; i < FIELDS.length; i++) {
            mPickers[i].setValue(value(i));
        }
        updateDays();
        if (mDialog != null) {
            mDialog.show();
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        } else if (mRoot.getParent() == null && mContext instanceof Activity) {
            ViewGroup content = ((Activity) mContext).findViewById(android.R.id.content);
            content.addView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (mRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
    }

    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : mRoot.getParent() != null;
    }

    private int value(int field) {
        int value = mCalendar.get(FIELDS[field]);
        return FIELDS[field] == Calendar.MONTH ? value + 1 : value;
    }

    /** Keeps the day column within the chosen month. */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mPickers[0].getValue(), mPickers[1].getValue() - 1, 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (mPickers[2].getValue() > days) {
            mPickers[2].setValue(days);
        }
        mPickers[2].setMaxValue(days);
    }

    private void confirm() {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            if (mType[i]) {
                int value = mPickers[i].getValue();
                chosen.set(FIELDS[i], FIELDS[i] == Calendar.MONTH ? value - 1 : value);
            }
        }
        dismiss();
        if (mListener != null) {
            mListener.onTimeSelect(chosen.getTime(), mClickView);
        }
    }

    // ---------------------------------------------------------------- views

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    private void createViews() {
        mRoot = new FrameLayout(mContext);
        mContainer = new LinearLayout(mContext);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancel = barText("取消");
        TextView submit = barText("确定");
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        bar.addView(new View(mContext), new LinearLayout.LayoutParams(0, dp(44), 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        mContainer.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        LinearLayout columns = new LinearLayout(mContext);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            // The columns here are plain NumberPicker widgets. The library draws each column with
            // its own WheelView and builds the picker through TimePickerBuilder instead of a
            // public constructor.
            NumberPicker picker = new NumberPicker(mContext);
            picker.setMinValue(MIN[i]);
            picker.setMaxValue(MAX[i]);
            picker.setVisibility(mType[i] ? View.VISIBLE : View.GONE);
            if (i < 2) {
                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                        updateDays();
                    }
                });
            }
            mPickers[i] = picker;
            columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        mContainer.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRoot.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        if (mIsDialog) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mRoot);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.getDecorView().setPadding(0, 0, 0, 0);
            }
        } else {
            mRoot.setBackgroundColor(Color.parseColor("#60000000"));
            mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private TextView barText(String text) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(Color.parseColor("#057DFF"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }
}
