/* Stand-in for FlycoDialog 1.3's OnBtnClickL (not served by the registry): a dialog button's click callback. */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
