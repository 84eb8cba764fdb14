/* Stand-in for FlycoDialog 1.3's OnOperItemClickL (not served by the registry): click on one entry of a list dialog. */
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
