/* Stand-in for FlycoDialog 1.3's MaterialDialog (not served by the registry): a white rounded alert with a title, a
 * content text and one to three text buttons that call their OnBtnClickL (a button without one dismisses the dialog). */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class MaterialDialog extends BaseDialog<MaterialDialog> {

    protected LinearLayout mLlContainer;
    protected TextView mTvTitle;
    protected TextView mTvContent;
    protected TextView mTvBtnLeft;
    protected TextView mTvBtnMiddle;
    protected TextView mTvBtnRight;

    protected String mTitle = "提示";
    protected boolean mIsTitleShow = true;
    protected int mTitleTextColor = Color.parseColor("#DE000000");
    protected float mTitleTextSize = 20f;

    protected String mContent;
    protected int mContentTextColor = Color.parseColor("#8A000000");
    protected float mContentTextSize = 16f;

    /** 1: middle button only; 2: left and right; 3: left, right and middle. */
    protected int mBtnNum = 2;
    protected String mBtnLeftText = "取消";
    protected String mBtnRightText = "确定";
    protected String mBtnMiddleText = "继续";
    protected int mLeftBtnTextColor = Color.parseColor("#383838");
    protected int mRightBtnTextColor = Color.parseColor("#383838");
    protected int mMiddleBtnTextColor = Color.parseColor("#383838");
    protected float mBtnTextSize = 15f;

    protected OnBtnClickL mOnBtnLeftClickL;
    protected OnBtnClickL mOnBtnRightClickL;
    protected OnBtnClickL mOnBtnMiddleClickL;

    public MaterialDialog(Context context) {
        super(context);
        widthScale(0.88f);
    }

    public MaterialDialog title(String title) {
        mTitle = title;
        return this;
    }

    public MaterialDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public MaterialDialog content(String content) {
        mContent = content;
        return this;
    }

    /**
     * One text names the middle button; two name left and right; three name left, right and middle. The number of
     * texts is the number of buttons shown.
     */
    public MaterialDialog btnText(String... btnTexts) {
        if (btnTexts.length < 1 || btnTexts.length > 3) {
            throw new IllegalArgumentException("btnText needs 1 to 3 texts");
        }
        // Here the number of texts also sets how many buttons show, unlike FlycoDialog, where
        // btnText only sets the texts and the count is set apart by btnNum (2 by default); so
        // btnText("OK") alone shows just the middle button here.
        mBtnNum = btnTexts.length;
        if (btnTexts.length == 1) {
            mBtnMiddleText = btnTexts[0];
        } else {
            mBtnLeftText = btnTexts[0];
            mBtnRightText = btnTexts[1];
            if (btnTexts.length == 3) {
                mBtnMiddleText = btnTexts[2];
            }
        }
        return this;
    }

    /**
     * Listeners in the same order as btnText: one for the middle button; two for left and right; three for left,
     * right and middle.
     */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        if (onBtnClickLs.length < 1 || onBtnClickLs.length > 3) {
            throw new IllegalArgumentException("setOnBtnClickL needs 1 to 3 listeners");
        }
        if (onBtnClickLs.length == 1) {
            mOnBtnMiddleClickL = onBtnClickLs[0];
        } else {
            mOnBtnLeftClickL = onBtnClickLs[0];
            mOnBtnRightClickL = onBtnClickLs[1];
            if (onBtnClickLs.length == 3) {
                mOnBtnMiddleClickL = onBtnClickLs[2];
            }
        }
    }

    @Override
    public View onCreateView() {
        mLlContainer = new LinearLayout(mContext);
        mLlContainer.setOrientation(LinearLayout.VERTICAL);
        mLlContainer.setPadding(0, dp2px(20), 0, dp2px(8));

        mTvTitle = new TextView(mContext);
        mTvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTvTitle.setPadding(dp2px(24), 0, dp2px(24), dp2px(12));
        mLlContainer.addView(mTvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mTvContent = new TextView(mContext);
        mTvContent.setPadding(dp2px(24), 0, dp2px(24), dp2px(16));
        mTvContent.setLineSpacing(0, 1.2f);
        mLlContainer.addView(mTvContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(dp2px(8), 0, dp2px(8), 0);
        mTvBtnLeft = newButton();
        mTvBtnMiddle = newButton();
        mTvBtnRight = newButton();
        buttons.addView(mTvBtnLeft);
        buttons.addView(mTvBtnMiddle);
        buttons.addView(mTvBtnRight);
        mLlContainer.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return mLlContainer;
    }

    private TextView newButton() {
        TextView button = new TextView(mContext);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(dp2px(64));
        button.setPadding(dp2px(12), dp2px(10), dp2px(12), dp2px(10));
        return button;
    }

    @Override
    public void setUiBeforShow() {
        mLlContainer.setBackground(CornerUtils.cornerDrawable(Color.WHITE, dp2px(3)));

        mTvTitle.setText(mTitle);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        mTvTitle.setVisibility(mIsTitleShow && !TextUtils.isEmpty(mTitle) ? View.VISIBLE : View.GONE);

        mTvContent.setText(mContent);
        mTvContent.setTextColor(mContentTextColor);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);

        setupButton(mTvBtnLeft, mBtnLeftText, mLeftBtnTextColor, mBtnNum >= 2, mOnBtnLeftClickL);
        setupButton(mTvBtnRight, mBtnRightText, mRightBtnTextColor, mBtnNum >= 2, mOnBtnRightClickL);
        setupButton(mTvBtnMiddle, mBtnMiddleText, mMiddleBtnTextColor, mBtnNum != 2, mOnBtnMiddleClickL);
    }

    private void setupButton(TextView button, String text, int color, boolean shown, final OnBtnClickL listener) {
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnTextSize);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
    }
}
