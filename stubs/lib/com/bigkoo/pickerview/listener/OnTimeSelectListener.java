/* Stand-in for Android-PickerView 4.1's OnTimeSelectListener (not served by the registry): called on confirm with the
 * chosen date and the view given to TimePickerView.show(View). */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
