/*
 * Shows the details of one published product. The product's id and status come from the route
 * extras, and its data is loaded through GoodsDetailsPresenter. A more-menu offers three actions:
 * toggle the product on or off sale, edit it, or create an inspection booking. The screen
 * registers on the bus between onCreate and onDestroy and reloads its details whenever an
 * UpdateGoodsEvent arrives.
 */
package com.bradatra.seafood.product.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.dialog.widget.ActionSheetDialog
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.goods.emuns.ProductStatus
import com.bradatra.seafood.product.R
import com.bradatra.seafood.product.adaptr.GoodsDetailsAdapter
import com.bradatra.seafood.product.contracts.GoodsDetailsContract
import com.bradatra.seafood.product.entities.ProductDetailsInfo
import com.bradatra.seafood.product.event.UpdateGoodsEvent
import com.bradatra.seafood.product.presenters.GoodsDetailsPresenter
import com.lib.router.navigation.RouterOrderSalesman
import com.squareup.otto.Subscribe
import kotlinx.android.synthetic.main.goods_activity_details.*

/**
 * 产品详情：已发布的产品， 点击进去产品列表查看
 */
@Route(path = "/product/detail")
class ProductDetailsActivity : BaseHstActivity<GoodsDetailsContract.Presenter>(), GoodsDetailsContract.View {

    // Drives the label and the action of the first more-menu item. It starts from the injected
    // status and is flipped after each successful status update.
    private var goodsStatus: ProductStatus = ProductStatus.UNKNOWN;
    public override fun updateGoodsStatueSuccessed(goodsStatus: ProductStatus) {
        // Stores the opposite of the status passed back. ON_LINE becomes OFF_LINE, and any other
        // value becomes ON_LINE, so the menu then offers the reverse action.
        this.goodsStatus = if (goodsStatus == ProductStatus.ON_LINE) ProductStatus.OFF_LINE else ProductStatus.ON_LINE;
    }

    @Autowired
    @JvmField
    var status = 0
    @Autowired
    @JvmField
    var goodsId = 0

    public override fun setupPresenter(): GoodsDetailsContract.Presenter {
        return GoodsDetailsPresenter(this)
    }


    override fun getContentLayoutId(): Int {
        return R.layout.goods_activity_details
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusProvider.getInstance().register(this)

        // Must run before the next line reads status. Without it, status and goodsId stay 0.
        ARouter.getInstance().inject(this)
        goodsStatus = ProductStatus.getStatus(status)
        setupRecyclerView();
        mPresenter.getProductDetials(goodsId);

        img_more.setOnClickListener { showMoreDialog() }
        img_back.setOnClickListener { ViewManager.getInstance().finishActivity(this) }

        txt_status.setOnClickListener {
            // Opens the edit screen only while the status view is not checked.
            if (!txt_status.isChecked) {
                UpdateGoodsReleaseActivity.launch(this, "" + goodsId)
            }
        }
    }


    private fun showMoreDialog() {
        // Shows "下架" (take off sale) while the product is ON_LINE, otherwise "上架" (put on sale).
        // The positions in the when block below depend on this item order.
        val items = arrayOf(if (goodsStatus == ProductStatus.ON_LINE) "下架" else "上架", "编辑", "预约初验货")// 设置显示数据
        val dialog: ActionSheetDialog = ActionSheetDialog(this, items, null)
        dialog.isTitleShow(false).setOnOperItemClickL { parent, view, position, id ->
            when (position) {
                0 ->  mPresenter.onOrOffLineGoods(goodsStatus, goodsId);
                1 -> UpdateGoodsReleaseActivity.launch(this, "" + goodsId)
                2 -> {
                    // productInfo stays null until onDetailsSuccessed runs, so a booking tapped
                    // before the details load does nothing.
                    productInfo?.let {
                        // A null or empty image list sends an empty image URL. Otherwise the first
                        // image is used.
                        val imageUrl: String = if ((it.images == null || it.images.size <= 0)) "" else {
                            it.images[0];
                        }
                        RouterOrderSalesman.orderCreate(goodsId, imageUrl, it.title, it.priceInfo)
                    }
                }
            }
            dialog.dismiss()
        }
        dialog.show()

    }


    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = GoodsDetailsAdapter(this, R.layout.goods_layout_goods_details_header);
        recyclerView.adapter = mAdapter;
    }

    private lateinit var mAdapter: GoodsDetailsAdapter;
    private var productInfo: ProductDetailsInfo? = null

    public override fun onDetailsSuccessed(productInfo: ProductDetailsInfo) {
        this.productInfo = productInfo;
        // The adapter always holds exactly one entry, the loaded product.
        mAdapter.setNewData(arrayListOf(productInfo));

        // While the product is being checked, the status view is shown and the more-menu is
        // hidden. Otherwise the reverse applies.
        txt_status.visibility = if (productInfo.isChecking) View.VISIBLE else View.GONE
        img_more.visibility = if (productInfo.isChecking) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mAdapter != null) {
            // Stops the header pager's auto-scroll when one exists.
            mAdapter.ultraViewpager?.disableAutoScroll();
        };
        BusProvider.getInstance().unregister(this)
    }

    override fun isShowToolbar(): Boolean {
       return false;
    }

    @Subscribe
    public fun onUpdateGoodsEvent(event: UpdateGoodsEvent) {
        // Reloads the same goodsId, so edits made elsewhere show up here.
        mPresenter.getProductDetials(goodsId);
    }
}
