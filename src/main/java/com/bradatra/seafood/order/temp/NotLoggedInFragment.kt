/*
 * Placeholder screen shown when no user is logged in. Once the view exists, it hides the default
 * toolbar title and sets its own title text and home indicator. Tapping the login text starts the
 * login route.
 */
package com.bradatra.seafood.order.temp

import android.view.View
import android.widget.TextView

import com.bradatra.bradatra.base.base.BaseNullPHstFragment
import com.lib.router.navigation.RouterUser

class NotLoggedInFragment : BaseNullPHstFragment() {
    override fun getLayoutId(): Int = R.layout.order_sm_fragment_not_logged_in

    override fun onViewCreated(rootView: View?) {
        if (mToolbar != null) {
            holdingActivity?.setDisplayShowTitleEnabled(false)
            holdingActivity?.setHomeAsUpIndicator(android.R.drawable.ic_input_add)
            val toolbarTitle = mToolbar.findViewById<TextView>(R.id.tool_bar_title)
            toolbarTitle.text = "我的交易"
        }

        // The login text is looked up by id in the fragment's view; if the layout has no such
        // view, no listener is set.
        if (view!!.findViewById<TextView>(R.id.txt_login) != null) {
            view!!.findViewById<TextView>(R.id.txt_login).setOnClickListener {
                RouterUser.login()
            }
        }
    }
}
