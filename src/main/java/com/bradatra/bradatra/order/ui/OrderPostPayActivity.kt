/*
 * Lets the user enter a unit price and a quantity for one product of an order, shows the running
 * total, and asks the presenter to pay. launch puts the product and order id into the Intent, and
 * onCreate reads them back, fills the product header and wires the inputs. Every edit of either
 * field calls calculateTotalPrice, which hands the formatted total to the presenter and shows it
 * in both total labels. The presenter reads the entered values back through getUnitPrice,
 * getProduceNum and getPriceUnit. Tapping the price-type label makes the presenter load units, and
 * they come back in onGetUnitSuccessed to fill a picker.
 */
package com.bradatra.bradatra.order.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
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
import com.bradatra.bradatra.common.widget.ClearEditText
import com.bradatra.bradatra.common.widget.DimensionRatioImageView
import com.bradatra.bradatra.common.widget.MoneyTextWatcher
import com.bradatra.bradatra.order.R
import com.bradatra.bradatra.order.contracts.OrderPostPayContract
import com.bradatra.bradatra.order.entites.OrderDetailsInfo
import com.bradatra.bradatra.order.presenters.OrderPostPayPresenter
import java.io.Serializable
import java.math.RoundingMode
import java.text.DecimalFormat

class OrderPostPayActivity : BaseHstActivity<OrderPostPayContract.Presenter>(), OrderPostPayContract.View {
    /**
     * Stays 0 when the Intent carries no order id, because getIntExtra falls back to 0.
     */
    private var orderId: Int = 0
    private var product: OrderDetailsInfo.ProductEntity? = null
    private var totalAllPriceBulder: SpanUtils? = null
    private lateinit var unitSingleOptionsPickerHelper: SingleOptionsPickerHelper<ProductUnitInfo.Item>
    /**
     * Formats with two decimals; calculateTotalPrice sets its rounding to DOWN before each use, so
     * extra digits are cut off rather than rounded.
     */
    val mDecimalFormat = DecimalFormat("0.00")


    companion object {
        private const val EXTRA_PRODUCT = "EXTRA_PRODUCT"
        private const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"

        // The product goes in as a Serializable extra and the id as an int, under the same keys
        // that onCreate reads back.
        fun launch(context: Context, product: OrderDetailsInfo.ProductEntity?, orderId: Int) {
            var intent = Intent(context, OrderPostPayActivity::class.java)
            intent.putExtra(EXTRA_PRODUCT, product as Serializable)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }

    /**
     * Reports the label's tag as text, not its visible text, and returns null while no tag has
     * been set.
     */
    override fun getPriceUnit(): String? {
        if (findViewById<TextView>(R.id.txt_price_type).tag == null) {
            return null
        } else {
            return findViewById<TextView>(R.id.txt_price_type).tag.toString()
        }

    }

    /**
     * Trimmed, so a value typed with spaces around it still parses in calculateTotalPrice.
     */
    override fun getUnitPrice(): String {
        return findViewById<ClearEditText>(R.id.edit_price).text.toString().trim()
    }

    override fun getProduceNum(): String {
        return findViewById<ClearEditText>(R.id.edit_amount).text.toString().trim()
    }

    override fun setupPresenter(): OrderPostPayContract.Presenter {
        return OrderPostPayPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.order_activity_post_pay
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "发起货款支付"
        unitSingleOptionsPickerHelper = UnitSingleOptionsPickerHelper(this)
        // Read back under the keys that launch wrote.
        product = intent.getSerializableExtra(EXTRA_PRODUCT) as OrderDetailsInfo.ProductEntity
        orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0)
        //过滤输入
        findViewById<ClearEditText>(R.id.edit_price)
                .addTextChangedListener(MoneyTextWatcher(findViewById(R.id.edit_price)))
        // The quantity field gets the same money input filter as the price field above.
        findViewById<ClearEditText>(R.id.edit_amount)
                .addTextChangedListener(MoneyTextWatcher(findViewById(R.id.edit_amount)))
        findViewById<TextView>(R.id.txt_title).text = product?.title
        findViewById<TextView>(R.id.txt_price)
                .text = PriceSpannBuildUtil.create(this, "${product?.price}/${product?.unitName}")
        Glide.with(this).load(product?.image).into(findViewById<DimensionRatioImageView>(R.id.img_goods_img))
        findViewById<ClearEditText>(R.id.edit_price).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The new price text is paired with the current quantity, so the total follows
            // whichever field changed.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                calculateTotalPrice(text.toString(), getProduceNum())
            }
        })
        findViewById<ClearEditText>(R.id.edit_amount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                // The mirror of the price watcher: the new quantity is paired with the current
                // price.
                calculateTotalPrice(getUnitPrice(), text.toString())
            }
        })
        findViewById<TextView>(R.id.txt_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Only the order id and the product's unit as a string are passed here; the
                // presenter reads price and quantity through the View getters and gets the total
                // from setTotalPrice.
                mPresenter.pay(orderId, "" + product!!.unit)

            }
        })

        findViewById<TextView>(R.id.txt_price_type).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Hides the keyboard first so it doesn't cover the picker that follows.
                KeyboardUtils.hideSoftInput(this@OrderPostPayActivity)
                // The loaded units arrive in onGetUnitSuccessed.
                mPresenter.loadUnit(EGoodsAttrUnitType.PRICE)
            }

        })
    }

    /**
     * Does nothing until both fields hold a number, so the total keeps its last value; a lone "."
     * just typed is none yet (the money watcher makes it "0." right after).
     */
    private fun calculateTotalPrice(unitPrice: String?, num: String?) {
        if (unitPrice.isNullOrEmpty()) {
            return
        }
        if (num.isNullOrEmpty()) {
            return
        }
        // Text that is not a number, such as "-", also returns here and leaves the shown total
        // unchanged.
        val mUnitPrice = unitPrice.toDoubleOrNull() ?: return
        val mNum = num.toDoubleOrNull() ?: return

        // Multiplied as decimals, as the doubles are inexact: 4.35 × 100 gives 435 and not 434.999….
        val mTotalPrice = java.math.BigDecimal.valueOf(mNum).multiply(java.math.BigDecimal.valueOf(mUnitPrice))
        // Truncates the total, for example 3.333 × 3 = 9.999, which shows as "9.99" and not
        // "10.00".
        mDecimalFormat.setRoundingMode(RoundingMode.DOWN)
        val format = mDecimalFormat.format(mTotalPrice)
        // The presenter gets the same truncated string that the labels show.
        mPresenter.setTotalPrice("" + format)

        findViewById<TextView>(R.id.txt_total_price).text = PriceSpannBuildUtil.create(this, "" + format)
        // Both total labels always show the same value.
        findViewById<TextView>(R.id.txt_total_all_price).text = PriceSpannBuildUtil.create(this, "" + format)
    }

    override fun onGetUnitSuccessed(type: EGoodsAttrUnitType?, resultList: MutableList<ProductUnitInfo.Item>?) {
        // Anchors the picker on the price-type label and fills it with the loaded list, which may
        // be null.
        unitSingleOptionsPickerHelper.show(findViewById(R.id.txt_price_type), resultList)
    }
}
