/* Stand-in for Android-PickerView 4.1's CustomListener (not served by the registry): called with the picker's own
 * layout (OptionsPickerBuilder.setLayoutRes) once it is inflated, so the app can bind its views. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
