/*
 * Hosts the order tabs: onCreate builds one delegate per child fragment, and onViewCreated sets up
 * the toolbar, then binds a TabLayout and ViewPager to those delegates. The private
 * OrderTabFragmentAdapter serves each delegate's fragment and title to the pager by position, so
 * the list order set in onCreate is the tab order. The list must be filled before the view is
 * created, because the tab count and the adapter both read it.
 */
package com.bradatra.tab

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bradatra.bradatra.base.base.BaseNullPHstFragment
import com.bradatra.bradatra.common.base.IFragmentDelegate
import com.bradatra.bradatra.common.base.IMainFragmentDelegate
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.order.R

/**
 * ARouter resolves this path to this fragment class.
 */
@Route(path = "/orderUser/home")
class OrdersListFragment : BaseNullPHstFragment(), IMainFragmentDelegate {
     private val fragmentsDelegateList: ArrayList<IFragmentDelegate> = ArrayList()

    override fun getFragmentInstance() = this as BaseFragment<*>

    override fun getTitle() = "交易"

    override fun getTabIcon() = R.drawable.order_layout_tab

    override fun getLayoutId() = R.layout.order_fragment_user_order_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewManager.getInstance().addFragment(0, this)
        // Position 0 is the all-orders tab, which setupViewPaper also selects first.
        fragmentsDelegateList.add(OrderAllFragment.newInstance())
        fragmentsDelegateList.add(OrderUnpayFragment.newInstance())

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set before the base view is created so this fragment takes part in the options menu;
        // toolbar item clicks are routed to onOptionsItemSelected in onViewCreated.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    override fun onViewCreated(rootView: View?) {

        // Toolbar setup is skipped when the base provides no toolbar, but the tabs and pager are
        // still built.
        if (mToolbar != null) {
            mToolbar!!.setOnMenuItemClickListener { item -> onOptionsItemSelected(item) }
            holdingActivity?.setDisplayShowTitleEnabled(false)
            holdingActivity?.setHomeAsUpIndicator(android.R.drawable.ic_input_add)
            val titleTextView = mToolbar!!.findViewById<TextView>(R.id.tool_bar_title)!!
            titleTextView.text = "我的交易"
        }
        setupTabLayout()
        setupViewPaper()
    }


    private fun setupViewPaper() {
        // childFragmentManager keeps the tab fragments nested under this fragment;
        // setupWithViewPager then fills the tabs from the adapter's page titles.
        view!!.findViewById<ViewPager>(R.id.viewpager).adapter = OrderTabFragmentAdapter(fragmentsDelegateList, childFragmentManager)
        view!!.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewpager))
        view!!.findViewById<ViewPager>(R.id.viewpager).currentItem = 0
    }

    private fun setupTabLayout() {
        var index = 0
        val tabsCount = fragmentsDelegateList.size
        while (index < tabsCount) {
            view!!.findViewById<TabLayout>(R.id.tabLayout).addTab(view!!.findViewById<TabLayout>(R.id.tabLayout).newTab())
            index++
        }
    }

    override fun sort(): Int {
        return 2
    }

    private class OrderTabFragmentAdapter (val fragmentsDelegateList: List<IFragmentDelegate>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Returns the instance created in onCreate rather than a new one; FragmentPagerAdapter
         * asks for it only when the fragment manager holds no fragment for that position yet.
         */
        override fun getItem(position: Int): Fragment {
            return getFragmentDelegate(position).fragmentInstance as Fragment
        }

        override fun getCount(): Int {
            return fragmentsDelegateList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return getFragmentDelegate(position).title
        }

        fun getFragmentDelegate(position: Int): IFragmentDelegate {
            return fragmentsDelegateList[position]
        }
    }
}
