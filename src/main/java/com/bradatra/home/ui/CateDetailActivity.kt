/*
 * Shows the products of one category as a paged list under a drop-down category menu, with
 * first-level categories on the left and third-level ones on the right. onCreate reads the routed
 * extras, derives mProductCateId, builds both menu lists and the product list, then asks the
 * presenter for the first-level list. Picking a menu entry changes mProductCateId and the title,
 * then reloads the product list. The title tap, the mask tap and the back key all check
 * isMenuExpanded to open or close the menu.
 */
package com.bradatra.home.ui

import android.animation.ObjectAnimator
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.common.widget.refresh.OnLoadMoreListener
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.home.R
import com.bradatra.home.adapter.FirstCateLeftAdapter
import com.bradatra.home.adapter.ProductCateAdapter
import com.bradatra.home.adapter.ThirdCateRightAdapter
import com.bradatra.home.contracts.CateDetailContract
import com.bradatra.home.entites.FirstCateInfo
import com.bradatra.home.entites.ProductCateInfo
import com.bradatra.home.entites.ThirdCateInfo
import com.bradatra.home.presenters.CateDetailPresenter
import kotlinx.android.synthetic.main.activity_cate_detail.*
import kotlin.jvm.JvmField

@Route(path = "/home/productAllList")
class CateDetailActivity : BaseHstActivity<CateDetailContract.Presenter>(),
        CateDetailContract.View, OnRefreshListener, OnLoadMoreListener {

    /**
     * First-level name shown in the header; it is set from subTitle at start and by each left-list
     * click.
     */
    private var firstCateName: String = ""

    /**
     * Third-level name; an empty value means the all-products view and switches the title to the
     * all-products label.
     */
    private var thirdCateName: String = ""

    private lateinit var leftAdapter: FirstCateLeftAdapter

    private lateinit var rightMenuAdapter: ThirdCateRightAdapter

    /**
     * startTriangleIndicatorAnim reads this before it is flipped, so it decides which way the
     * arrow turns.
     */
    private var isMenuExpanded: Boolean = false

    /**
     * Category id for product queries, held as a decimal string; an empty string stands for all
     * products.
     */
    private var mProductCateId: String = ""

    //商品类别
    @JvmField
    @Autowired
    var firstCateId: Int = 0
    //副标题
    @JvmField
    @Autowired
    var subTitle: String = ""

    private lateinit var listAdapter: ProductCateAdapter
    private lateinit var refreshLayoutHelper: RefreshLayoutHelper
    @JvmField
    @Autowired
    var id_2: Int = 0

    override fun getContentLayoutId(): Int {
        return R.layout.activity_cate_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseHstActivity>.onCreate(savedInstanceState)
        // Injection must run before setupTitle and the id derivation below, because they read
        // subTitle, firstCateId and id_2.
        ARouter.getInstance().inject(this)
        setupTitle()
        // An id_2 of -1 means no third-level id was passed, so the first-level id is used:
        // firstCateId 5 with id_2 -1 gives "5", and id_2 12 gives "12".
        mProductCateId = if (id_2 == -1) "$firstCateId" else "$id_2"

        // A firstCateId of -2 overrides both cases and selects all products.
        if (firstCateId == -2) mProductCateId = ""
        setupLeft()
        setupRight()
        setupViews()
        setupContent()
        // The adapters are created above first because the presenter's callbacks fill leftAdapter
        // and rightMenuAdapter.
        mPresenter.getFirstCateList(firstCateId, id_2)
    }

    private fun setupContent() {
        listAdapter = ProductCateAdapter(R.layout.layout_item_product)
        refreshLayoutHelper = RefreshLayoutHelper(this, superRecyclerView.refreshView, superRecyclerView)
        superRecyclerView.setOnRefreshListener(this)
        superRecyclerView.setOnLoadMoreListener(this)
        superRecyclerView.adapter = listAdapter

        // Starts the first page load through onRefresh, using the id already derived in onCreate.
        superRecyclerView.autoRefresh()
    }

    override fun onRefresh() {
        mPresenter.refresh()
    }

    override fun onLoadMore() {
        mPresenter.loadMore()
    }

    private fun setupTitle() {
        // Expects "first,third": "Food,Snacks" gives firstCateName "Food" and thirdCateName
        // "Snacks". Anything after a second comma is ignored, and the value must contain a comma
        // because index 1 is read.
        val subTitle = subTitle.split(",")
        setTitle(subTitle[1])
        firstCateName = subTitle[0]
        thirdCateName = subTitle[1]
        updateTitle()
    }

    private fun updateTitle() {
        // The header shows both names separated by a tab.
        ctxt_title.text = "$firstCateName\t$thirdCateName"
        setTitle(if (TextUtils.isEmpty(thirdCateName)) "全部商品" else thirdCateName)
    }

    private fun setupRight() {
        rightMenuAdapter = ThirdCateRightAdapter(R.layout.home_item_product_third_cate)
        // Picking a third-level row closes the menu, marks the row, switches the query to that
        // category's id and reloads from the first page.
        rightMenuAdapter.setOnItemClickListener { adapter, _, i ->
            val thirdCateInfo = adapter.getItem(i) as ThirdCateInfo
            collapsedMenu()
            rightMenuAdapter.checked(i)
            thirdCateName = thirdCateInfo.name
            mProductCateId = "${thirdCateInfo.id}"
            updateTitle()
            superRecyclerView.autoRefresh()
        }
        rv_right.layoutManager = LinearLayoutManager(this)
        rv_right.adapter = rightMenuAdapter
    }

    private fun setupLeft() {
        leftAdapter = FirstCateLeftAdapter(R.layout.home_item_product_first_cate)
        leftAdapter.setOnItemClickListener { adapter, _, i ->
            val firstCateInfo = adapter.getItem(i) as FirstCateInfo
            firstCateName = firstCateInfo.name
            leftAdapter.changeChecked(firstCateInfo)
            // Row 0 is the all-products entry. It clears the id and the third-level name, empties
            // the right list and hides the spinner that onLoadThirdCateStart shows, then reloads.
            if (i == 0) {
                mProductCateId = ""
                //全部商品
                thirdCateName = ""
                collapsedMenu()
                onLoadThirdCateStart()
                progressBar.visibility = View.GONE
                updateTitle()
                superRecyclerView.autoRefresh()
            } else {
                // Other rows only fetch their third-level list. The menu stays open, and products
                // reload only once a right-hand row is chosen.
                mPresenter.getThirdCateListByFirstCateIDV1("${firstCateInfo.id}", 0)
            }
        }
        rv_left.layoutManager = LinearLayoutManager(this)
        rv_left.adapter = leftAdapter
    }

    private fun setupViews() {
        ctxt_title.setOnClickListener {
            if (isMenuExpanded)
                collapsedMenu()
            else
                expandedMenu()
        }


        // Tapping the dimmed area outside the menu closes it.
        fl_mask_menu.setOnClickListener { collapsedMenu() }

        img_search.setOnClickListener { ProductSearchActivity.launch(this@CateDetailActivity) }
    }

    private fun expandedMenu() {
        startTriangleIndicatorAnim()
        startMaskMenu()
        isMenuExpanded = true
    }

    /**
     * Hides the mask at once and resets its alpha to 0, so the next startMaskMenu fades in from
     * fully transparent.
     */
    private fun collapsedMenu() {
        fl_mask_menu.visibility = View.GONE
        fl_mask_menu.alpha = 0f
        startTriangleIndicatorAnim()
        isMenuExpanded = false
    }

    private fun startMaskMenu() {
        fl_mask_menu.visibility = View.VISIBLE
        val objectAnimator = ObjectAnimator.ofFloat(fl_mask_menu, "alpha", 0f, 1f)
        objectAnimator.duration = 500
        objectAnimator.start()
    }

    private fun startTriangleIndicatorAnim() {
        val rotationStart: Float
        val rotationEnd: Float
        // Expanding (flag still false) turns the arrow from 180 to 0 degrees, and collapsing (flag
        // still true) turns it from 0 to 180, both over 500 ms.
        if (isMenuExpanded) {
            rotationStart = 0f
            rotationEnd = 180f
        } else {
            rotationStart = 180f
            rotationEnd = 0f
        }

        val objectAnimator = ObjectAnimator.ofFloat(img_triangle_indicator, "rotation", rotationStart, rotationEnd)
        objectAnimator.duration = 500
        objectAnimator.start()
    }

    override fun setupPresenter(): CateDetailContract.Presenter = CateDetailPresenter(this)

    override fun onLoadFirstCate(data: MutableList<FirstCateInfo>?) {
        leftAdapter.setNewData(data)
    }

    /**
     * Scrolling to checkedIndex keeps the chosen third-level row in view.
     */
    override fun onLoadThirdCate(checkedIndex: Int, thirdCateList: MutableList<ThirdCateInfo>?) {
        progressBar.visibility = View.GONE
        rightMenuAdapter.setNewData(thirdCateList)
        rv_right.scrollToPosition(checkedIndex)
    }

    /**
     * Shows the spinner and empties the right list while a new third-level list loads.
     */
    override fun onLoadThirdCateStart() {
        progressBar.visibility = View.VISIBLE
        rightMenuAdapter.setNewData(mutableListOf())
    }

    override fun onRefreshSuccessed(dataList: MutableList<ProductCateInfo.Item>?, more: Boolean) {
        superRecyclerView.setRefresh(dataList, more)
        // Each refresh returns to the top and applies the title again for the current selection.
        superRecyclerView.smoothScrollToPosition(0)
        updateTitle()
    }

    override fun onLoadMoreSuccessed(dataList: MutableList<ProductCateInfo.Item>?, more: Boolean) {
        superRecyclerView.setLoadMore(dataList, more)
    }

    /**
     * Returns the current product query id, where an empty string means all products.
     */
    override fun getProdyctByCateId(): String {
        return mProductCateId
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While the menu is open, back closes it and consumes the key instead of leaving the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isMenuExpanded) {
            collapsedMenu()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }
}
