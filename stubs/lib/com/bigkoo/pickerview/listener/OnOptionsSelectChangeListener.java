/* Stand-in for Android-PickerView 4.1's OnOptionsSelectChangeListener (not served by the registry): called whenever
 * the choice in a column changes, with the chosen index of each column. */
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
