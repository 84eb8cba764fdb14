/*
 * Shows the home tab: a pull-to-refresh product list whose header holds a banner pager, a
 * scrolling sales-message marquee, a menu grid and a budget panel, and whose footer links to the
 * full product list. A refresh calls the presenter's loadData, and the presenter answers through
 * the onLoad callbacks. The first banner or menu callback builds the header once, and later
 * callbacks fill views found in it. Sale messages and budget data therefore only show once the
 * header exists. A scroll listener switches the search bar between a transparent, unchecked state
 * and a white, checked state. Login events from the bus reset the budget panel, with registration
 * in onCreate and removal in onDestroy.
 */
package com.bradatra.tab

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bradatra.bradatra.base.base.BaseHstFragment
import com.bradatra.bradatra.base.event.LoginEvent
import com.bradatra.bradatra.base.helper.Config
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil
import com.bradatra.bradatra.common.base.BaseFragment
import com.bradatra.bradatra.common.base.IMainFragmentDelegate
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.common.widget.HeaderFooterDividerItemDecoration
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView
import com.bradatra.bradatra.common.widget.xmarquee.XMarqueeView
import com.bradatra.home.R
import com.bradatra.home.adapter.HomeBannerAdapter
import com.bradatra.home.adapter.HomeMenuAdapter
import com.bradatra.home.adapter.ListMainAdapter
import com.bradatra.home.adapter.SaleMsgListAdapter
import com.bradatra.home.contracts.MainContract
import com.bradatra.home.entites.HomeData
import com.bradatra.home.entites.SaleMessageInfo
import com.bradatra.home.presenters.MainPresenter
import com.bradatra.home.ui.ProductFindActivity
import com.bradatra.home.ui.ProductSearchActivity
import com.lib.beans.BudgetContractInfo
import com.lib.router.navigation.RouterHome
import com.lib.router.navigation.RouterUser
import com.lib.router.service.UserModuleService
import com.squareup.otto.Subscribe
import com.tmall.ultraviewpager.UltraViewPager

@Route(path = "/home/home")
class MainFragment : BaseHstFragment<MainContract.Presenter>(), IMainFragmentDelegate, MainContract.View, OnRefreshListener {
    /**
     * Interval passed to setAutoScroll on the banner pager each time the banners are updated.
     */
    private val mIntervalTime = 3000

    /**
     * Holds the product rows, with the lazily built header and footer added as extra views.
     */
    private val listAdapter = ListMainAdapter(ArrayList())
    private var ultraViewPager: UltraViewPager? = null
    private var marqueeView: XMarqueeView? = null
    private lateinit var refreshLayoutHelper: RefreshLayoutHelper
    private var menuRecyclerView: RecyclerView? = null
    private var homeMenuAdapter: HomeMenuAdapter? = null
    /**
     * Assigned in onViewCreated; other methods look the list up again by id rather than reading
     * this field.
     */
    var superRecyclerView: SuperRecyclerView? = null
    override fun getTitle(): String {
        return "首页"
    }

    private var saleMsgListAdapter: SaleMsgListAdapter? = null


    override fun getTabIcon(): Int {
        return R.drawable.home_layout_tab
    }

    override fun getFragmentInstance(): BaseFragment<*> {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_home
    }

    override fun setupPresenter(): MainContract.Presenter {
        return MainPresenter(this)
    }

    override fun onRefresh() {
        mPresenter.loadData()

    }

    /**
     * addHeaderView returns early once the header exists, so repeated banner loads reuse it and
     * only rebind the pager.
     */
    override fun onLoadBanners(banners: List<HomeData.BannerListEntity>) {
        addHeaderView()
        updateBanner(banners)
    }

    override fun onLoadMenus(menus: List<HomeData.CateListEntity>) {
        addHeaderView()
        setupMenus(menus)
    }

    /**
     * The footer is added only after the first product load, so the more link follows real data;
     * later loads skip it because footerView is already set.
     */
    override fun onLoadPrducts(products: List<HomeData.ProductListEntity>) {
        val view = requireView().findViewById<SuperRecyclerView>(R.id.superRecyclerView)
        view?.let {
            it.setRefresh(products, false)
            addFooterView()
        }
    }

    /**
     * The search bar's parent container is made visible only once a keyword arrives.
     */
    override fun onLoadSearchKeyword(keyword: String) {
        val view = requireView().findViewById<CheckedTextView>(R.id.txt_search)
        (view.parent as ViewGroup).visibility = View.VISIBLE
        view.setText(keyword)
    }

    /**
     * Shown only to logged-in partners; everyone else gets the container hidden and the method
     * stops there. A null contract or null budget shows the second content block, whose tap dials
     * the service number. A present budget shows the first block, which opens the budget manager.
     * If the header has not been built yet, nothing happens.
     */
    override fun onLoadBudget(contract: BudgetContractInfo?) {
        var ll_budget_container = headerView?.findViewById<LinearLayout>(R.id.ll_budget_container)
        val userServiceIns = UserModuleService.getInstance()
        val isLogin = userServiceIns.isLogin
        ll_budget_container?.let {
            it.visibility = if (isLogin && UserModuleService.getInstance().isPartner) View.VISIBLE else View.GONE
            if (!isLogin || !UserModuleService.getInstance().isPartner) {
                return
            }
            var ll_budget_content_1 = it.findViewById<LinearLayout>(R.id.ll_budget_content_1)
            var ll_budget_content_2 = it.findViewById<LinearLayout>(R.id.ll_budget_content_2)
            ll_budget_content_1.visibility = if (contract?.budget == null) View.GONE else View.VISIBLE
            ll_budget_content_2.visibility = if (contract?.budget == null) View.VISIBLE else View.GONE
            // Text is only filled when a contract exists; a contract with a null budget still has
            // its text set, although that block is hidden.
            contract?.let { budget_info ->
                var txt_remain_budget = it.findViewById<TextView>(R.id.txt_remain_budget)
                var txt_budget = it.findViewById<TextView>(R.id.txt_budget)
                // A remainStatus of 1 draws the remaining budget in black; any other value uses
                // the parsed highlight color.
                txt_remain_budget.setTextColor(if (budget_info.remainStatus == 1) Color.BLACK else Color.parseColor("#FF0505"))
                txt_remain_budget.setText(PriceSpannBuildUtil.getRMBFlag() + "\t" + budget_info?.remainBudget.toString())
                txt_budget.setText(PriceSpannBuildUtil.getRMBFlag() + budget_info?.budget.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewManager.getInstance().addFragment(0, this)
        BusProvider.getInstance().register(this)
    }

    override fun onViewCreated(rootView: View?) {
        superRecyclerView = requireView().findViewById(R.id.superRecyclerView)
        val context = mActivity
        // Built on the list's own refresh view and list, so the helper's default divider can be
        // removed below before the custom one is added.
        refreshLayoutHelper = RefreshLayoutHelper(context, requireView().findViewById<SuperRecyclerView>(R.id.superRecyclerView).refreshView, requireView().findViewById(R.id.superRecyclerView))
        val itemDecoration = HeaderFooterDividerItemDecoration(this.context, DividerItemDecoration.VERTICAL)
        val drawable = resources.getDrawable(com.bradatra.bradatra.base.R.drawable.layout_default_item_divider)
        itemDecoration.setDrawable(drawable)
        // Both flags are set because the list carries the header from addHeaderView and the footer
        // from addFooterView.
        itemDecoration.setHasFooterView(true)
        itemDecoration.setHasHeaderView(true)
        refreshLayoutHelper.removeItemDecoration()
        // Scroll threshold in pixels: a 1080 px wide screen gives 1080 / 2.1 ≈ 514.3.
        val dimension = ScreenUtils.getScreenWidth().toDouble() / 2.1
        requireView().findViewById<SuperRecyclerView>(R.id.superRecyclerView).addItemDecoration(itemDecoration)
        requireView().findViewById<SuperRecyclerView>(R.id.superRecyclerView).setOnRefreshListener(this)
        requireView().findViewById<SuperRecyclerView>(R.id.superRecyclerView).setAdapter(listAdapter)
        // The refresh listener is attached before autoRefresh, so a refresh started here can reach
        // onRefresh and the presenter.
        requireView().findViewById<SuperRecyclerView>(R.id.superRecyclerView).autoRefresh()
        requireView().findViewById<SuperRecyclerView>(R.id.superRecyclerView).recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A single scroll step larger than the threshold whitens the bar at once, before
                // the position check below runs.
                if (dy > dimension) {
                    var view = requireView().findViewById<CheckedTextView>(R.id.txt_search)
                    (view.parent as ViewGroup).setBackgroundColor(Color.WHITE);
                }
                // Casting to LinearLayoutManager also accepts its GridLayoutManager subclass, but
                // any other manager would throw here.
                val linearLayoutManager = recyclerView?.layoutManager as LinearLayoutManager
                val findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                val findViewByPosition = linearLayoutManager.findViewByPosition(findFirstVisibleItemPosition)
                // Example with a 514 px threshold: if the header is the first visible item and its
                // top is at -600, then 600 > 514 and the bar turns white and checked. At -300 it
                // turns transparent and unchecked. Once any later row is first, the bar stays
                // white.
                if (Math.abs(findViewByPosition!!.top) > dimension || findFirstVisibleItemPosition > 0) {
                    var view = requireView().findViewById<CheckedTextView>(R.id.txt_search)
                    (view.parent as ViewGroup).setBackgroundColor(Color.WHITE);
                    requireView().findViewById<CheckedTextView>(R.id.txt_search).isChecked = true
                } else {
                    requireView().findViewById<CheckedTextView>(R.id.txt_search).isChecked = false
                    var view = requireView().findViewById<CheckedTextView>(R.id.txt_search)
                    (view.parent as ViewGroup).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        })
        requireView().findViewById<CheckedTextView>(R.id.txt_search).setOnClickListener { ProductSearchActivity.launch(mActivity) }
        // Presenter start-up calls run once per view creation, after the list and its refresh are
        // set up.
        mPresenter.updateApp()
        mPresenter.doStartupOfHot()
    }

    private var footerView: View? = null
    /**
     * The null check makes this idempotent, so every product load can call it without stacking
     * footers.
     */
    private fun addFooterView() {
        if (footerView != null) {
            return
        }

        footerView = LayoutInflater.from(mActivity).inflate(R.layout.home_item_main_footer, null, false)
        listAdapter.addFooterView(footerView)
        footerView?.findViewById<View>(R.id.txt_more)?.setOnClickListener {
            RouterHome.productAllList()
        }
    }

    private var headerView: View? = null

    /**
     * Builds the header once and keeps the pager, marquee and marquee adapter in fields. Later
     * banner, menu, sale-message and budget calls rely on these fields.
     */
    private fun addHeaderView() {
        if (headerView != null) {
            return
        }

        headerView = LayoutInflater.from(mActivity).inflate(R.layout.home_item_main_header, null, false)
        ultraViewPager = headerView?.findViewById(R.id.ultra_viewpager)
        marqueeView = headerView?.findViewById(R.id.xmarquee_view)
        saleMsgListAdapter = SaleMsgListAdapter(mActivity)
        marqueeView?.setAdapter(saleMsgListAdapter)

        listAdapter.addHeaderView(headerView)

        headerView?.findViewById<View>(R.id.img_find_food)?.setOnClickListener { ProductFindActivity.launch(mActivity!!) }
        headerView?.findViewById<View>(R.id.ll_product_more)?.setOnClickListener { RouterHome.productAllList() }
        headerView?.findViewById<View>(R.id.ll_budget_content_1)?.setOnClickListener { RouterUser.goBudgetManager() }
        headerView?.findViewById<View>(R.id.ll_budget_content_2)?.setOnClickListener { PhoneUtils.dial(Config.getServiceNumber()) }

        // letterSpacing on TextView exists only from API 21, which the annotated helper requires.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            setMoreFoodTitleLetterSpacing(headerView);
    }

    private fun setupMenus(menus: List<HomeData.CateListEntity>) {
        menuRecyclerView = headerView?.findViewById<RecyclerView>(R.id.rv_menu)
        val RV_SPAN_COUNT = 5
        val size = menus.size
        // Columns are capped at 5: 3 menus give 3 columns, 8 menus give rows of 5; no menus still
        // need one column.
        val spanCount = if (size >= RV_SPAN_COUNT) RV_SPAN_COUNT else maxOf(size, 1)
        val layoutManager = GridLayoutManager(mActivity, spanCount)
        menuRecyclerView?.setLayoutManager(layoutManager)
        homeMenuAdapter = HomeMenuAdapter(mActivity, R.layout.home_item_main_menu)
        menuRecyclerView?.setAdapter(homeMenuAdapter)
        homeMenuAdapter?.addData(menus)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setMoreFoodTitleLetterSpacing(headerView: View?) {
        val txt_new_title = headerView?.findViewById<TextView>(R.id.txt_new_title)
        val txt_new_title_form = headerView?.findViewById<TextView>(R.id.txt_new_title_form)
        txt_new_title?.letterSpacing = 0.1f
        txt_new_title_form?.letterSpacing = 0.1f
    }


    /**
     * Auto-scroll is stopped before the adapter is replaced, then restarted with infinite looping,
     * so each refresh rebinds the pager with a fresh adapter.
     */
    private fun updateBanner(banners: List<HomeData.BannerListEntity>) {
        ultraViewPager?.disableAutoScroll()
        val homeBannerAdapter = HomeBannerAdapter(mActivity, banners)
        ultraViewPager?.setAdapter(homeBannerAdapter)

        ultraViewPager?.setScrollMargin(0, 0)
        ultraViewPager?.setItemMargin(0, 0, 0, 0)

        ultraViewPager?.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        ultraViewPager?.setHGap(0)
        ultraViewPager?.setInfiniteLoop(true)
        ultraViewPager?.setAutoScroll(mIntervalTime)

        initIndicator(ultraViewPager, banners);
    }

    /**
     * Exactly one banner hides the indicator. Any other count, including zero, builds a
     * horizontal, bottom-placed indicator with 6 dp padding and a 9 dp bottom margin. The dot
     * radius is 3 dp converted to whole pixels, for example 9 px at a density of 3.
     */
    private fun initIndicator(ultraViewPager: UltraViewPager?, banners: List<HomeData.BannerListEntity>) {
        if (banners.size == 1) {
            ultraViewPager?.disableIndicator()
        } else if (ultraViewPager != null) {
            val indicatorPadding = resources.getDimensionPixelSize(R.dimen.size_6dp)
            val margin = resources.getDimensionPixelSize(R.dimen.size_9dp)
            ultraViewPager.initIndicator()
                    .setMargin(0, 0, 0, margin)
            ultraViewPager.getIndicator()
                    .setIndicatorPadding(indicatorPadding)
            ultraViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
            // Resource ids are cleared so the focus and normal colors set next draw the dots.
            ultraViewPager.getIndicator().setFocusResId(0).setNormalResId(0)
            ultraViewPager.getIndicator().setFocusColor(Color.WHITE)
                    .setNormalColor(0x7fffffff)
                    .setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics()).toInt())
            ultraViewPager.getIndicator().setGravity(Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL)
            ultraViewPager.getIndicator().build()
        }
    }

    /**
     * Flipping is stopped while the adapter data is swapped and started again afterwards. The
     * message row becomes visible only when a list arrives.
     */
    override fun onLoadSaleMessageList(localData: List<SaleMessageInfo.Item>) {
        marqueeView?.stopFlipping();
        val ll_sale_message = headerView?.findViewById<View>(R.id.ll_sale_message)
        ll_sale_message?.visibility = View.VISIBLE
        saleMsgListAdapter?.setData(localData)
        marqueeView?.startFlipping();
    }

    override fun sort(): Int {
        return 1
    }

    /**
     * Stops the marquee and leaves the bus registered in onCreate, so login events are no longer
     * delivered to this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        marqueeView?.stopFlipping();
        BusProvider.getInstance().unregister(this)
    }

    /**
     * Ends both the refresh and load-more animations of the list.
     */
    override fun onShowCompleted() {
        super.onShowCompleted()
        requireView().findViewById<SuperRecyclerView>(R.id.superRecyclerView)?.finishRefresh()
        requireView().findViewById<SuperRecyclerView>(R.id.superRecyclerView)?.finishLoadMore()
    }

    /**
     * Clears the budget panel first, which hides it for logged-out users. When the user is logged
     * in, it asks the presenter for the contract, whose result comes back through onLoadBudget.
     */
    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        onLoadBudget(null)
        if (event.isLogin)
            mPresenter.getBudgetContract()
    }

}
