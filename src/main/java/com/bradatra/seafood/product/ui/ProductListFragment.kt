/*
 * Shows a product list screen made of a toolbar, a tab strip and a pager holding four sub-list
 * fragments. onCreate builds the list of sub-list delegates once. onViewCreated then wires the
 * toolbar menu and title, the tabs and the pager, and the private adapter reads that same list, so
 * each tab's title comes from its delegate. The search menu item opens SearchProductsActivity and
 * the add image opens CreateReleaseGoodsActivity. Through IMainFragmentDelegate the fragment also
 * supplies its own instance, title, tab icon and sort value.
 */
package com.bradatra.seafood.product.ui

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
import android.widget.ImageView
import android.widget.TextView

import com.bradatra.bradatra.base.base.BaseNullPHstFragment
import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.bradatra.common.base.IFragmentDelegate
import com.bradatra.bradatra.common.base.IMainFragmentDelegate
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.seafood.product.R

/**
 * 商品列表
 */
class ProductListFragment : BaseNullPHstFragment(), IMainFragmentDelegate {

    /**
     * This list is filled in onCreate before any view exists, and both the tab count and the pager
     * adapter read it, so its order is the tab order: online, checking, offline, then not passed.
     */
    private val fragmentsDelegateList = mutableListOf<IFragmentDelegate>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes this fragment to the shared ViewManager with the value 0, before the sub lists
        // are built.
        ViewManager.getInstance().addFragment(0, this)
        fragmentsDelegateList.add(ProductListOnlineSubFragment.newInstance())
        fragmentsDelegateList.add(ProductListCheckingSubFragment.newInstance())
        fragmentsDelegateList.add(ProductListOfflineSubFragment.newInstance())
        fragmentsDelegateList.add(ProductListNotPassSubFragment.newInstance())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This lets the fragment receive onOptionsItemSelected. Inflating the layout is left to
        // the superclass.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun getFragmentInstance(): BaseFragment<*> {
        return this
    }

    override fun getTitle(): String {
        return "首页"
    }

    override fun getTabIcon(): Int {
        return R.drawable.tab_product_list
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_list
    }

    /**
     * Only the toolbar setup depends on mToolbar being non-null. The tabs, the pager and the add
     * button are set up in every case, and the view!! calls need the root view to be attached
     * already.
     */
    override fun onViewCreated(rootView: View?) {
        //set title
        if (mToolbar != null) {
            mToolbar!!.apply {
                inflateMenu(R.menu.menu_fragment_goods_list)
                // Toolbar clicks go through onOptionsItemSelected, so the toolbar menu and the
                // options menu share the same search handling.
                setOnMenuItemClickListener { onOptionsItemSelected(it) }
            }
            // Hides the activity's default title so that the custom TextView inside the toolbar
            // shows the fixed text instead.
            holdingActivity?.setDisplayShowTitleEnabled(false)
            val toolbarTitle = mToolbar!!.findViewById<TextView>(R.id.tool_bar_title)
            toolbarTitle.text = "商城首页"
        }
        setupTabLayout()
        setupViewPaper()

        //发布商品
        view!!.findViewById<ImageView>(R.id.img_goods_add).setOnClickListener {
            CreateReleaseGoodsActivity.launch(mActivity)
        }
    }


    private fun setupViewPaper() {
        view!!.findViewById<ViewPager>(R.id.viewpager).apply {
            // With four pages and a limit of four, every page stays alive once created, so
            // switching tabs does not rebuild a sub list.
            offscreenPageLimit = fragmentsDelegateList.size
        }
        // The child fragment manager is used because the sub lists are nested inside this
        // fragment.
        view!!.findViewById<ViewPager>(R.id.viewpager).adapter = OrderTabFragmentAdapter(fragmentsDelegateList, childFragmentManager)
        // setupWithViewPager fills the tabs from the adapter's page titles.
        view!!.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewpager))
        // Opens on the first tab, the online list.
        view!!.findViewById<ViewPager>(R.id.viewpager).currentItem = 0
    }

    private fun setupTabLayout() {
        // Adds one blank tab per delegate, and runs before setupViewPaper.
        for (index in 0 until fragmentsDelegateList.size) {
            view!!.findViewById<TabLayout>(R.id.tabLayout).addTab(view!!.findViewById<TabLayout>(R.id.tabLayout).newTab())
        }
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the search item is handled here. A null item or any other item falls through to the
        // superclass.
        if (item != null && item.itemId == R.id.menu_search) {
            SearchProductsActivity.launch(mActivity)
            return true
        }
        return super.onOptionsItemSelected(item)
    }


   /**
    * Returns the constant 0 as this screen's sort value for IMainFragmentDelegate.
    */
   override fun sort(): Int {
        return 0
    }

    private class OrderTabFragmentAdapter(val fragmentsDelegateList: List<IFragmentDelegate>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // FragmentPagerAdapter calls this only when the page's fragment is not already in the
            // manager. The cast fails if a delegate's instance is not a Fragment.
            return getFragmentDelegate(position).fragmentInstance as Fragment
        }

        override fun getCount(): Int {
            return fragmentsDelegateList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return getFragmentDelegate(position).title
        }

        /**
         * An index outside 0 until getCount throws IndexOutOfBoundsException. The pager only asks
         * for positions within that range.
         */
        fun getFragmentDelegate(position: Int): IFragmentDelegate {
            return fragmentsDelegateList[position]
        }

    }
}
