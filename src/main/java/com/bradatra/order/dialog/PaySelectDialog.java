/*
 * Full-screen dialog for choosing between WeChat and Alipay. Tapping a row checks its box and
 * unchecks the other, so at most one is checked. Confirming reports the choice to the listener
 * given in the constructor and closes the dialog; cancel and the background close it without a
 * callback. Views are bound in onCreate, so the click handlers only run after the dialog is shown.
 */
package com.bradatra.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import com.bradatra.order.R;
import com.lib.pay.enums.EPayMode;

public class PaySelectDialog extends Dialog {
    private OnSelectedClickListener mOnSelectedClickListener;

    public PaySelectDialog(@NonNull Context context, OnSelectedClickListener onSelectedClickListener) {
        // R.style.PayDialog sets how the dialog looks; the listener is used only when OK is
        // tapped.
        super(context, R.style.PayDialog);
        mOnSelectedClickListener = onSelectedClickListener;
    }


    private CheckedTextView ctvWechatPay;
    private CheckedTextView ctvAliPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_type);
        // Run after setContentView so the window attributes apply to the inflated layout;
        // initViews must run before initClick because the handlers use the bound boxes.
        setUpWindow();
        initViews();
        initClick();
    }

    private void initClick() {
        findViewById(R.id.tr_wechat_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ctvWechatPay.setChecked(true);
                ctvAliPay.setChecked(false);

            }
        });
        findViewById(R.id.tr_ali_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ctvWechatPay.setChecked(false);
                ctvAliPay.setChecked(true);
            }
        });
        findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the WeChat box is read: "2" when it is checked, otherwise "1". This
                // includes the case where neither row was ever tapped. EPayMode.prase turns that
                // string into the mode.
                mOnSelectedClickListener.onSelected(EPayMode.prase(ctvWechatPay.isChecked() ? "2" : "1"));
                dismiss();
            }
        });
        // tv_bg is the area around the dialog content; tapping it closes the dialog just like
        // cancel.
        findViewById(R.id.tv_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initViews() {
        ctvWechatPay = findViewById(R.id.txt_wx_pay);
        ctvAliPay = findViewById(R.id.txt_ali_pay);
    }

    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // MATCH_PARENT in both directions makes the window fill the screen, so tv_bg can catch
        // taps outside the panel.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }


    public interface OnSelectedClickListener {
        void onSelected(EPayMode payMode);
    }


}
