/*
 * Activity screen for starting a commission payment on one order product: it shows the product,
 * takes amount, price and rate inputs, and hands calculation and submission to a
 * PostCommissionPresenter. The View side of PostCommissionContract is made of the getters, which
 * return the current inputs, product id and selected price unit. The callbacks render the
 * calculated commission and open the unit picker. launch puts the product and order id into the
 * intent extras, and onCreate reads them back before any listener can use them.
 */
package com.bradatra.bradatra.order.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.emuns.EGoodsAttrUnitType
import com.bradatra.bradatra.base.entities.ProductUnitInfo
import com.bradatra.bradatra.base.helper.SingleOptionsPickerHelper
import com.bradatra.bradatra.base.helper.UnitSingleOptionsPickerHelper
import com.bradatra.bradatra.base.utils.PriceSpannBuildUtil
import com.bradatra.bradatra.common.widget.DimensionRatioImageView
import com.bradatra.bradatra.common.widget.MoneyTextWatcher
import com.bradatra.bradatra.order.R
import com.bradatra.bradatra.order.contracts.PostCommissionContract
import com.bradatra.bradatra.order.entites.OrderDetailsInfo
import com.bradatra.bradatra.order.entites.ProductCommission
import com.bradatra.bradatra.order.presenters.PostCommissionPresenter
import java.io.Serializable

class OrderPostCommissionActivity : BaseHstActivity<PostCommissionContract.Presenter>(), PostCommissionContract.View {
    /**
     * Shows the product total and the commission with a yuan sign prefixed to the raw values.
     */
    override fun onCalculateSuccessed(productCommission: ProductCommission) {
        this.findViewById<TextView>(R.id.txt_total_price).text = "¥" + productCommission.productMoney
        this.findViewById<TextView>(R.id.txt_commission_price).text = "¥" + productCommission.earnestMoney

        // Builds the bottom total as the label followed by a 10sp red "¥" and the red amount; the
        // total shown is earnestMoney, not productMoney.
        val appendSpannable = SpanUtils().append("合计：")
                .append("¥").setFontSize(resources.getDimensionPixelSize(R.dimen.text_size_10sp)).setForegroundColor(Color.parseColor("#ff0505"))
                .append("" + productCommission.earnestMoney).setForegroundColor(Color.parseColor("#ff0505"))
                .create()
        this.findViewById<TextView>(R.id.txt_total_all_price).text = appendSpannable
    }

    /**
     * Returns the trimmed raw text without parsing; an untouched field yields an empty string.
     */
    override fun getAmount(): String {
        return this.findViewById<EditText>(R.id.edit_amount).text.toString().trim()
    }

    override fun getPrice(): String {
        return this.findViewById<EditText>(R.id.edit_price).text.toString().trim()
    }

    override fun getRate(): String {
        return findViewById<EditText>(R.id.edit_rate).text.toString().trim()
    }

    override fun setupPresenter(): PostCommissionContract.Presenter = PostCommissionPresenter(this)

    override fun getContentLayoutId(): Int = R.layout.activity_order_post_commission
    /**
     * Created in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var unitSingleOptionsPickerHelper: SingleOptionsPickerHelper<ProductUnitInfo.Item>

    companion object {

        private const val EXTRA_PRODUCT = "EXTRA_PRODUCT"
        private const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"
        // The product is written as a Serializable extra and the order id as an Int extra, under
        // keys that onCreate reads back.
        fun launch(context: Context, product: OrderDetailsInfo.ProductEntity?, orderId: Int) {
            val intent = Intent(context, OrderPostCommissionActivity::class.java)
            intent.putExtra(EXTRA_PRODUCT, product as Serializable)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }

    private var product: OrderDetailsInfo.ProductEntity? = null
    private var orderId: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "发起佣金支付"
        unitSingleOptionsPickerHelper = UnitSingleOptionsPickerHelper(this)
        // The extra is cast to a non-null ProductEntity, so this screen is meant to be started
        // through launch with a product.
        product = intent.getSerializableExtra(EXTRA_PRODUCT) as OrderDetailsInfo.ProductEntity
        // Falls back to 0 when the order id extra is absent.
        orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0)
        this.findViewById<TextView>(R.id.txt_title).text = product?.title
        this.findViewById<TextView>(R.id.txt_price).text = PriceSpannBuildUtil.create(this, "" + product?.price + "/" + product?.unitName)
        Glide.with(this).load(product?.image).into(findViewById<DimensionRatioImageView>(R.id.img_goods_img))
        findViewById<TextView>(R.id.btn_calculate_commission).setOnClickListener {
            mPresenter.calculateCommission()
        }
        findViewById<TextView>(R.id.txt_ok).setOnClickListener {
            mPresenter.postFlowBaozhengjinAdd(orderId, product!!.id.toString())
        }
        // Hides the keyboard before the units load; the picker itself opens only when
        // onGetUnitSuccessed is called.
        findViewById<TextView>(R.id.txt_price_type).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            mPresenter.loadUnit(EGoodsAttrUnitType.PRICE)
        }

        // Each input field gets its own MoneyTextWatcher bound to that same EditText.
        findViewById<EditText>(R.id.edit_rate).addTextChangedListener(MoneyTextWatcher(findViewById<EditText>(R.id.edit_rate)))
        findViewById<EditText>(R.id.edit_amount).addTextChangedListener(MoneyTextWatcher(findViewById<EditText>(R.id.edit_amount)))
        findViewById<EditText>(R.id.edit_price).addTextChangedListener(MoneyTextWatcher(findViewById<EditText>(R.id.edit_price)))

    }

    /**
     * Returns 0 while no product is held.
     */
    override fun getProductId(): Int {
        if (product == null) return 0
        return product!!.id
    }

    override fun onGetUnitSuccessed(type: EGoodsAttrUnitType?, resultList: List<ProductUnitInfo.Item>?) {
        // The unit type argument is not used; the picker anchors to the price-type view with
        // whatever list arrives.
        unitSingleOptionsPickerHelper.show(findViewById<TextView>(R.id.txt_price_type), resultList)
    }

    /**
     * The chosen unit is read from the tag of the price-type view; null when no tag has been set
     * there.
     */
    override fun getPriceUnit(): String? {
        if (findViewById<TextView>(R.id.txt_price_type).tag == null) return null
       return  findViewById<TextView>(R.id.txt_price_type).tag.toString();
    }
}
