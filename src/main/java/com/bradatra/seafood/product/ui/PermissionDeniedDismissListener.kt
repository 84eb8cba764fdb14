/*
 * Button click listener for a MaterialDialog that only closes the dialog it was given.
 */
package com.bradatra.seafood.product.ui

import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.MaterialDialog

class PermissionDeniedDismissListener(private val dialog: MaterialDialog) : OnBtnClickL {
    override fun onBtnClick() {
        dialog.dismiss()
    }
}
