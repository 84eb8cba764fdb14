/*
 * Shows one order's details: a header with the product, the order title and a horizontal row of
 * progress nodes, above a refreshable list of schedule entries. Refreshing, whether by pull, at
 * creation or on a matching socket message, asks the presenter's loadDetails for the order, and
 * the contract's view callbacks fill the two adapters and the header views. User actions arrive as
 * Otto bus events, which the activity forwards to the presenter or to other screens, or answers
 * with a bottom time picker. The activity is registered on the bus from onCreate until onDestroy.
 */
package com.bradatra.bradatra.order.ui

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.flyco.dialog.listener.OnBtnClickL
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.base.CustomMaterialDialog
import com.bradatra.bradatra.base.event.SocketRefreshOrderEvent
import com.bradatra.bradatra.base.helper.RefreshLayoutHelper
import com.bradatra.bradatra.base.utils.ImageOptionsFactory
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.common.image.ImageLoder
import com.bradatra.bradatra.common.widget.refresh.OnRefreshListener
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView
import com.bradatra.bradatra.order.R
import com.bradatra.bradatra.order.adapter.OrderMultiListAdapter
import com.bradatra.bradatra.order.adapter.OrderNodesAdapter
import com.bradatra.bradatra.order.contracts.OrderDetailsContract
import com.bradatra.bradatra.order.contracts.OrderDetailsPresenter
import com.bradatra.bradatra.order.entites.NodeInfoEntity
import com.bradatra.bradatra.order.entites.OrderDetailsInfo
import com.bradatra.bradatra.order.entites.OrderNodesInfo
import com.bradatra.bradatra.order.entites.ScheduleDataEntity
import com.bradatra.bradatra.order.event.DetailsActionEvent
import com.bradatra.bradatra.order.event.DetailsFuyanActionEvent
import com.bradatra.bradatra.order.event.DetailsUpdateAppontTimeEvent
import com.bradatra.bradatra.order.event.OrderDetailsTimeEvent
import com.bradatra.bradatra.order.event.PostBaozhengjinAddEvent
import com.lib.router.navigation.RouterOrderSalesman
import com.lib.router.navigation.RouterProduct
import com.squareup.otto.Subscribe
import kotlinx.android.synthetic.main.order_activity_order_manager.*

import java.text.SimpleDateFormat

import kotlin.jvm.JvmField

/**
 * 订单详情
 */
@Route(path = "/orderSalesman/detail")
class OrderDetailsActivity : BaseHstActivity<OrderDetailsContract.Presenter>(), OnRefreshListener, OrderDetailsContract.View {

    /**
     * Starts at -1; the ARouter injection in onCreate replaces it with the "orderId" extra when
     * one is present.
     */
    @JvmField
    @Autowired
    var orderId = -1

    override fun setupPresenter(): OrderDetailsContract.Presenter {
        return OrderDetailsPresenter(this)
    }

    /**
     * Built with orderId in onCreate; it also owns the header view in which the product and order
     * callbacks look up their views by id.
     */
    private var orderListAdapter: OrderMultiListAdapter? = null

    /**
     * Drives the horizontal node row inside the header; created in setupOrderNodes.
     */
    private var orderNodesAdapter: OrderNodesAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("订单详情")
        // Must run before the adapter below is built, because OrderMultiListAdapter takes orderId
        // and would otherwise get -1.
        ARouter.getInstance().inject(this)
        // Enables the @Subscribe handlers below; paired with the unregister call in onDestroy.
        BusProvider.getInstance().register(this)

        orderListAdapter = OrderMultiListAdapter(orderId)
        // Needs orderListAdapter to exist already, because it adds the header to it.
        setupOrderNodes()

        RefreshLayoutHelper(this, superRecyclerView.refreshView, superRecyclerView).removeItemDecoration()

        superRecyclerView.setOnRefreshListener(this)
        superRecyclerView.adapter = orderListAdapter
        superRecyclerView.autoRefresh()
    }

    private fun setupOrderNodes() {
        val view = layoutInflater.inflate(R.layout.order_layout_manager_header, null, false);
        orderListAdapter?.addHeaderView(view)
        with(view) {
            findViewById<RecyclerView>(R.id.rv_order_node).apply {
                layoutManager = LinearLayoutManager(this@OrderDetailsActivity, LinearLayoutManager.HORIZONTAL, false)
                orderNodesAdapter = OrderNodesAdapter(this@OrderDetailsActivity, R.layout.order_layout_order_node_item)
                adapter = orderNodesAdapter
            }
            // Tapping the product block opens the product detail only after onProductSuccessed has
            // stored a product; before that the tap does nothing.
            findViewById<View>(R.id.group_product_info).setOnClickListener {
                product?.let {
                    RouterProduct.productDetail(it.id, 3)
                }
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.order_activity_order_manager
    }

    /**
     * Pull-to-refresh handler; reloads everything for the same orderId.
     */
    override fun onRefresh() {
        mPresenter.loadDetails(orderId)
    }


    override fun onScheduleGroupSuccessed(list: MutableList<OrderNodesInfo>) {
        orderNodesAdapter?.setNewData(list)
    }


    override fun onScheduleDataSuccessed(list: MutableList<ScheduleDataEntity>) {
        orderListAdapter?.setNewData(list)
        // The refresh indicator is finished only here, so it stops when the schedule list arrives,
        // not when the nodes or the header data do.
        superRecyclerView?.finishRefresh()
    }

    /**
     * Null until the first product callback; read by the header click and passed to the commission
     * and pay screens, which get null if they open before then.
     */
    private var product: OrderDetailsInfo.ProductEntity? = null
    /**
     * A null product leaves both the header and the stored product unchanged.
     */
    override fun onProductSuccessed(data: OrderDetailsInfo.ProductEntity?) {
        data?.let {
            product = it

            mPresenter.setProductId(data.id)

            val headerLayout = orderListAdapter?.headerLayout
            val imgGoodImg = headerLayout?.findViewById<ImageView>(R.id.img_goods_img)
            val imgNextPageFlag = headerLayout?.findViewById<ImageView>(R.id.img_next_page_flag)
            val txtTitle = headerLayout?.findViewById<TextView>(R.id.txt_title)
            val txtPrice = headerLayout?.findViewById<TextView>(R.id.txt_price)

            ImageLoder.getInstance().loadImage(imgGoodImg, data.image, ImageOptionsFactory.getImageImageOptions())
            imgNextPageFlag?.visibility = View.VISIBLE
            txtTitle?.text = data.title
            // Price and unit are joined before styling, e.g. price 12.5 and unit "kg" give
            // "12.5/kg".
            txtPrice?.text = PriceSpannBuildUtil.create(this, "${data.price}/${data.unitName}")
        }

    }

    override fun onOrderInfoSuccessed(data: OrderDetailsInfo.OrderEntity?) {
        data?.let {
            val headerLayout = orderListAdapter?.headerLayout
            val txtOrderTitle = headerLayout?.findViewById<TextView>(R.id.txt_order_title)
            val txtOrderId = headerLayout?.findViewById<TextView>(R.id.txt_order_id)
            txtOrderTitle?.text = data.title
            // The id follows the order-number label, e.g. id 1024 shows as 订单号：1024.
            txtOrderId?.text = "订单号：${data.id}"
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    /**
     * Builds a picker that always shows year, month and day, shows hour and minute only when
     * isShowHour is true and never shows seconds, running as a dialog pinned to the bottom edge at
     * full width with a slide animation.
     */
    private fun createTimeDialog(isShowHour: Boolean, buildPicker: TimePickerBuilder): TimePickerView {
        val pvTime = buildPicker.setType(booleanArrayOf(true, true, true, isShowHour, isShowHour, false))
                .isDialog(true).build()
        val mDialog = pvTime?.dialog
        // If the picker has no dialog, the layout and window changes are skipped and it is
        // returned as built.
        if (mDialog != null) {

            // Full width and content height, anchored to the bottom of the dialog container.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)

            params.leftMargin = 0
            params.rightMargin = 0
            pvTime?.dialogContainerLayout?.layoutParams = params

            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            }
        }
        return pvTime
    }

    /**
     * Maps the event's action code to a presenter call or to another screen; codes not listed here
     * do nothing beyond hiding the keyboard.
     */
    @Subscribe
    fun onDetailsActionEvent(event: DetailsActionEvent) {
        KeyboardUtils.hideSoftInput(this)

        if (event.action == DetailsActionEvent.ACTION_AFFIRM_CHECK_PRODUCT) {
            mPresenter.flowYanhuoV1(orderId, event.nodeInfo, event.remark)

        } else if (event.action == DetailsActionEvent.ACTION_POST_ADD_COMMISSION) {
            // product may still be null here if the product callback has not arrived yet.
            OrderPostCommissionActivity.launch(this, product, this.orderId)

        } else if (event.action == DetailsActionEvent.ACTION_POST_COMMIT_COMMISSION) {
            mPresenter.flowCommitComission(orderId, event.nodeInfo, event.remark)

        } else if (event.action == DetailsActionEvent.ACTION_OK_CHECK_PRODUCT) {
            //通过货品
            mPresenter.okCheckProduct(this.orderId, event.nodeInfo.id, event.remark)
        } else if (event.action == DetailsActionEvent.ACTION_POST_PAY) {
            //成交 获取尾款
            OrderPostPayActivity.launch(this, product, this.orderId)
        } else if (event.action == DetailsActionEvent.ACTION_OK_COMMIT_PAY) {
            //提交尾款
            mPresenter.commitPay(orderId, event.nodeInfo, event.remark)
        }

    }

    @Subscribe
    fun onPostBaozhengjinAddEvent(event: PostBaozhengjinAddEvent) {
        KeyboardUtils.hideSoftInput(this)
        // Hands the event's details object to the presenter as is.
        mPresenter.converOrderDetails(event.orderDetailsInfo)
    }

    @Subscribe
    fun onDetailsFuyanActionEvent(event: DetailsFuyanActionEvent) {
        KeyboardUtils.hideSoftInput(this)
        // Forwards the order, the node id and the chosen time and address to the presenter.
        mPresenter.precontractCheckProduct(this.orderId, event.nodeInfo.id, event.time, event.address)
    }

    @Subscribe
    fun onOrderDetailsTimeEvent(event: OrderDetailsTimeEvent) {
        // The picked date and hour-minute are written straight into the event's text view in
        // TimeUtils' default format, with no confirmation step.
        val pickerView = createTimeDialog(true, TimePickerBuilder(this@OrderDetailsActivity) { date, _ ->
            event.textView.text = TimeUtils.date2String(date)
        })

        pickerView.show(event.textView)
    }

    /**
     * Passes the new time for that node to the list adapter instead of reloading the whole order.
     */
    override fun updateAppointTimeSuccessed(nodeInfo: NodeInfoEntity?, timeInMillis: Long) {
        orderListAdapter?.updateAppointTime(nodeInfo, timeInMillis)
    }

    @Subscribe
    fun onDetailsUpdateAppontTimeEvent(event: DetailsUpdateAppontTimeEvent) {
        // Works in two steps: picking a time only opens a confirmation dialog, and only its
        // confirm button sends updateAppointTime with the chosen date in epoch milliseconds;
        // cancel just closes the dialog.
        val pickerView = createTimeDialog(true, TimePickerBuilder(this@OrderDetailsActivity) { date, _ ->

            val formatDate = TimeUtils.date2String(date, SimpleDateFormat("MM-dd:HH:mm"))

            val dialog = CustomMaterialDialog(this@OrderDetailsActivity)
            dialog.title("")
            // The prompt shows the chosen time as month-day followed by hour and minute.
            dialog.content("确定修改预约时间到：$formatDate" + "吗")
            dialog.btnText("取消", "确定")
            dialog.setOnBtnClickL(OnBtnClickL { dialog.dismiss() }, OnBtnClickL {
                dialog.dismiss()
                mPresenter.updateAppointTime(orderId, event.nodeInfo, date.time)
            })
            dialog.show()
        })
        pickerView.show()
    }

    @Subscribe
    fun onSocketRefreshOrderEvent(event: SocketRefreshOrderEvent) {
        val socketMsgInfo = event.socketMsgInfo
        // Reloads only when the message is flagged isFs and carries a mate id which, converted to
        // int, equals this screen's orderId; every other message is ignored.
        if (socketMsgInfo.isFs && socketMsgInfo.mate != null && socketMsgInfo.mate.id != null && orderId == socketMsgInfo.mate.id.toInt()) {
            mPresenter.loadDetails(orderId)
        }
    }

    override fun onBackPressed() {
        // When this activity is the task's root, it is closed through ViewManager instead of the
        // default back handling.
        if (isTaskRoot) {
            ViewManager.getInstance().finishActivity(this)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"

        /**
         * The context is not used; the screen is opened through the router's orderDetail call with
         * the given id.
         */
        fun launch(context: Context, orderId: Int) {
            RouterOrderSalesman.orderDetail(orderId)
        }
    }
}
