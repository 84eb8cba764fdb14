package com.bradatra.bradatra.common.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText's text a money amount: at most two digits after the point, "0." for a leading
 * point, and no leading zero before other digits ("05" becomes "5").
 */
public class MoneyTextWatcher implements TextWatcher {

    private static final int DECIMALS = 2;

    private final EditText mEditText;

    public MoneyTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.startsWith(".")) {
            // The edit below calls this watcher again with the fixed text.
            s.insert(0, "0");
            return;
        }
        if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
            s.delete(0, 1);
            return;
        }
        int point = text.indexOf('.');
        if (point >= 0 && text.length() - point - 1 > DECIMALS) {
            s.delete(point + DECIMALS + 1, s.length());
            if (mEditText != null && mEditText.getText() == s) {
                mEditText.setSelection(s.length());
            }
        }
    }
}
