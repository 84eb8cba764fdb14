/* Stand-in for Android-PickerView 4.1's OnOptionsSelectListener (not served by the registry): called on confirm with
 * the chosen index of each column (0 for a column that is not shown). */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
