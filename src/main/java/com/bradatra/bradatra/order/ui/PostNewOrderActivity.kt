/*
 * Builds the screen where a new reservation is entered. The presenter from setupPresenter reads
 * the product id, remark, mobile, reservation time and address back through the getters when
 * submit calls postNewOrder. Product data arrives as router extras, and ARouter.inject copies it
 * into the @Autowired fields. setupDatas then swaps the choose-goods button for a product card.
 * Both of those views open product selection through RouterProduct, and a later intent is handled
 * in onNewIntent. The reservation time lives only as the text of its TextView, filled by a bottom
 * time picker.
 */
package com.bradatra.bradatra.order.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.utils.ImageOptionsFactory
import com.bradatra.bradatra.common.base.Log
import com.bradatra.bradatra.common.image.ImageLoder
import com.bradatra.bradatra.common.widget.DimensionRatioImageView
import com.bradatra.bradatra.order.R
import com.bradatra.bradatra.order.contracts.PostNewOrderContract
import com.bradatra.bradatra.order.presenters.PostNewOrderPresenter
import com.lib.router.navigation.RouterProduct
import java.util.Date
import kotlin.jvm.JvmField

@Route(path = "/orderSalesman/create")
class PostNewOrderActivity : BaseHstActivity<PostNewOrderContract.Presenter>(),
                             PostNewOrderContract.View {

  override fun getContentLayoutId(): Int {
    return R.layout.order_activity_edit_order
  }

  override fun getRemark(): String {
    val editRemark = findViewById<EditText>(R.id.edit_remark)
    return editRemark.text.toString()
        .trim()
  }

  /**
   * productId stays 0 while no product is chosen, so this then returns an empty id.
   */
  override fun getProduceId(): String {
    return if (productId == 0) "" else productId.toString()
  }

  /**
   * The ARouter injector assigns these from intent extras with the same key names, and a missing
   * extra keeps the current value.
   */
  @Autowired @JvmField var productId: Int = 0
  @Autowired @JvmField var productImage: String = ""
  @Autowired @JvmField var productTitle: String = ""
  @Autowired @JvmField var productPrice: String = ""

  override fun getUserMobile(): String {
    val editUserMobile = findViewById<EditText>(R.id.edit_user_mobile)
    return editUserMobile.text.toString()
        .trim()
  }

  /**
   * Returns the TextView text, which showTimeDialog sets to TimeUtils.date2String of the picked
   * date.
   */
  override fun getReservationTime(): String {
    val txtReservationTime = findViewById<TextView>(R.id.txt_reservation_time)
    return txtReservationTime.text.toString()
        .trim()
  }

  override fun getReservationAddresse(): String {
    val editReservationAddresse = findViewById<EditText>(R.id.edit_reservation_address)
    return editReservationAddresse.text.toString()
        .trim()
  }

  override fun setupPresenter(): PostNewOrderContract.Presenter {
    return PostNewOrderPresenter(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    title = "新增预约"
    // Injection must come after super.onCreate and before setupDatas, because setupDatas reads the
    // injected productTitle.
    ARouter.getInstance()
        .inject(this)
    setupDatas()
    // Submit only triggers the presenter, which pulls every form value back through the getters
    // above.
    findViewById<TextView>(R.id.btn_submit).setOnClickListener { v -> mPresenter.postNewOrder() }
    findViewById<TextView>(R.id.txt_reservation_time).setOnClickListener { v -> showTimeDialog() }
    findViewById<View>(R.id.layout_product_info).setOnClickListener { v ->
      RouterProduct.productSelected()
    }
    findViewById<TextView>(R.id.btn_choose_goods).setOnClickListener { v ->
      RouterProduct.productSelected()
    }
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    // setIntent must run before inject, because the injector reads getIntent(). Without it the old
    // extras would be injected again.
    setIntent(intent)
    ARouter.getInstance()
        .inject(this)
    setupDatas()
    Log.e("onNewIntent")
  }

  private fun setupDatas() {
    // An empty title leaves the layout untouched, so a product passed without a title is not shown
    // even when productId is nonzero.
    if (productTitle.isNullOrEmpty()) {
      return
    }
    val chooseGoods = findViewById<TextView>(R.id.btn_choose_goods)
    chooseGoods.visibility = View.GONE
    val layoutProductInfo = findViewById<View>(R.id.layout_product_info)
    layoutProductInfo.visibility = View.VISIBLE
    ImageLoder.getInstance()
        .loadImage(layoutProductInfo.findViewById<DimensionRatioImageView>(R.id.img_goods_img),
                   productImage,
                   ImageOptionsFactory.getImageImageOptions())
    (layoutProductInfo.findViewById<View>(R.id.txt_title) as TextView).text = productTitle
    (layoutProductInfo.findViewById<View>(R.id.txt_price) as TextView).text = productPrice
    layoutProductInfo.findViewById<View>(R.id.img_next_page_flag).visibility = View.VISIBLE
  }

  private fun showTimeDialog() {
    // The pickerview type flags are year, month, day, hour, minute and second, so this picker
    // shows everything except seconds.
    val pvTime = TimePickerBuilder(this,
                                   OnTimeSelectListener { date, v ->
                                     val time = TimeUtils.date2String(date)
                                     val txtReservationTime = findViewById<TextView>(R.id.txt_reservation_time)
                                     txtReservationTime.text = time
                                   }).setType(booleanArrayOf(true,
                                                             true,
                                                             true,
                                                             true,
                                                             true,
                                                             false))
        .isDialog(true)
        .build()
    val mDialog = pvTime?.dialog
    if (mDialog != null) {

      // Stretches the picker content across the full width with zero side margins, pinned to the
      // bottom of its container.
      val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            Gravity.BOTTOM)

      params.leftMargin = 0
      params.rightMargin = 0
      pvTime?.dialogContainerLayout?.layoutParams = params

      // The window can be null, so the slide animation and bottom gravity are applied only when
      // one exists.
      val dialogWindow = mDialog.window
      if (dialogWindow != null) {
        dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)// 修改动画样式
        dialogWindow.setGravity(Gravity.BOTTOM)// 改成Bottom,底部显示
      }
    }

    // The time TextView is passed as the picker's view, and the select listener receives it as v.
    pvTime.show(findViewById<TextView>(R.id.txt_reservation_time))
  }
}
