/*
 * Reopens an existing goods listing for editing. It reads a goods id from the launch intent, asks
 * the inherited presenter to load that listing, and in onEditGoodsInfoSuccessed copies each part
 * of the returned EditGoodsInfo into form widgets inherited from EditReleaseGoodsActivity.
 * Picker-style fields get the display name as text and the backing id, or a CountryInfo.Item, as
 * the view tag; cover image URLs also go to the presenter by slot index. The activity registers on
 * the Otto bus in onCreate and unregisters in onDestroy. Restored categories and categories posted
 * on the bus both pass through onCategoryChooseEvent.
 */
package com.bradatra.seafood.product.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.seafood.product.R
import com.bradatra.seafood.product.emuns.EPostOnlineType
import com.bradatra.seafood.product.entities.CountryInfo
import com.bradatra.seafood.product.entities.EditGoodsInfo
import com.bradatra.seafood.product.entities.ProductCateInfo
import com.bradatra.seafood.product.event.CategoryChooseEvent
import com.bradatra.seafood.product.view.TakeImageView
import com.squareup.otto.Subscribe

/**
 * Edit variant of the release form: the form layout, mPresenter and the category handling come
 * from the base activity, and this class only fills them from data that already exists.
 */
class UpdateGoodsReleaseActivity : EditReleaseGoodsActivity() {

    /**
     * Stays empty until onCreate copies the intent extra into it, and getGoodsId returns whatever
     * is held here.
     */
    var mGoodsID: String = ""

    companion object {

        /**
         * The same key is written by launch and read in onCreate, so changing it in one place only
         * would leave mGoodsID unset.
         */
        const val EXTRA_GOODS_ID = "EXTRA_GOODS_ID"

        /**
         * Starts this screen for one goods id; the id travels as a string extra, and the context
         * is used both to build and to start the intent.
         */
        fun launch(context: Context, goodsId: String) {
            val intent = Intent(context, UpdateGoodsReleaseActivity::class.java)
            intent.putExtra(EXTRA_GOODS_ID, goodsId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets the @Subscribe method receive CategoryChooseEvent posts while the
        // screen is alive; onDestroy undoes it.
        BusProvider.getInstance().register(this)
        // The id is assigned before the load request below, so getGoodsId already returns it while
        // that request is under way.
        mGoodsID = intent.getStringExtra(EXTRA_GOODS_ID)
        mPresenter.getEditGoodsInfo()


    }

    override fun getGoodsId(): String {
        return mGoodsID
    }

    /**
     * The progress dialog is dismissed first, even when goodsInfo is null. A null result then
     * leaves every widget as the layout left it.
     */
    override fun onEditGoodsInfoSuccessed(goodsInfo: EditGoodsInfo?) {
        dismissProgressDialog()
        if (goodsInfo != null) { // 分类

            // Most helpers below test their own field for null and skip it, so a partly filled
            // listing only overwrites the widgets that have data.
            setupCatrgory(goodsInfo)
            //商品名称
            findViewById<EditText>(R.id.edit_goods_name).setText(goodsInfo.title)
            //商品规则
            setupGoodsRule(goodsInfo)
            //起卖公斤数
            setupMinDeliver(goodsInfo)
            // 打包规则
            setupPackRule(goodsInfo)
            //原产地
            setupPlaceOrigin(goodsInfo)
            // 存储方式
            setupStoreType(goodsInfo)
            // 捕捞日期
            setupFishingDate(goodsInfo)
            //入港日期
            setupEntryProtDate(goodsInfo)
            // 保质期
            setupValidityTerm(goodsInfo)
            // 交易方式
            setupDealType(goodsInfo)
            //图片
            setupImages(goodsInfo)
            //  单价
            setupPrice(goodsInfo)
            //  库存
            setupStocks(goodsInfo)
            // 上架时间
            setupPostOnline(goodsInfo)
            // 商品描述
            setupGoodsDes(goodsInfo)
            // 图文描述
            setupGoodsTextImage(goodsInfo)
            // 捕捞方式
            setupFinhingWay(goodsInfo)
            // 标题标签
            setupTitleLabel(goodsInfo)
            //超低温冻品
            setupUltralowTemperature(goodsInfo)
            // 打包后保质期
            setupPackPriceValidity(goodsInfo)
            // 打包后单价
            setupPackPrice(goodsInfo)

            //经销商信息
            setupOwner(goodsInfo)

        }
    }

    /**
     * 经销商信息
     */
    private fun setupOwner(goodsInfo: EditGoodsInfo) {
        // The two radio buttons are always set as opposites from the single isOwner flag.
        findViewById<RadioButton>(R.id.rb_type_owner).isChecked = goodsInfo.isOwner
        findViewById<RadioButton>(R.id.rb_type_merchant).isChecked = !goodsInfo.isOwner

        var rbMerchant = findViewById<RadioButton>(R.id.rb_type_merchant)
        // The commission rate is restored only when the merchant button ends up checked, that is
        // when isOwner is false; owners keep whatever the field already shows.
        if (rbMerchant.isChecked) {
            findViewById<EditText>(R.id.edit_commission_rate).setText(goodsInfo.commissionRate)
        }
    }

    private fun setupPackPriceValidity(tempGoodsinfo: EditGoodsInfo) {
        if (tempGoodsinfo.packPriceValidity != null) {
            findViewById<TextView>(R.id.txt_result_expiry_date).setText(tempGoodsinfo.packPriceValidity)
        }
    }

    private fun setupUltralowTemperature(tempGoodsinfo: EditGoodsInfo) {
        if (tempGoodsinfo != null) {
            // Only the "yes" button is written, so a false value unchecks it without checking any
            // other button here.
            findViewById<RadioButton>(R.id.rb_ultralow_temperature_yes).isChecked = tempGoodsinfo.isUltralow
        }
    }

    private fun setupTitleLabel(tempGoodsinfo: EditGoodsInfo) {
        // Only the first label in the list is shown; any further entries are ignored.
        if (tempGoodsinfo.titleLabel != null && tempGoodsinfo.titleLabel.size > 0) {
            val entity = tempGoodsinfo.titleLabel[0]
            findViewById<TextView>(R.id.txt_title_label).text = entity.unitName
            // The tag keeps the unit id next to the displayed unit name, the same text-plus-tag
            // pattern the other unit pickers in this class use.
            findViewById<TextView>(R.id.txt_title_label).setTag(entity.unitId)
        }

    }

    private fun setupEntryProtDate(tempGoodsinfo: EditGoodsInfo) {
        val entryPortDate = tempGoodsinfo.entryPortDate
        // 入港日期
        if (entryPortDate != null) {
            findViewById<TextView>(R.id.txt_result_in_storage_date).setText(entryPortDate)
        }
    }

    private fun setupFinhingWay(tempGoodsinfo: EditGoodsInfo) {
        if (tempGoodsinfo.fishingWay != null) {
            findViewById<TextView>(R.id.txt_fishing_way).setText(tempGoodsinfo.fishingWay.unitName)
            findViewById<TextView>(R.id.txt_fishing_way).setTag(tempGoodsinfo.fishingWay.unitId)
        }
    }

    private fun setupGoodsTextImage(tempGoodsinfo: EditGoodsInfo) {
        if (tempGoodsinfo.detailImages != null) {
            // The rich-text detail images are handed to the inherited adapter only when that
            // adapter already exists; otherwise they are dropped.
            val productImageTextAdapter = imageTextAdapter
            if (productImageTextAdapter != null) {
                productImageTextAdapter.refresh(tempGoodsinfo.detailImages)
            }
        }
    }

    private fun setupGoodsDes(tempGoodsinfo: EditGoodsInfo) {
        if (tempGoodsinfo.content != null) {
            findViewById<EditText>(R.id.edit_goods_des).setText(tempGoodsinfo.content)
        }
    }

    private fun setupPostOnline(tempGoodsinfo: EditGoodsInfo) {
        if (tempGoodsinfo.helfTime != null) {
            // The raw flag is mapped through EPostOnlineType.prase, and only the two known types
            // change the buttons. Any other result leaves both buttons and the time text
            // untouched.
            val type = EPostOnlineType.prase(tempGoodsinfo.helfTime.flag)
            if (type == EPostOnlineType.FLAG_NOW_ONLINE) {
                findViewById<RadioButton>(R.id.rb_online_time_now).isChecked = true
                findViewById<RadioButton>(R.id.rb_online_time_futures).isChecked = false
            } else if (type == EPostOnlineType.FLAG_FUTURE_ONLINE) {
                findViewById<RadioButton>(R.id.rb_online_time_now).isChecked = false
                findViewById<RadioButton>(R.id.rb_online_time_futures).isChecked = true
                // A scheduled time is shown only for the future-online case; the "now" case leaves
                // the time text as it was.
                findViewById<TextView>(R.id.txt_post_online_time).text = tempGoodsinfo.helfTime.time
            }

        }
    }

    private fun setupStocks(tempGoodsinfo: EditGoodsInfo) {
        if (tempGoodsinfo.stocks != null) {
            // The stock quantity goes into the editable field, while its unit name and unit id go
            // to the separate unit view.
            findViewById<EditText>(R.id.edit_store_num).setText(tempGoodsinfo.stocks.value)
            findViewById<TextView>(R.id.txt_store_num).setText(tempGoodsinfo.stocks.unitName)
            findViewById<TextView>(R.id.txt_store_num).setTag(tempGoodsinfo.stocks.unitId)
        }

    }

    /**
     * 单价
     */
    private fun setupPrice(tempGoodsinfo: EditGoodsInfo) {
        if (tempGoodsinfo.price != null) {
            findViewById<EditText>(R.id.edit_price).setText(tempGoodsinfo.price)
        }
        // Price and price unit are checked separately, so a listing can restore one without the
        // other.
        if (tempGoodsinfo.priceUnit != null) {
            findViewById<TextView>(R.id.txt_price_type).setText(tempGoodsinfo.priceUnit.unitName)
            findViewById<TextView>(R.id.txt_price_type).tag = tempGoodsinfo.priceUnit.unitId
        }

    }

    private fun setupPackPrice(tempGoodsinfo: EditGoodsInfo) {
        if (tempGoodsinfo.packPrice != null) {
            // The packed price follows the same value/unit split as the stock and the minimum
            // delivery.
            findViewById<EditText>(R.id.edit_package_price).setText(tempGoodsinfo.packPrice.value)
            findViewById<TextView>(R.id.txt_package_price_type).setText(tempGoodsinfo.packPrice.unitName)
            findViewById<TextView>(R.id.txt_package_price_type).tag = tempGoodsinfo.packPrice.unitId
        }
    }

    private fun setupImages(tempGoodsinfo: EditGoodsInfo) {
        //主题图片
        if (tempGoodsinfo.images != null) {
            // Only lists of exactly 1, 2 or 3 URLs are restored. For two URLs, slots 1 and 2 get
            // images and the presenter gets indexes 0 and 1, while slot 3 is left unchanged. Empty
            // or longer lists fill nothing. Each element is cast to String, which throws
            // ClassCastException if it is anything else.
            when (tempGoodsinfo.images.size) {
                1 -> {
                    findViewById<TakeImageView>(R.id.ttv_goods_img_1).setImage(tempGoodsinfo.images[0] as String)
                    mPresenter.setImagesUlr(0, tempGoodsinfo.images[0] as String)
                }
                2 -> {
                    findViewById<TakeImageView>(R.id.ttv_goods_img_1).setImage(tempGoodsinfo.images[0] as String)
                    findViewById<TakeImageView>(R.id.ttv_goods_img_2).setImage(tempGoodsinfo.images[1] as String)
                    mPresenter.setImagesUlr(0, tempGoodsinfo.images[0] as String)
                    mPresenter.setImagesUlr(1, tempGoodsinfo.images[1] as String)
                }
                3 -> {
                    findViewById<TakeImageView>(R.id.ttv_goods_img_1).setImage(tempGoodsinfo.images[0] as String)
                    findViewById<TakeImageView>(R.id.ttv_goods_img_2).setImage(tempGoodsinfo.images[1] as String)
                    findViewById<TakeImageView>(R.id.ttv_goods_img_3).setImage(tempGoodsinfo.images[2] as String)
                    mPresenter.setImagesUlr(0, tempGoodsinfo.images[0] as String)
                    mPresenter.setImagesUlr(1, tempGoodsinfo.images[1] as String)
                    mPresenter.setImagesUlr(2, tempGoodsinfo.images[2] as String)
                }
            }
        }
    }

    private fun setupDealType(tempGoodsinfo: EditGoodsInfo) {
        val tradeWay = tempGoodsinfo.tradeWay
        if (tradeWay != null && tradeWay.size > 0) {
            // Entries 0, 1 and 2 fill country, province and city in that order, as far as the list
            // goes. Each id string goes through Integer.parseInt, which throws
            // NumberFormatException on a non-numeric id.
            val countryEntity = tradeWay[0]
            findViewById<TextView>(R.id.txt_deal_have_country).setText(countryEntity.name)
            // The tag is a CountryInfo.Item built from the entry's numeric id, name and
            // hasChildren flag, rather than a plain id.
            findViewById<TextView>(R.id.txt_deal_have_country).setTag(CountryInfo.Item(Integer.parseInt(countryEntity.id), countryEntity.name, countryEntity.hasChildren))

            if (tradeWay.size > 1) {
                val provinceEntity = tradeWay[1]
                findViewById<CheckedTextView>(R.id.txt_deal_have_province).setText(provinceEntity.name)
                findViewById<CheckedTextView>(R.id.txt_deal_have_province).setTag(CountryInfo.Item(Integer.parseInt(provinceEntity.id), provinceEntity.name, provinceEntity.hasChildren))
            }

            if (tradeWay.size > 2) {
                val cityEntity = tradeWay[2]
                findViewById<CheckedTextView>(R.id.txt_deal_have_city).setText(cityEntity.name)
                findViewById<CheckedTextView>(R.id.txt_deal_have_city).setTag(CountryInfo.Item(Integer.parseInt(cityEntity.id), cityEntity.name, cityEntity.hasChildren))
            }
        }

    }

    private fun setupValidityTerm(tempGoodsinfo: EditGoodsInfo) {
        // 保质期
        if (tempGoodsinfo.validityTerm != null) {
            findViewById<TextView>(R.id.txt_validity_date).setText(tempGoodsinfo.validityTerm)
        }
    }

    private fun setupFishingDate(tempGoodsinfo: EditGoodsInfo) {
        // 捕捞日期
        if (tempGoodsinfo.fishingDate != null) {
            findViewById<TextView>(R.id.txt_result_bulao_date).setText(tempGoodsinfo.fishingDate)
        }
    }

    private fun setupStoreType(tempGoodsinfo: EditGoodsInfo) {
        if (tempGoodsinfo.storageWay != null) {
            findViewById<TextView>(R.id.txt_store_type).setText(tempGoodsinfo.storageWay.unitName)
            findViewById<TextView>(R.id.txt_store_type).setTag(tempGoodsinfo.storageWay.unitId)
        }
    }

    private fun setupMinDeliver(tempGoodsinfo: EditGoodsInfo) {
        if (tempGoodsinfo.minDeliver != null) {
            findViewById<EditText>(R.id.edit_min_deliver).setText(tempGoodsinfo.minDeliver.value)
            findViewById<TextView>(R.id.txt_min_deliver_unit).setText(tempGoodsinfo.minDeliver.unitName)
            findViewById<TextView>(R.id.txt_min_deliver_unit).setTag(tempGoodsinfo.minDeliver.unitId)
        }
    }

    private fun setupCatrgory(goodsInfo: EditGoodsInfo) {
        val cateInfo = goodsInfo.cateInfo
        // cateInfo is read without a null check, and an empty list skips category setup entirely.
        if (cateInfo.size > 0) {
            val cateList = ArrayList<ProductCateInfo>()
            for (entity in cateInfo) {
                val tempCateInfo = ProductCateInfo()
                tempCateInfo.id = entity.id
                tempCateInfo.name = entity.name
                cateList.add(tempCateInfo)
            }
            // At most three levels are passed on. A four-entry list falls into the else branch and
            // keeps entries 0 to 2, while one or two entries leave the deeper levels null.
            var cateEvent: CategoryChooseEvent? = null
            when (cateList.size) {
                1 -> cateEvent = CategoryChooseEvent(cateList[0], null, null)
                2 -> cateEvent = CategoryChooseEvent(cateList[0], cateList[1], null)
                else -> cateEvent = CategoryChooseEvent(cateList[0], cateList[1], cateList[2])
            }
            // The restored category goes through the same handler as a bus event, so a loaded
            // category and a user-picked one update the form the same way.
            onCategoryChooseEvent(cateEvent)
        }
    }

    /**
     * 分类选择
     */
    @Subscribe
    fun onCategoryChooseEvent(event: CategoryChooseEvent) {
        // All category handling is delegated to the base activity's updateCategoryChooseEvent.
        updateCategoryChooseEvent(event)
    }

    private fun setupPlaceOrigin(tempGoodsinfo: EditGoodsInfo) {
        // Only lists of 1, 2 or 3 entries fill anything; a null list returns at once, and other
        // sizes leave every origin view as it was.
        if (tempGoodsinfo.placeOfOrigin == null) return
        when (tempGoodsinfo.placeOfOrigin.size) {
            1 -> {
                val item = tempGoodsinfo.placeOfOrigin[0]
                findViewById<TextView>(R.id.txt_country).setText(item.name)
                val countryItem = CountryInfo.Item(Integer.parseInt(item.id), item.name, item.hasChildren)
                findViewById<TextView>(R.id.txt_country).setTag(countryItem)

                // The checked state of the province and city views is decided only in the
                // single-entry case. An Item whose code is 1 checks both views, and any other code
                // unchecks both.
                if (countryItem.code == 1) {
                    findViewById<CheckedTextView>(R.id.txt_province).isChecked = true
                    findViewById<CheckedTextView>(R.id.txt_city).isChecked = true
                } else {
                    findViewById<CheckedTextView>(R.id.txt_province).isChecked = false
                    findViewById<CheckedTextView>(R.id.txt_city).isChecked = false
                }
            }

            // With two entries the city view is left untouched, and with three every level is
            // filled. In both cases the province and city checked states are not changed. Any
            // non-numeric id makes Integer.parseInt throw NumberFormatException.
            2 -> {
                var item = tempGoodsinfo.placeOfOrigin[0]
                findViewById<TextView>(R.id.txt_country).setText(item.name)
                findViewById<TextView>(R.id.txt_country).setTag(CountryInfo.Item(Integer.parseInt(item.id), item.name, item.hasChildren))

                item = tempGoodsinfo.placeOfOrigin[1]
                findViewById<CheckedTextView>(R.id.txt_province).setText(item.name)
                findViewById<CheckedTextView>(R.id.txt_province).setTag(CountryInfo.Item(Integer.parseInt(item.id), item.name, item.hasChildren))
            }
            3 -> {
                var item = tempGoodsinfo.placeOfOrigin[0]
                findViewById<TextView>(R.id.txt_country).setText(item.name)
                findViewById<TextView>(R.id.txt_country).setTag(CountryInfo.Item(Integer.parseInt(item.id), item.name, item.hasChildren))

                item = tempGoodsinfo.placeOfOrigin[1]
                findViewById<CheckedTextView>(R.id.txt_province).setText(item.name)
                findViewById<CheckedTextView>(R.id.txt_province).setTag(CountryInfo.Item(Integer.parseInt(item.id), item.name, item.hasChildren))

                item = tempGoodsinfo.placeOfOrigin[2]
                findViewById<CheckedTextView>(R.id.txt_city).setText(item.name)
                findViewById<CheckedTextView>(R.id.txt_city).setTag(CountryInfo.Item(Integer.parseInt(item.id), item.name, item.hasChildren))
            }
        }
    }

    private fun setupPackRule(tempGoodsinfo: EditGoodsInfo) {
        if (tempGoodsinfo.packNorm != null) {
            val packNorm = tempGoodsinfo.packNorm

            findViewById<EditText>(R.id.edit_pack_rule_1).setText(packNorm.value)
            // The rule value is always written, but the unit text and tag are set only for a
            // non-empty unit name, so an empty name keeps the layout's default unit.
            if (!TextUtils.isEmpty(packNorm.unitName)) {
                findViewById<TextView>(R.id.txt_pack_rule_1_unit).setText(packNorm.unitName)
                findViewById<TextView>(R.id.txt_pack_rule_1_unit).setTag(packNorm.unitId)
            }
        }
    }

    private fun setupGoodsRule(tempGoodsinfo: EditGoodsInfo) {
        if (tempGoodsinfo.productNorm != null) {
            val productNorm = tempGoodsinfo.productNorm
            findViewById<EditText>(R.id.edit_goods_rule).setText(productNorm.value)
            // Same rule as the pack rule: the value always, the unit only when its name is
            // non-empty.
            if (!TextUtils.isEmpty(productNorm.unitName)) {
                findViewById<TextView>(R.id.text_goods_rule_unit).setText(productNorm.unitName)
                findViewById<TextView>(R.id.text_goods_rule_unit).setTag(productNorm.unitId)
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // This undoes the registration from onCreate, so the bus stops delivering events to this
        // instance once it is gone.
        BusProvider.getInstance().unregister(this)
    }
}
