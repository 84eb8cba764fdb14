/*
 * Text-input dialog: setText seeds the field, onCreateView builds the views, setUiBeforShow fills
 * them and wires the buttons as the dialog is shown, and OK hands the edited text to the
 * OnBtnClick callback.
 */
package com.bradatra.bradatra.base.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.bradatra.bradatra.base.R;

public class PromptDialaog extends BaseDialog<PromptDialaog> {

    /**
     * Must be non-null and set before show(), since setUiBeforShow reads both the text and its
     * length.
     */
    private String text = "";

    private TextView tvCancel, tvOk;
    private View mContainer;

    private EditText mEditText;

    private OnBtnClick mBtnClick;

    public PromptDialaog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);

        mContainer = View.inflate(mContext, R.layout.dialog_prompt, null);
        tvCancel = mContainer.findViewById(R.id.tv_cancel);
        tvOk = mContainer.findViewById(R.id.tv_ok);
        mEditText = mContainer.findViewById(R.id.edit_input);
        return mContainer;
    }

    @Override
    public void setUiBeforShow() {
        // Corner radius of 4dp, converted to pixels, for the white rounded background.
        float radius = dp2px(4);
        mContainer.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, radius));

        mEditText.setText(text);
        // Puts the cursor after the preset text; with the default empty string, that is position
        // 0.
        mEditText.setSelection(text.length());

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, and the callback gets the field's
                // current text, which may be edited or empty; Cancel closes without any callback.
                dismiss();
                if (mBtnClick != null) {
                    mBtnClick.onBtnClick(mEditText.getText().toString());
                }
            }
        });

    }

    public void setText(String text) {
        this.text = text;
    }

    public void setOnBtnClick(OnBtnClick onBtnClick) {
        mBtnClick = onBtnClick;
    }

    public interface OnBtnClick {
        void onBtnClick(String text);
    }
}
