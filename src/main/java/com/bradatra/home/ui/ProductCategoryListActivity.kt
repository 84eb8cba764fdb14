/*
 * Shows a two-pane category browser, with first-level categories in a vertical list on the left
 * and second-level entries in a three-column grid on the right. onCreate builds both adapters and
 * then asks the presenter for the first-level categories under categoryId. The presenter answers
 * through onLoadFirstCate and onLoadSecondCate. Tapping a left item marks it checked and asks the
 * presenter for that category's children, which replace the grid contents.
 */
package com.bradatra.home.ui

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.common.utils.ApiError
import com.bradatra.home.R
import com.bradatra.home.adapter.FirstCateLeftAdapter
import com.bradatra.home.adapter.ProductCategoryListPresenter
import com.bradatra.home.adapter.SecondCateRightAdapter
import com.bradatra.home.contracts.ProductCategoryListContract
import com.bradatra.home.entites.FirstCateInfo
import com.bradatra.home.entites.SecondCateInfo

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_product_category_list.*

@Route(path = "/home/productCategoryList")
class ProductCategoryListActivity : BaseHstActivity<ProductCategoryListContract.Presenter>()
        , ProductCategoryListContract.View {

    override fun setupPresenter(): ProductCategoryListContract.Presenter = ProductCategoryListPresenter(this)
    override fun getContentLayoutId(): Int = R.layout.activity_product_category_list

    private lateinit var leftAdapter: FirstCateLeftAdapter
    private lateinit var rightAdapter: SecondCateRightAdapter

    // Filled by ARouter injection in onCreate; it stays 0 if the route carries no value.
    @Autowired
    @JvmField
    var categoryId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("商品分类")
        // Injection must come before the load call below, which reads categoryId.
        ARouter.getInstance().inject(this)
        setupLeft()
        setupRight()
        // Both adapters are set up first because the presenter callbacks write into the lateinit
        // adapter fields.
        mPresenter.loadFirstCategory(categoryId)
    }

    private fun setupRight() {
        rightAdapter = SecondCateRightAdapter(ArrayList())
        rv_right.layoutManager = GridLayoutManager(this, 3)
        rv_right.adapter = rightAdapter
        rightAdapter.setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
                // Entries whose type is 2 take the full row of 3 spans, and all others take one
                // cell. For example, with types [2,1,1,1,1], position 0 fills row one, positions
                // 1–3 share row two, and position 4 starts row three.
                return if (rightAdapter.data.get(position).type == 2) 3 else 1
            }

        })
    }

    private fun setupLeft() {
        leftAdapter = FirstCateLeftAdapter(R.layout.home_item_product_first_cate)
        leftAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val info = adapter.getItem(i) as FirstCateInfo
                leftAdapter.changeChecked(info)
                // The id becomes a string, and appending "" leaves it unchanged. The name is
                // passed along with it.
                mPresenter.getCateListByFirstCateIDV1(info.id.toString() + "", info.name)
            }

        })
        rv_left.layoutManager = LinearLayoutManager(this)
        rv_left.adapter = leftAdapter
    }

    override fun onLoadFirstCate(list: MutableList<FirstCateInfo>?) {
        // setNewData replaces the whole left list rather than appending to it.
        leftAdapter.setNewData(list)
    }

    override fun onLoadSecondCate(localData: MutableList<SecondCateInfo.ChildrenEntity>?) {
        rightAdapter.setNewData(localData)
        // The progress dialog is closed only when second-level data arrives, not when first-level
        // data or an error arrives.
        dismissProgressDialog()
    }

    override fun onShowError(ex: ApiError) {
        super.onShowError(ex)

    }

}
