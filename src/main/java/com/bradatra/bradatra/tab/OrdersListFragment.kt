/*
 * Provides the transactions main tab. It reports its title, icon and sort value to the host
 * through IMainFragmentDelegate, and it hosts three order sub-lists in a ViewPager bound to a
 * TabLayout. The sub-list delegates are created once in onCreate, and onViewCreated reads that
 * same list to add tabs and build the pager adapter. The list must therefore be filled before the
 * view exists. The toolbar's add item routes to the create-order screen.
 */
package com.bradatra.bradatra.tab

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bradatra.bradatra.base.base.BaseNullPHstFragment
import com.bradatra.bradatra.common.base.BaseActivity
import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.bradatra.common.base.IFragmentDelegate
import com.bradatra.bradatra.common.base.IMainFragmentDelegate
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.order.R
import com.bradatra.bradatra.order.ui.OrdersSubAfterSaleFragment
import com.bradatra.bradatra.order.ui.OrdersSubAllFragment
import com.bradatra.bradatra.order.ui.OrdersSubCompleteFragment
import com.lib.router.navigation.RouterOrderSalesman

@Route(path = "/orderSalesman/home")
class OrdersListFragment : BaseNullPHstFragment(), IMainFragmentDelegate {
  override fun getFragmentInstance(): BaseFragment<*> {
    return this
  }

  override fun getTitle(): String {
    return "交易"
  }

  override fun getTabIcon(): Int {
    return R.drawable.tab_order_list
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_order_list
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    ViewManager.getInstance()
        .addFragment(0, this);

    // The insertion order fixes page positions: 0 is all, 1 is complete and 2 is after-sale.
    fragmentsDelegateList.add(OrdersSubAllFragment.newInstance())
    fragmentsDelegateList.add(OrdersSubCompleteFragment.newInstance())
    fragmentsDelegateList.add(OrdersSubAfterSaleFragment.newInstance())
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    // The menu is inflated on the toolbar directly. This flag also lets the host dispatch its own
    // options items to onOptionsItemSelected.
    setHasOptionsMenu(true)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onViewCreated(rootView: View?) {
    if (null != mToolbar) {
      mToolbar.inflateMenu(R.menu.orders_menu_fragment_orders_list)

      // Toolbar clicks go through onOptionsItemSelected, so both menu paths share the menu_add
      // handling.
      mToolbar.setOnMenuItemClickListener { item -> onOptionsItemSelected(item) }

      (holdingActivity as BaseActivity?)?.setDisplayShowTitleEnabled(false)

      (holdingActivity as BaseActivity?)?.setHomeAsUpIndicator(android.R.drawable.ic_input_add)
      var txtTitle = mToolbar.findViewById<TextView>(R.id.tool_bar_title)
      txtTitle.text = "我的交易"
    }

    setupTabLayout()
    setupViewPaper()
  }

  private fun setupViewPaper() {
    val pager = requireView().findViewById<ViewPager>(R.id.viewpager)
    // childFragmentManager nests the page fragments inside this fragment's lifecycle.
    pager.adapter = OrderTabFragmentAdapter(fragmentsDelegateList, childFragmentManager)
    val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
    // setupWithViewPager builds the tabs from the adapter, taking each tab's text from
    // getPageTitle, which is the delegate's getTitle.
    tabLayout!!.setupWithViewPager(requireView().findViewById(R.id.viewpager))
    pager.currentItem = 0
  }

  private val fragmentsDelegateList = ArrayList<IFragmentDelegate>()
  private fun setupTabLayout() {
    for (i in fragmentsDelegateList.indices) {
      requireView().findViewById<TabLayout>(R.id.tabLayout)!!
          .addTab(requireView().findViewById<TabLayout>(R.id.tabLayout)!!.newTab())
    }
  }

  private class OrderTabFragmentAdapter(val fragmentsDelegateList: List<IFragmentDelegate>,
                                        fm: FragmentManager) : FragmentPagerAdapter(
      fm) {

    override fun getItem(position: Int): Fragment {
      // Each position returns the instance created in onCreate, so every delegate's
      // fragmentInstance must be a support Fragment or this cast throws.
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

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {

    // A null item or any other id falls through to the default handling.
    if (item != null && item.itemId == R.id.menu_add) {
      RouterOrderSalesman.orderCreate()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun sort(): Int {
    return 2
  }
}
