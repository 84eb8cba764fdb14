/*
 * Runs a product search screen with a keyword box, a suggestion panel (rv_hot) and a paged result
 * list. The suggestion panel holds a history section as the list header and a popular-terms
 * section as the footer, each with its own wrapping term adapter. On create the presenter is asked
 * for both sets, and it answers through onHistoryList and onHotSuccessed, which attach each
 * section once under a flag. A search, started by the search button or by tapping a term, first
 * stores the keyword in the presenter and then calls autoRefresh. Result pages return through
 * onRefreshSuccessed and onLoadMoreSuccessed, and an empty result shows a form that sends a phone
 * number with the current keyword.
 */
package com.bradatra.home.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.dialog.listener.OnBtnClickL
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.base.CustomMaterialDialog
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.common.widget.ClearEditText
import com.bradatra.bradatra.common.widget.LoadingLayout
import com.bradatra.bradatra.common.widget.refresh.OnLoadMoreListener
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView
import com.bradatra.home.R
import com.bradatra.home.adapter.ProductCateAdapter
import com.bradatra.home.adapter.ProductHotItemAdapter
import com.bradatra.home.adapter.ProductHotListAdapter
import com.bradatra.home.constants.Constants
import com.bradatra.home.contracts.ProductSearchContract
import com.bradatra.home.entites.ProductCateInfo
import com.bradatra.home.entites.ProductHostInfo
import com.bradatra.home.presenters.ProductSearchPresenter
import com.lib.router.service.UserModuleService

class ProductSearchActivity : BaseHstActivity<ProductSearchContract.Presenter>(), ProductSearchContract.View, OnRefreshListener, OnLoadMoreListener {
    companion object {
        /**
         * No extras are passed, so the screen always opens with an empty box and fetches its own
         * history and popular terms.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, ProductSearchActivity::class.java))
        }
    }

    /**
     * This activity is passed as the view, so the presenter's answers arrive in the View callbacks
     * further down.
     */
    override fun setupPresenter(): ProductSearchContract.Presenter {
        return ProductSearchPresenter(this)
    }

    private lateinit var listAdapter: ProductCateAdapter
    private lateinit var refreshLayoutHelper: RefreshLayoutHelper


    private lateinit var headerAdapter: ProductHotItemAdapter
    private lateinit var footerAdapter: ProductHotItemAdapter
    private lateinit var hotListAdapter: ProductHotListAdapter
    private lateinit var headerView: View
    private lateinit var footerView: View
    /**
     * A section view is added to hotListAdapter only while its flag is false, which keeps repeated
     * callbacks from adding it twice; clearing history sets isHeaderViewAdded back to false.
     */
    private var isHeaderViewAdded = false
    private var isFooterViewAdded = false
    override fun getContentLayoutId(): Int {
        return R.layout.activity_product_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "搜索"
        val editText = findViewById<ClearEditText>(R.id.edit_keyword)
        editText.hint = Constants.SEARCH_KEYWORDS
        // Must run before the presenter calls below, because onHistoryList and onHotSuccessed use
        // the lateinit adapters and views set up here and would throw if those were unset.
        setupHotViews()
        setupListener()
        setupContentView()
        mPresenter.getHistoryList()
        mPresenter.getProductHotList()


    }

    private fun setupContentView() {
        listAdapter = ProductCateAdapter(R.layout.layout_item_product)
        refreshLayoutHelper = RefreshLayoutHelper(this, findViewById<SuperRecyclerView>(R.id.superRecyclerView).refreshView, findViewById<SuperRecyclerView>(R.id.superRecyclerView))
        findViewById<SuperRecyclerView>(R.id.superRecyclerView).setOnRefreshListener(this)
        findViewById<SuperRecyclerView>(R.id.superRecyclerView).setOnLoadMoreListener(this)
        findViewById<SuperRecyclerView>(R.id.superRecyclerView).setAdapter(listAdapter)
        findViewById<SuperRecyclerView>(R.id.superRecyclerView).setEmpty(R.layout.home_layout_product_search_empty)
        findViewById<SuperRecyclerView>(R.id.superRecyclerView).setOnEmptyInflateListener(object : LoadingLayout.OnInflateListener {
            override fun onInflate(view: View) {
                // The submit handler reads the phone field and the keyword box when it is tapped,
                // so it sends whatever the box holds at that moment.
                val etPhone = view.findViewById<EditText>(R.id.edit_phone)
                view.findViewById<View>(R.id.txt_submit).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val phone = etPhone.text.toString().trim()
                        val keyword = findViewById<ClearEditText>(R.id.edit_keyword).text.toString().trim()

                        mPresenter.setProductSearchResult(phone, keyword)
                    }
                })
                // Fills the phone field with the stored phone and puts the cursor after its last
                // character; an 11-character number gives setSelection(11).
                val instance = UserModuleService.getInstance()
                val phone = instance.phone
                etPhone.setText(phone)
                etPhone.setSelection(phone.length)
            }
        })
    }

    private fun setupListener() {
        //搜索监听
        findViewById<TextView>(R.id.txt_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<RecyclerView>(R.id.rv_hot).visibility = View.GONE
                // The keyword is stored before autoRefresh, so the refresh that reaches onRefresh
                // and mPresenter.refresh uses it; false marks a typed search, while a tapped term
                // sends true.
                mPresenter.setKeyword(false, findViewById<ClearEditText>(R.id.edit_keyword).text.toString().trim())
                findViewById<SuperRecyclerView>(R.id.superRecyclerView).autoRefresh()
                KeyboardUtils.hideSoftInput(this@ProductSearchActivity)
            }
        })
        //取消搜索
        findViewById<TextView>(R.id.txt_search_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only hides the panel; the typed keyword and any shown results stay.
                findViewById<RecyclerView>(R.id.rv_hot).visibility = View.GONE
            }
        })
        //搜索栏焦点和内容监听
        findViewById<ClearEditText>(R.id.edit_keyword).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                // Losing focus does not hide the panel; only search, cancel or tapping a term hide
                // it.
                if (hasFocus) {
                    findViewById<RecyclerView>(R.id.rv_hot).visibility = View.VISIBLE
                }
            }
        }

        findViewById<ClearEditText>(R.id.edit_keyword).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Null or empty text shows cancel in place of search. Text made only of spaces
                // counts as non-empty, so search appears but would send an empty keyword after
                // trim().
                if (TextUtils.isEmpty(s)) {
                    findViewById<TextView>(R.id.txt_search).visibility = View.GONE
                    findViewById<TextView>(R.id.txt_search_cancel).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.txt_search).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.txt_search_cancel).visibility = View.GONE
                    // Any typing opens the panel again, even after a search has hidden it.
                    findViewById<RecyclerView>(R.id.rv_hot).visibility = View.VISIBLE
                }
            }
        })
    }

    private fun setupHotViews() {
        hotListAdapter = ProductHotListAdapter(R.layout.home_layout_item_produce_hot)
        findViewById<RecyclerView>(R.id.rv_hot).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_hot).adapter = hotListAdapter
        // The same layout is inflated twice with no parent, giving two separate views, one for the
        // history header and one for the popular footer.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_item_product_search_hot, null, false)
        headerAdapter = ProductHotItemAdapter(R.layout.home_item_product_hot_search)
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_item_product_search_hot, null, false)
        footerAdapter = ProductHotItemAdapter(R.layout.home_item_product_hot_search)

        setupHeaderFooterView(true, headerView, headerAdapter)
        setupHeaderFooterView(false, footerView, footerAdapter)
    }

    private fun setupHeaderFooterView(isHeader: Boolean, view: View, adapter: ProductHotItemAdapter) {
        // The first title is for the history header and the second is for the popular footer.
        val title = if (isHeader) "历史搜索" else "热门搜索"
        view.findViewById<TextView>(R.id.txt_title).text = title

        //删除
        val txtClear = view.findViewById<TextView>(R.id.txt_clear)
        // Only the history section shows the clear action.
        txtClear.visibility = if (isHeader) View.VISIBLE else View.GONE
        txtClear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clearHistory()
            }
        })

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        // A wrapping flexbox lets terms flow onto new lines; with STRETCH, items on one line share
        // that line's height.
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//是否换行
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        recyclerView.layoutManager = flexboxLayoutManager
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The cast holds because both sections are filled with ProductHostInfo.Item lists
                // in onHistoryList and onHotSuccessed.
                val item = adapter?.getItem(position) as ProductHostInfo.Item

                // setText fires the TextWatcher, and non-empty text makes rv_hot visible again.
                findViewById<ClearEditText>(R.id.edit_keyword).setText(item.name)
                findViewById<ClearEditText>(R.id.edit_keyword).setSelection(item.name.length)

                mPresenter.setKeyword(true, item.name)

                // This runs after setText on purpose, because the watcher just made the panel
                // visible and it has to be hidden again here.
                findViewById<RecyclerView>(R.id.rv_hot).visibility = View.GONE
                findViewById<SuperRecyclerView>(R.id.superRecyclerView).autoRefresh()
            }
        })
    }

    private fun clearHistory() {
        //删除记录
        val dialog = CustomMaterialDialog(this)
        dialog.title("删除")
                .content("您确定要删除您的历史搜索记录吗？")
                .btnText("取消", "确定")
        // The listeners follow the order of the button texts, so the first one only dismisses and
        // the second one clears.
        dialog.setOnBtnClickL(object : OnBtnClickL {
                    override fun onBtnClick() {
                        dialog.dismiss()
                    }
                }, object : OnBtnClickL {
                    override fun onBtnClick() {
                        dialog.dismiss()
                        // The shown history is emptied at once without waiting for the presenter's
                        // clear.
                        headerAdapter.setNewData(null)
                        mPresenter.clearHistory()
                        // The header is taken off the hot list, so a later onHistoryList adds it
                        // back.
                        hotListAdapter.removeHeaderView(headerView)
                        isHeaderViewAdded = false
                    }
                })
        dialog.show()
    }

    /**
     * A null list is passed straight to setNewData.
     */
    override fun onHotSuccessed(list: MutableList<ProductHostInfo.Item>?) {
        footerAdapter.setNewData(list)
        // Makes the panel visible even if a search has already hidden it.
        findViewById<RecyclerView>(R.id.rv_hot).visibility = View.VISIBLE
        if (!isFooterViewAdded) {
            isFooterViewAdded = true
            hotListAdapter.addFooterView(footerView)
        }
    }

    override fun onHistoryList(itemList: MutableList<ProductHostInfo.Item>?) {
        // The header is attached even when itemList is empty or null, so the history title and
        // clear action can appear with no terms under them.
        if (!isHeaderViewAdded) {
            isHeaderViewAdded = true
            hotListAdapter.addHeaderView(headerView)
        }
        // Data is set after the header is attached, and it replaces whatever was in headerAdapter
        // before.
        headerAdapter.setNewData(itemList)
    }

    override fun onLoadMore() {
        // Paging state and the keyword are kept by the presenter, which replies through
        // onLoadMoreSuccessed.
        mPresenter.loadMore()
    }

    override fun onRefresh() {
        // Reached from autoRefresh after a search or a tapped term, and from the list's own
        // refresh; the presenter replies through onRefreshSuccessed.
        mPresenter.refresh()
    }

    override fun onRefreshSuccessed(dataList: MutableList<ProductCateInfo.Item>?, isMore: Boolean) {
        // The presenter's page and isMore flag are passed to the list unchanged.
        findViewById<SuperRecyclerView>(R.id.superRecyclerView).setRefresh(dataList, isMore)
    }

    override fun onLoadMoreSuccessed(dataList: MutableList<ProductCateInfo.Item>?, isMore: Boolean) {
        // Load-more pages go through setLoadMore rather than setRefresh, with isMore again passed
        // through unchanged.
        findViewById<SuperRecyclerView>(R.id.superRecyclerView).setLoadMore(dataList, isMore)
    }
}
