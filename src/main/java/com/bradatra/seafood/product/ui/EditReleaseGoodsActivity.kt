/*
 * Builds the form screen for entering a goods listing and serves as the view side of
 * ProductsReleaseContract. Each getter reads its widget's text or tag at the moment it is called,
 * so values are collected only when the presenter asks for them. Picker-backed fields keep their
 * chosen value in the view's tag: a click asks the presenter for options, and the reply returns
 * through a callback that shows a picker on that same view. Photos flow through a TakePhoto proxy
 * into takeSuccess and then into a presenter upload, which calls back with the URL. Videos go from
 * the picker through onActivityResult to uploadVideo. State set before a capture starts (the slot
 * index and the image-text flag) must still hold when the result arrives.
 */
package com.bradatra.seafood.product.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.listener.OnOperItemClickL
import com.flyco.dialog.widget.ActionSheetDialog
import com.flyco.dialog.widget.MaterialDialog
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.emuns.EGoodsAttrUnitType
import com.bradatra.bradatra.base.entities.ProductUnitInfo
import com.bradatra.bradatra.base.helper.SingleOptionsPickerHelper
import com.bradatra.bradatra.base.helper.UnitSingleOptionsPickerHelper
import com.bradatra.bradatra.common.utils.PermissionUtils
import com.bradatra.bradatra.common.utils.VideoUtils
import com.bradatra.bradatra.common.widget.FullGridView
import com.bradatra.bradatra.common.widget.MoneyTextWatcher
import com.bradatra.seafood.product.R
import com.bradatra.seafood.product.adaptr.ProductImageTextAdapter
import com.bradatra.seafood.product.contracts.ProductsReleaseContract
import com.bradatra.seafood.product.emuns.EPostOnlineType
import com.bradatra.seafood.product.emuns.ETradeWay
import com.bradatra.seafood.product.entities.CountryInfo
import com.bradatra.seafood.product.entities.EditGoodsInfo
import com.bradatra.seafood.product.entities.ProductCateInfo
import com.bradatra.seafood.product.event.CategoryChooseEvent
import com.bradatra.seafood.product.helper.CountrySingleOptionsPickerHelper
import com.bradatra.seafood.product.presenters.ReleaseGoodsPresenter
import com.bradatra.seafood.product.view.TakeImageView
import com.soundcloud.android.crop.Crop
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.CropOptions
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

/**
 * Acts as the presenter's view and also as TakePhoto's result listener and permission
 * InvokeListener, so camera, gallery and permission callbacks all arrive here.
 */
open class EditReleaseGoodsActivity : BaseHstActivity<ProductsReleaseContract.Presenter>(), TakePhoto.TakeResultListener, InvokeListener, ProductsReleaseContract.View {
    /**
     * Always returns an empty string; this screen holds no goods id of its own.
     */
    override fun getGoodsId(): String {
       return ""
    }

    /**
     * Caches one TimePickerView per target TextView so each date field builds its picker once.
     * TextView does not override equals, so keys match by view identity.
     */
    private val timePickerMap= HashMap<TextView, TimePickerView>()
    /**
     * Request code passed to VideoUtils.pickVideo and matched in onActivityResult; any other
     * request code is handed to TakePhoto.
     */
    private val VIDEO_PICK_REQUEST_CODE = 256
    /**
     * Assigned in onCreate and used only by the country, province and city callbacks, so those
     * callbacks must not run before onCreate.
     */
    private lateinit var countrySingleOptionsPickerHelper: CountrySingleOptionsPickerHelper
    /**
     * Set each time showTakePhotoDialog opens. Later reads in checkTakePhotoPermission and
     * takeSuccess use it to choose between the uncropped image-text path and the cropped
     * product-photo path.
     */
    private var isImageTextClick: Boolean=false

    /**
     * A cancelled capture or pick changes nothing; the slot keeps its previous image and tag.
     */
    override fun takeCancel() {

    }
    /**
     * Created in setupProductIntroduce. Its data list is what getImageText returns and what
     * onUploadImageTextSuccessed appends to, and it stays null until onCreate has run.
     */
    protected var imageTextAdapter: ProductImageTextAdapter?=null
    /**
     * Returns the value stored in the view's tag, not the displayed text, or an empty string when
     * nothing has been chosen yet.
     */
    override fun getFishingWay(): String {
        var fishingWayTxt=findViewById<TextView>(R.id.txt_fishing_way)
        var fishingWay=""
        if (fishingWayTxt.tag != null) {
            fishingWay = fishingWayTxt.tag.toString()
        }
        return fishingWay
    }

    /**
     * Returns null only before setupProductIntroduce has created the adapter.
     */
    override fun getImageText(): List<String>? {
        return imageTextAdapter?.datas
    }



    /**
     * Uses the same tag pattern: the tag holds the chosen title label and the displayed text is
     * ignored; empty string when unset.
     */
    override fun getTitleLabelId():String{
        var textView=findViewById<TextView>(R.id.txt_title_label)
        var id=""
        if(textView.tag!=null){
            id=textView.tag.toString()
        }
        return id
    }

    /**
     * 是否超低温冷藏
     */
    override fun isUltralow():Int{
        // Returns 0 when the "no" button is checked and 1 otherwise, so a pair with neither button
        // checked also yields 1.
        var cbUltralow=findViewById<RadioButton>(R.id.rb_ultralow_temperature_no)
      return if(cbUltralow.isChecked){
            0
        }else{
            1
        }
    }

    /**
     * 商品包装规则1 单位
     */
    override fun getPackRule1Unit(): String {
        // Returns the tag of the unit picker opened with PACK_RULE_1, or an empty string when none
        // has been chosen.
        var textView=findViewById<TextView>(R.id.txt_pack_rule_1_unit)
        var id=""
        if(textView.tag!=null){
            id=textView.tag.toString()
        }
        return id
    }

 /**
     * 商品包装规则单位
     */
    override fun getGoogsRuleUnit(): String {
        // Returns the tag of the unit picker opened with GOODS_RULE, or an empty string when none
        // has been chosen.
        var textView=findViewById<TextView>(R.id.text_goods_rule_unit)
        var id=""
        if(textView.tag!=null){
            id=textView.tag.toString()
        }
        return id
    }
    /**
     * 报价有效期
     */
    override fun getPackPriceValidity(): String {
     // Reads the text written by the expiry-date picker, which uses yyyy-MM-dd; unlike most
     // getters it does not trim.
     return findViewById<TextView>(R.id.txt_result_expiry_date).text.toString()
    }

   /**
     * 商品包装价格
     */
    override fun getPackPrice(): String {
        // Returns the trimmed text of the package price field, empty when nothing was typed.
        return findViewById<EditText>(R.id.edit_package_price).text.toString().trim()
    }

    /**
     * Returns the tag of the unit picker opened with PACKAGE_PRICE, or an empty string when unset.
     */
    override fun getPackPriceUnit(): String {
        var textView=findViewById<TextView>(R.id.txt_package_price_type)
        var id=""
        if(textView.tag!=null){
            id=textView.tag.toString()
        }
        return id
    }

    /**
     * Local path of the chosen video. Null or empty means no video, which makes a tap on the video
     * tile pick one instead of playing it. Set in onUploadVideoSuccessed and emptied by the close
     * button.
     */
    private var videoPath: String?=null
    /**
     * 交易方式的国家
     */
    override fun getTradeWayNowCountry(): CountryInfo.Item? {
        // The tag must hold a CountryInfo.Item or be null; any other tag type makes the cast
        // throw. Returns null until a country has been picked.
        var provinceTxt=findViewById<TextView>(R.id.txt_deal_have_country)
        var country:CountryInfo.Item? = null
        if(provinceTxt.tag!=null){
            country=provinceTxt.tag as CountryInfo.Item
        }
        return country
    }

    /**
     * 交易方式的省份
     */
    override fun getTradeWayNowProvince(): CountryInfo.Item? {
        // Returns the province item from the trade section's tag. It is null until a province is
        // picked and is reset to null whenever the trade country changes.
        var provinceTxt=findViewById<CheckedTextView>(R.id.txt_deal_have_province)
        var province:CountryInfo.Item? = null
        if(provinceTxt.tag!=null){
            province=provinceTxt.tag as CountryInfo.Item
        }
        return province

    }
    /**
     * Returns the city item from the trade section's tag. It is reset to null whenever the trade
     * province or country changes.
     */
    override fun getTradeWayNowCity(): CountryInfo.Item? {
        var cityTxt = findViewById<CheckedTextView>(R.id.txt_deal_have_city)
        var city: CountryInfo.Item? = null
        if(cityTxt.tag!=null){
            city = cityTxt.tag as CountryInfo.Item
        }
        return city
    }
    /**
     * Returns NOW_GOODS whatever the trade-way radio buttons show.
     */
    override fun getTradeWay(): ETradeWay {
        return ETradeWay.NOW_GOODS
    }

    /**
     * Always returns an empty string.
     */
    override fun getTradeWayNowPlace(): String {
        return ""
    }

    /**
     * Returns the date text written by that field's picker in yyyy-MM-dd form, or an empty string
     * if none was picked.
     */
    override fun getTradeWayNowTime(): String {
        var dateTxt = findViewById<TextView>(R.id.txt_deal_have_time)
        return dateTxt.text.toString().trim()
    }
    /**
     * 是否是货主
     */
    override fun isOwner(): Boolean {
        // True only when the owner button is checked; the merchant and owner listeners below keep
        // the two buttons opposite.
        var rgTypeOwner=findViewById<RadioButton>(R.id.rb_type_owner)
        return rgTypeOwner.isChecked
    }

    /**
     * The field has a MoneyTextWatcher attached in onCreate, which shapes what was typed; this
     * getter only trims it.
     */
    override fun getCommissionRate(): String {
        return findViewById<EditText>(R.id.edit_commission_rate).text.toString().trim()
    }
    /**
     * 商品重量
     */
    override fun getGoodsRuleVaule(): String {
        // Returns the trimmed weight field, paired with the unit from getGoogsRuleUnit.
        return findViewById<EditText>(R.id.edit_goods_rule).text.toString().trim()
    }

    /**
     * 商品介绍
     */
    override fun getGoodsDes(): String {
       // Returns the trimmed free-text description, empty when nothing was typed.
       return findViewById<EditText>(R.id.edit_goods_des).text.toString().trim()
    }
    /**
     * 商品包装规则1
     */
    override fun getPackRule1Value(): String {
        // Returns the trimmed value paired with getPackRule1Unit.
        return findViewById<EditText>(R.id.edit_pack_rule_1).text.toString().trim()
    }
    /**
     * FLAG_NOW_ONLINE only when the "now" button is checked; any other state, including neither
     * checked, gives FLAG_FUTURE_ONLINE.
     */
    override fun getPostOnlineType(): EPostOnlineType {
        var isOnlineNow=findViewById<RadioButton>(R.id.rb_online_time_now)
        return if(isOnlineNow.isChecked) EPostOnlineType.FLAG_NOW_ONLINE else EPostOnlineType.FLAG_FUTURE_ONLINE
    }

    /**
     * Returns text in yyyy-MM-dd HH:mm:ss form, because this field's picker is created with
     * isShowTime set to true.
     */
    override fun getPostOnlineFutureTime(): String {
        var onlineTimeTxt=findViewById<TextView>(R.id.txt_post_online_time)
       return onlineTimeTxt.text.toString().trim()
    }

    /**
     * Does nothing with the result on this screen.
     */
    override fun onEditGoodsInfoSuccessed(localData: EditGoodsInfo?) {

    }

    /**
     * 进仓日期
     */
    override fun getInStorageDate(): String {
        // Returns the text written by the in-storage date picker in yyyy-MM-dd form.
        return findViewById<TextView>(R.id.txt_result_in_storage_date).text.toString().trim()
    }
    /**
     * 报价有效期
     */
    override fun getValidityTerm(): String {
      // Returns the text written by the validity-date picker in yyyy-MM-dd form.
      return findViewById<TextView>(R.id.txt_validity_date).text.toString().trim()
    }
    /**
     * Returns the origin country item from the tag. It is null until picked and is kept separate
     * from the trade-section country.
     */
    override fun getCountry(): CountryInfo.Item? {
       var countryTxt=findViewById<TextView>(R.id.txt_country)
        var country:CountryInfo.Item? = null
        if(countryTxt.tag!=null){
            country=countryTxt.tag as CountryInfo.Item
        }
        return country

    }

    /**
     * Returns the origin province item. It is reset to null whenever the origin country list is
     * shown again.
     */
    override fun getProvince(): CountryInfo.Item? {
        var provinceTxt=findViewById<CheckedTextView>(R.id.txt_province)
        var province:CountryInfo.Item? = null
        if(provinceTxt.tag!=null){
            province=provinceTxt.tag as CountryInfo.Item
        }
        return province
    }

    /**
     * Returns the origin city item. It is reset to null whenever the province or country list is
     * shown again.
     */
    override fun getCity(): CountryInfo.Item? {
        var cityTxt=findViewById<CheckedTextView>(R.id.txt_city)
        var city:CountryInfo.Item? = null
        if(cityTxt.tag!=null){
            city=cityTxt.tag as CountryInfo.Item
        }
        return city
    }
    /**
     * Returns the trimmed minimum-delivery amount, paired with getMinDeliverUnit.
     */
    override fun getMinDeliver(): String {
      return findViewById<EditText>(R.id.edit_min_deliver).text.toString().trim()
    }
    /**
     * Returns the tag of the unit picker opened with MIN_DELIVER, or an empty string when unset.
     */
    override fun getMinDeliverUnit(): String {
        val txtMinDeliverUnit = findViewById<TextView>(R.id.txt_min_deliver_unit)
        var minDeliverUnit = ""
        if (txtMinDeliverUnit.tag != null) {
            minDeliverUnit = txtMinDeliverUnit.tag.toString()
        }
        return minDeliverUnit
    }

    /**
     * Returns the date text written by the fishing-date picker in yyyy-MM-dd form.
     */
    override fun getFishingDate(): String {
        return findViewById<TextView>(R.id.txt_result_bulao_date).text.toString().trim()
    }

    /**
     * Returns the trimmed stock quantity, paired with getStoreUnit.
     */
    override fun getStoreNum(): String {
        return findViewById<EditText>(R.id.edit_store_num).text.toString().trim()
    }
    /**
     * Unlike most tag getters, this returns null rather than an empty string when no unit is
     * chosen.
     */
    override fun getStoreUnit(): String? {
        val txtStoreType = findViewById<TextView>(R.id.txt_store_num)
        var storeType: String? = null
        if (txtStoreType.tag != null) {
            storeType = txtStoreType.tag.toString()
        }
        return storeType
    }

    /**
     * Returns the trimmed price, paired with getPriceUnit.
     */
    override fun getPrice(): String {
        return findViewById<EditText>(R.id.edit_price).text.toString().trim()
    }

    /**
     * Returns null when no price unit is chosen, matching getStoreUnit rather than the
     * empty-string getters.
     */
    override fun getPriceUnit(): String? {
        val txtStoreType = findViewById<TextView>(R.id.txt_price_type)
        var priceType: String? = null
        if (txtStoreType.tag != null) {
            priceType = txtStoreType.tag.toString()
        }
        return priceType
    }
    /**
     * 储存方式单位
     */
    override fun getStoreWay(): String {
        // Returns the tag of the unit picker opened with STORE_TYPE, or an empty string when
        // unset.
        val txtStoreType = findViewById<TextView>(R.id.txt_store_type)
        var storeType = ""
        if (txtStoreType.tag != null) {
            storeType = txtStoreType.tag.toString()
        }
        return storeType
    }


    /**
     * Returns the trimmed goods name, empty when nothing was typed.
     */
    override fun getGoodsName(): String {
      return  findViewById<EditText>(R.id.edit_goods_name).text.toString().trim()
    }

    /**
     * Builds a new ReleaseGoodsPresenter and gives it this activity as its view.
     */
    override fun setupPresenter(): ProductsReleaseContract.Presenter {
        return ReleaseGoodsPresenter(this)
    }

    /**
     * Supplies the layout that holds every view id looked up in this class.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_release_goods
    }

    companion object {
        /**
         * Starts the screen with no extras, so the form opens empty.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context,EditReleaseGoodsActivity::class.java))
        }
    }
    /**
     * Listeners are wired before mImageArray and the picker helpers are filled. This is safe
     * because those objects are used only inside callbacks that run after onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupLinister()
        setTitle("发布商品")
        setupProductIntroduce()
        // The order here fixes slot numbers: index 0, 1 and 2 match the mClickImgIndex values set
        // by the tile clicks and the index echoed back to onUploadImageSuccessed.
        mImageArray.add(findViewById(R.id.ttv_goods_img_1))
        mImageArray.add(findViewById(R.id.ttv_goods_img_2))
        mImageArray.add(findViewById(R.id.ttv_goods_img_3))
        mUnitSingleOptionsPickerHelper=UnitSingleOptionsPickerHelper(this)
        countrySingleOptionsPickerHelper=CountrySingleOptionsPickerHelper(this)
        // The watcher is given the same EditText it is attached to, so it can change that field's
        // own text while the user types.
        findViewById<EditText>(R.id.edit_commission_rate).addTextChangedListener(MoneyTextWatcher(findViewById<EditText>(R.id.edit_commission_rate)))
        // Crop.isRotate is a shared static flag. It is turned on for as long as this screen is
        // open and turned off again in finish.
        Crop.isRotate=true
    }

    /**
     * Attaches the image-text adapter to the grid; photos picked in image-text mode are appended
     * to it.
     */
    private fun setupProductIntroduce() {
        imageTextAdapter=ProductImageTextAdapter(this)
        findViewById<FullGridView>(R.id.gridView).adapter=imageTextAdapter
    }

    override fun setTitleId(): Int {
        return R.string.goods_title_release_goods
    }

    /**
     * Wires every click handler. Unit fields hide the keyboard and then ask the presenter to load
     * options for one EGoodsAttrUnitType; the reply comes back through onGetUnitSuccessed carrying
     * that same type.
     */
    private fun setupLinister() {

        // The chosen category comes back as a CategoryChooseEvent, which updateCategoryChooseEvent
        // turns into the label and the presenter's level ids.
        findViewById<LinearLayout>(R.id.ll_goods_category).setOnClickListener() {
            GoodsCategoryChooseActivity.launch(this)
        }
        // Each tile starts empty. Its click records the slot index before opening the dialog, so
        // the later takeSuccess uploads into that slot.
        findViewById<TakeImageView>(R.id.ttv_goods_img_1).setImage("")
        findViewById<TakeImageView>(R.id.ttv_goods_img_1).setOnClickListener(){
            mClickImgIndex=0
            showTakePhotoDialog()
        }


        findViewById<TakeImageView>(R.id.ttv_goods_img_2).setImage("")
        findViewById<TakeImageView>(R.id.ttv_goods_img_2).setOnClickListener(){
            mClickImgIndex=1
            showTakePhotoDialog()
        }

        findViewById<TakeImageView>(R.id.ttv_goods_img_3).setImage("")
        findViewById<TakeImageView>(R.id.ttv_goods_img_3).setOnClickListener(){
            mClickImgIndex=2
            showTakePhotoDialog()
        }

        // Clears the tag (the URL stored by onUploadImageSuccessed) so no stale URL remains, then
        // has the presenter drop slot 0.
        findViewById<TakeImageView>(R.id.ttv_goods_img_1).setOnCloseClickListener(){
         findViewById<TakeImageView>(R.id.ttv_goods_img_1).tag = ""
            mPresenter.deleteImage(0)
        }

        // Same as slot 0: clears slot 1's stored URL and has the presenter drop index 1.
        findViewById<TakeImageView>(R.id.ttv_goods_img_2).setOnCloseClickListener(){
            findViewById<TakeImageView>(R.id.ttv_goods_img_2).tag = ""
            mPresenter.deleteImage(1)
        }
        // Same as slot 0: clears slot 2's stored URL and has the presenter drop index 2.
        findViewById<TakeImageView>(R.id.ttv_goods_img_3).setOnCloseClickListener(){
            findViewById<TakeImageView>(R.id.ttv_goods_img_3).tag =""
            mPresenter.deleteImage(2)
        }

        //时间选择
        findViewById<LinearLayout>(R.id.ll_bulao_date).setOnClickListener(){
            // createTimePicker only sets the timePickerView field, so show must come right after
            // it to display the picker for this field.
            createTimePicker(findViewById<TextView>(R.id.txt_result_bulao_date))
            timePickerView?.show(findViewById<TextView>(R.id.txt_result_bulao_date))
        }

        // The title label opens a unit picker keyed by TITLE_LABLE, and its tag feeds
        // getTitleLabelId.
        findViewById<TextView>(R.id.txt_title_label).setOnClickListener(){
            KeyboardUtils.hideSoftInput(this)
            mPresenter.loadUnit(EGoodsAttrUnitType.TITLE_LABLE)
        }
        //进仓日期
        findViewById<LinearLayout>(R.id.ll_in_storage).setOnClickListener(){
            // The first call for this field builds a date-only picker that writes into the
            // in-storage date text.
            createTimePicker(findViewById<TextView>(R.id.txt_result_in_storage_date))
            timePickerView?.show(findViewById<TextView>(R.id.txt_result_bulao_date))
        }
        findViewById<TextView>(R.id.txt_post_online_time).setOnClickListener { view->
            createTimePicker(findViewById<TextView>(R.id.txt_post_online_time),true)
            // The clicked view itself is passed to show.
            timePickerView?.show(view)
        }
        //报价有效期
        findViewById<LinearLayout>(R.id.ll_validity_date).setOnClickListener(){
            // Builds or reuses the date-only picker that writes into the validity-date text.
            createTimePicker(findViewById<TextView>(R.id.txt_validity_date))
            timePickerView?.show(findViewById<TextView>(R.id.txt_validity_date))
        }
        //报价有效期
        findViewById<LinearLayout>(R.id.ll_expiry_date).setOnClickListener(){
            // Builds or reuses the date-only picker that writes into the expiry-date text read by
            // getPackPriceValidity.
            createTimePicker(findViewById<TextView>(R.id.txt_result_expiry_date))
            timePickerView?.show(findViewById<TextView>(R.id.txt_result_expiry_date))
        }
        //交易方式-交易方式选择
        findViewById<TextView>(R.id.txt_deal_have_time).setOnClickListener(){
            // Builds or reuses the date-only picker for the trade time, read back by
            // getTradeWayNowTime.
            createTimePicker(findViewById<TextView>(R.id.txt_deal_have_time))
            timePickerView?.show(findViewById<TextView>(R.id.txt_validity_date))
        }
        findViewById<TextView>(R.id.txt_deal_futures_time).setOnClickListener(){
            // Builds or reuses the date-only picker for the futures trade time.
            createTimePicker(findViewById<TextView>(R.id.txt_deal_futures_time))
            timePickerView?.show(findViewById<TextView>(R.id.txt_validity_date))
        }

        findViewById<TakeImageView>(R.id.img_goods_video_1).setImage("")
        findViewById<TakeImageView>(R.id.img_goods_video_1).setOnClickListener(){
            // With no video yet the tile opens the video picker, whose result comes back under
            // VIDEO_PICK_REQUEST_CODE; otherwise it plays the stored file.
            if(videoPath.isNullOrEmpty()){
                VideoUtils.pickVideo(this, VIDEO_PICK_REQUEST_CODE);
            }else{
                VideoUtils.playVideo(this,videoPath)
            }
        }

        // Clears the uploaded path tag, sets videoPath to empty (treated the same as null by the
        // click above) and asks the presenter to remove the video.
        findViewById<TakeImageView>(R.id.img_goods_video_1).setOnCloseClickListener(){
            findViewById<TakeImageView>(R.id.img_goods_video_1).tag = ""
            videoPath=""
            mPresenter.deleteVideo()
        }

        // Keeps the two buttons opposite. Setting isChecked fires the other listener only when the
        // state actually changes, so the chain stops: checking futures sets this one false, whose
        // listener then writes values both buttons already hold.
        findViewById<RadioButton>(R.id.rb_deal_have_type).setOnCheckedChangeListener(){
            _,isChecked->
            findViewById<RadioButton>(R.id.rb_deal_have_type).isChecked=isChecked
            findViewById<RadioButton>(R.id.rb_deal_futures_type).isChecked=!isChecked
        }
        findViewById<RadioButton>(R.id.rb_deal_futures_type).setOnCheckedChangeListener(){
            _,isChecked->
            findViewById<RadioButton>(R.id.rb_deal_futures_type).isChecked=isChecked
            findViewById<RadioButton>(R.id.rb_deal_have_type).isChecked=!isChecked
        }
        // The same two-way exclusion for the online-time pair that getPostOnlineType reads.
        findViewById<RadioButton>(R.id.rb_online_time_now).setOnCheckedChangeListener(){
            _,isChecked->
            findViewById<RadioButton>(R.id.rb_online_time_now).isChecked=isChecked
            findViewById<RadioButton>(R.id.rb_online_time_futures).isChecked=!isChecked
        }
        findViewById<RadioButton>(R.id.rb_online_time_futures).setOnCheckedChangeListener(){
            _,isChecked->
            findViewById<RadioButton>(R.id.rb_online_time_futures).isChecked=isChecked
            findViewById<RadioButton>(R.id.rb_online_time_now).isChecked=!isChecked
        }


        // Opens the unit picker keyed by MIN_DELIVER; its tag feeds getMinDeliverUnit.
        findViewById<TextView>(R.id.txt_min_deliver_unit).setOnClickListener(){
    KeyboardUtils.hideSoftInput(this)
            mPresenter.loadUnit(EGoodsAttrUnitType.MIN_DELIVER)
        }
        // Opens the unit picker keyed by STORE_TYPE; its tag feeds getStoreWay.
        findViewById<TextView>(R.id.txt_store_type).setOnClickListener(){
            KeyboardUtils.hideSoftInput(this)
            mPresenter.loadUnit(EGoodsAttrUnitType.STORE_TYPE)
        }
        // Opens the unit picker keyed by PRICE; its tag feeds getPriceUnit.
        findViewById<TextView>(R.id.txt_price_type).setOnClickListener(){
            KeyboardUtils.hideSoftInput(this)
            mPresenter.loadUnit(EGoodsAttrUnitType.PRICE)
        }
        //包装规则报价
        findViewById<TextView>(R.id.txt_package_price_type).setOnClickListener(){
            // Opens the unit picker keyed by PACKAGE_PRICE; its tag feeds getPackPriceUnit.
            KeyboardUtils.hideSoftInput(this)
            mPresenter.loadUnit(EGoodsAttrUnitType.PACKAGE_PRICE)
        }

        // Opens the unit picker keyed by STORE_NUM; its tag feeds getStoreUnit.
        findViewById<TextView>(R.id.txt_store_num).setOnClickListener(){
            KeyboardUtils.hideSoftInput(this)
            mPresenter.loadUnit(EGoodsAttrUnitType.STORE_NUM)
        }
        // The whole row is clickable, but the picker is shown on the txt_fishing_way text that
        // onGetUnitSuccessed maps to FINISH_WAY.
        findViewById<LinearLayout>(R.id.ll_fishing_way).setOnClickListener(){
           KeyboardUtils.hideSoftInput(this)
            mPresenter.loadUnit(EGoodsAttrUnitType.FINISH_WAY)
        }
        // Opens the unit picker keyed by GOODS_RULE; its tag feeds getGoogsRuleUnit.
        findViewById<TextView>(R.id.text_goods_rule_unit).setOnClickListener(){
            KeyboardUtils.hideSoftInput(this)
            mPresenter.loadUnit(EGoodsAttrUnitType.GOODS_RULE)
        }
        // Opens the unit picker keyed by PACK_RULE_1; its tag feeds getPackRule1Unit.
        findViewById<TextView>(R.id.txt_pack_rule_1_unit).setOnClickListener(){
            KeyboardUtils.hideSoftInput(this)
            mPresenter.loadUnit(EGoodsAttrUnitType.PACK_RULE_1)
        }

        findViewById<TextView>(R.id.txt_country).setOnClickListener(){
            // The clicked view is passed along so onCountryListSucessed can tell the origin
            // section from the trade section.
            mPresenter.loadCountryList(findViewById<TextView>(R.id.txt_country))
        }
        findViewById<CheckedTextView>(R.id.txt_province).setOnClickListener(){
            // Passes the country tag, which is null when no country is chosen yet, together with
            // the province view that the reply will use.
            mPresenter.loadProvinceByCountryId(findViewById<TextView>(R.id.txt_country).tag as CountryInfo.Item?,findViewById<CheckedTextView>(R.id.txt_province))
        }
        findViewById<CheckedTextView>(R.id.txt_city).setOnClickListener(){
            // Passes the province tag, which is null after a country change cleared it, together
            // with the city view that the reply will use.
            mPresenter.loadCityByProvinceId(findViewById<CheckedTextView>(R.id.txt_province).tag as CountryInfo.Item?,findViewById<CheckedTextView>(R.id.txt_city) )
        }
        //交易处国家、省、市选择
        findViewById<TextView>(R.id.txt_deal_have_country).setOnClickListener(){
            // Same flow as the origin country, but the trade-section view makes the callbacks
            // target the trade province and city.
            mPresenter.loadCountryList(findViewById<TextView>(R.id.txt_deal_have_country))
        }
        findViewById<CheckedTextView>(R.id.txt_deal_have_province).setOnClickListener(){
            // Passes the trade country tag (null when unchosen) and the trade province view that
            // the reply will use.
            mPresenter.loadProvinceByCountryId(findViewById<TextView>(R.id.txt_deal_have_country).tag as CountryInfo.Item?,findViewById<CheckedTextView>(R.id.txt_deal_have_province))
        }
        findViewById<CheckedTextView>(R.id.txt_deal_have_city).setOnClickListener(){
            // Passes the trade province tag (null when cleared) and the trade city view that the
            // reply will use.
            mPresenter.loadCityByProvinceId(findViewById<CheckedTextView>(R.id.txt_deal_have_province).tag as CountryInfo.Item?,findViewById<CheckedTextView>(R.id.txt_deal_have_city) )
        }

        //商家
        findViewById<RadioButton>(R.id.rb_type_merchant).setOnCheckedChangeListener(){
                // Keeps merchant and owner opposite in the same way as the trade-way pair; isOwner
                // reads only the owner button.
                _, isMerchant ->
                findViewById<RadioButton>(R.id.rb_type_merchant).isChecked=isMerchant
                findViewById<RadioButton>(R.id.rb_type_owner).isChecked=!isMerchant
        }
        findViewById<RadioButton>(R.id.rb_type_owner).setOnCheckedChangeListener(){
                _, isOwner ->
            findViewById<RadioButton>(R.id.rb_type_owner).isChecked=isOwner
            findViewById<RadioButton>(R.id.rb_type_merchant).isChecked=!isOwner
        }
        findViewById<TextView>(R.id.btn_edit_goods).setOnClickListener(){
            // Hands control to the presenter, which can read the form through the getters above.
            mPresenter.editGoods()
        }
    }
    /**
     * @param isImageText 是否为图文介绍选择图片
     */
    fun showTakePhotoDialog(isImageText:Boolean=false){
        this.isImageTextClick=isImageText
        val titles = arrayOf(resources.getString(R.string.take_photo), resources.getString(R.string.take_gallery))
        var dialog = ActionSheetDialog(this, titles, null)
        dialog.isTitleShow(false)
        dialog.setOnOperItemClickL(OnOperItemClickL { parent, view, position, id ->
            val takePhoto = getTakePhoto()
            // The proxy is needed here so that gallery and capture calls pass through invoke for
            // permission handling.
            configCompress(takePhoto!!)
            if (isImageTextClick){
                if (position == 1) {
                    chooseGoodsPicPosition = position
                    takePhoto?.onPickFromGallery()
                } else if (position == 0) {
                    checkTakePhotoPermission(position)
                }
            }else{
                if (position == 1) {
                    chooseGoodsPicPosition = position
                    takePhoto?.onPickFromGalleryWithCrop(this.getUri(), this.getCropOptions())
                } else if (position == 0) {
                    checkTakePhotoPermission(position)
                }
            }
            // Dismissed after the pick or permission request has started, so the dialog does not
            // stay over the picker.
            dialog.dismiss()
        })
        dialog.show()
    }

    /**
     * Created on first use and reused for later camera requests.
     */
    private var rxPermissions: RxPermissions?=null

    /**
     * Requests camera permission. When it is granted, capture runs, with a crop unless image-text
     * mode is set; when it is denied, the settings prompt is shown. isImageTextClick is read
     * inside the callback, when permission is resolved.
     */
    private fun checkTakePhotoPermission(position: Int) {
        if (rxPermissions == null) {
            rxPermissions = RxPermissions(this)
        }
        rxPermissions!!.request(Manifest.permission.CAMERA).subscribe(
                {
                        b ->
                    if (b) {
                        if (isImageTextClick){
                            getTakePhoto()?.onPickFromCapture(getUri())
                        }else{
                            chooseGoodsPicPosition = position
                            getTakePhoto()?.onPickFromCaptureWithCrop(getUri(), getCropOptions())
                        }
                    } else {
                        showPermissionDeniedDialog()
                    }
                }
        )
    }

    /**
     * The first button only closes the dialog; the second opens the app's permission page through
     * PermissionUtils and then closes.
     */
    private fun showPermissionDeniedDialog() {
        val dialog = MaterialDialog(this)
        dialog.isTitleShow(false)
        dialog.content("请开启相机权限")
        dialog.btnText("取消", "确定")
        dialog.setOnBtnClickL(
                OnBtnClickL {
                    dialog.dismiss()
                },
                OnBtnClickL {
            PermissionUtils.gotoPermissionPage(this)
                    dialog.dismiss()
        })
        dialog.show()
    }


    private var takePhoto:TakePhoto? = null

    /***
     * 获取TakePhoto实例
     */
    private fun getTakePhoto(): TakePhoto? {
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this)?.bind(TakePhotoImpl(this, this)) as TakePhoto?
        }
        return takePhoto
    }

    /***
     * 获取裁剪参数
     */
    private fun getCropOptions(): CropOptions {
        val builder = CropOptions.Builder()
        builder.setAspectX(13).setAspectY(9)
        builder.setWithOwnCrop(true)
        return builder.create()
    }

    /**
     * 获取Uri
     */
    private fun getUri(): Uri {
        val file = File(cacheDir, "/temp/" +System.currentTimeMillis()+ ".jpg")
        if (!file.parentFile.exists())
            file.parentFile.mkdirs()
        if (file.exists())
            file.delete()
        return Uri.fromFile(file)
    }


    /**
     * Holds a TakePhoto call that is waiting for a permission grant; onRequestPermissionsResult
     * passes it back so the call can resume.
     */
    private var invokeParam: InvokeParam?=null

    /**
     * Asks PermissionManager whether the proxied method needs permissions. Only a WAIT result
     * stores the call for later; a null method yields a null type.
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType? {
        var type: PermissionManager.TPermissionType? = null
        val method = invokeParam?.getMethod()
        if (method != null) {
            type = PermissionManager.checkPermission(TContextWrap.of(this), method)
        }
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }



       /**
     * 拍照的位置
     */
    private var mClickImgIndex: Int = 0
    /**
     * 选中的位置
     */
    private var chooseGoodsPicPosition = -1
    /**
     * 图片
     */
    private val mImageArray = ArrayList<TakeImageView>()

    /**
     * The index must be 0 to 2 or the list lookup throws. The tile shows the local file, while the
     * tag keeps the remote URL that the close button later clears.
     */
    override fun onUploadImageSuccessed(index: Int, file: File, url: String) {
        mImageArray[index].setImage(file.getAbsolutePath())
        mImageArray[index].setTag(url)
    }
    /**
     * 其他选择的视频
     */
    override fun onUploadVideoSuccessed(bitmap: Bitmap, filePath: String, path: String) {
        this.videoPath = filePath
        findViewById<TakeImageView>(R.id.img_goods_video_1).setBitmap(bitmap)
        findViewById<TakeImageView>(R.id.img_goods_video_1).tag = path
    }

    /**
     * Forwards the result to TakePhoto's PermissionManager with the call saved by invoke, so a
     * waiting capture can continue once permission is granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }
    /**
     * Any view other than the origin province is treated as the trade section. The matching city
     * text is reset and its tag nulled, because a city from the old province no longer fits.
     */
    override fun onProvinceListSucessed(items: List<CountryInfo.Item>, view: View) {
        countrySingleOptionsPickerHelper.show(view as TextView,items)
        if(view==findViewById<CheckedTextView>(R.id.txt_province)){
            findViewById<CheckedTextView>(R.id.txt_city).text="市"
            findViewById<CheckedTextView>(R.id.txt_city).tag=null
        }else{
            findViewById<CheckedTextView>(R.id.txt_deal_have_city).text="市"
            findViewById<CheckedTextView>(R.id.txt_deal_have_city).tag=null
        }

    }

    /**
     * Shows the city options on the view that requested them and clears nothing, because no lower
     * level depends on the city.
     */
    override fun onCitySuccessed(items: List<CountryInfo.Item>, view: View) {
        countrySingleOptionsPickerHelper.show(view as TextView,items)
    }
    /**
     * Points the shared helper at the province and city views of the section that asked before
     * showing the list. It then resets both lower levels, because a new country invalidates them.
     */
    override fun onCountryListSucessed(countryList: List<CountryInfo.Item>, view: View) {
        if(view.id == R.id.txt_country){
            countrySingleOptionsPickerHelper.setTxtProvince(findViewById(R.id.txt_province))
            countrySingleOptionsPickerHelper.setTxtCity(findViewById(R.id.txt_city))
        }else if(view.id==R.id.txt_deal_have_country){
            countrySingleOptionsPickerHelper.setTxtProvince(findViewById(R.id.txt_deal_have_province))
            countrySingleOptionsPickerHelper.setTxtCity(findViewById(R.id.txt_deal_have_city))
        }
        countrySingleOptionsPickerHelper.show(view as TextView,countryList)
        if(view==findViewById<TextView>(R.id.txt_country)){
            findViewById<CheckedTextView>(R.id.txt_province).text="省"
            findViewById<CheckedTextView>(R.id.txt_city).text="市"
            findViewById<CheckedTextView>(R.id.txt_province).tag=null
            findViewById<CheckedTextView>(R.id.txt_city).tag=null
        }else{
            findViewById<CheckedTextView>(R.id.txt_deal_have_province).text="省"
            findViewById<CheckedTextView>(R.id.txt_deal_have_city).text="市"
            findViewById<CheckedTextView>(R.id.txt_deal_have_province).tag=null
            findViewById<CheckedTextView>(R.id.txt_deal_have_city).tag=null
        }
    }

    //追加图文
    override fun onUploadImageTextSuccessed(file: File?, path: String?) {
       imageTextAdapter?.addData(path)
    }

    /**
     * Maps the unit type back to the field that requested it. A null type or any type not listed
     * leaves the view null, and then no picker opens.
     */
    override fun onGetUnitSuccessed(type:EGoodsAttrUnitType?, resultList: List<ProductUnitInfo.Item>?) {
        val view = type?.let {
            when(it){
                EGoodsAttrUnitType.STORE_TYPE->{
                    findViewById<TextView>(R.id.txt_store_type)
                }
                EGoodsAttrUnitType.PRICE->{
                    findViewById<TextView>(R.id.txt_price_type)
                }
                EGoodsAttrUnitType.STORE_NUM->{
                    findViewById<TextView>(R.id.txt_store_num)
                }
                EGoodsAttrUnitType.MIN_DELIVER->{
                    findViewById<TextView>(R.id.txt_min_deliver_unit)
                }
                EGoodsAttrUnitType.FINISH_WAY->{
                    findViewById<TextView>(R.id.txt_fishing_way)
                }
                EGoodsAttrUnitType.TITLE_LABLE->{
                    findViewById<TextView>(R.id.txt_title_label)
                }
                EGoodsAttrUnitType.PACKAGE_PRICE->{
                    findViewById<TextView>(R.id.txt_package_price_type)
                }
                EGoodsAttrUnitType.GOODS_RULE->{
                    findViewById<TextView>(R.id.text_goods_rule_unit)
                }
                EGoodsAttrUnitType.PACK_RULE_1->{
                    findViewById<TextView>(R.id.txt_pack_rule_1_unit)
                }
                else -> null
            }
        }
        // The helper shows the options on that field; the selected value ends up in the field's
        // tag, which the getters read.
        view?.let { mUnitSingleOptionsPickerHelper.show(it, resultList) }

    }

    /**
     * Typed for ProductUnitInfo.Item and assigned a UnitSingleOptionsPickerHelper in onCreate.
     */
    private lateinit var mUnitSingleOptionsPickerHelper: SingleOptionsPickerHelper<ProductUnitInfo.Item>
    /**
     * Uploads only the compressed path. A result without an image or without a compressed path
     * uploads nothing. The flag and slot index are the ones set when the dialog was opened.
     */
    override fun takeSuccess(result: TResult?) {
        var filePath: String? =null
        if(result?.image!=null){
            filePath =result?.image?.compressPath
        }

        if (filePath != null) {
            if (isImageTextClick){
                mPresenter.uploadImageText(filePath)
            }else{
                mPresenter.uploadImage(mClickImgIndex,filePath)
            }
        }
    }

    /**
     * Shows the library's message as a short toast and leaves the slots unchanged.
     */
    override fun takeFail(result: TResult?, msg: String?) {
        ToastUtils.showShort(msg)
    }


    /**
     * 开启压缩(如果图片小于100K的时候 就不用压缩了)
     */
    private fun configCompress(takePhoto: TakePhoto) {
        // 100 * 1024 = 102400 bytes. Quality compression is enabled and the raw file is not kept.
        val maxSize = 100 * 1024
        val config = CompressConfig.Builder().setMaxSize(maxSize).enableQualityCompress(true).enableReserveRaw(false).create()
        takePhoto.onEnableCompress(config, true)
    }

    private var pvOptions: OptionsPickerView<*>? =null


    /**
     * Video picks are handled here; every other request code is forwarded so TakePhoto can finish
     * its capture, gallery or crop flow.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == VIDEO_PICK_REQUEST_CODE) {
             if (resultCode== Activity.RESULT_OK && data!=null){
                    val selectedVideoUri = data?.data
                    // Reads the MediaStore DATA column to get a file path for the chosen video. A
                    // frame from that file (frameAtTime) becomes the thumbnail passed to
                    // uploadVideo, and both happen only when a path was found.
                    val projection= arrayOf(MediaStore.Video.Media.DATA)
                    val cursor= contentResolver.query(selectedVideoUri, projection, null, null, null)
                    // A null or empty cursor gives false, so no path is read.
                    val hasRow = cursor?.moveToFirst() == true
                    // A missing column gives -1, which the next line treats as no path.
                    val columnIndex=cursor?.getColumnIndex(projection.get(0)) ?: -1
                    val videoPath = if (hasRow && columnIndex >= 0) cursor?.getString(columnIndex) else null
                    cursor?.close()
                    videoPath?.let {
                        var retriever = MediaMetadataRetriever()
                        retriever.setDataSource(videoPath)
                        var bitmap = retriever.frameAtTime
                        retriever.release()
                        mPresenter.uploadVideo(bitmap,videoPath)
                    }
            }
        } else {
            // TakePhoto needs the raw result to resolve the picked or captured file and then call
            // takeSuccess or takeFail.
            val takePhoto = getTakePhoto()
            takePhoto?.onActivityResult(requestCode,resultCode,data)
        }
    }


    /**
     * The picker most recently built or fetched by createTimePicker; the click handlers show it
     * right after.
     */
    private var timePickerView:TimePickerView?=null

    /**
     * A cached picker is reused as it is, so the isShowTime given on the first call for a view
     * stays fixed. On first use, the listener writes the picked date as yyyy-MM-dd, or as
     * yyyy-MM-dd HH:mm:ss when isShowTime is true.
     */
    private fun createTimePicker(textView: TextView,isShowTime:Boolean=false) {
        timePickerView=timePickerMap[textView]
        if(timePickerView!=null){
            return
        }

        timePickerView= createTimeDialog(isShowTime,
                TimePickerBuilder(this, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View) {
                        if(isShowTime){
                            textView.text =SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
                        }else{
                            textView.text = SimpleDateFormat("yyyy-MM-dd").format(date)
                        }

                    }
                }))
        timePickerMap[textView] = timePickerView!!
    }

    /**
     * The six flags enable year, month and day always, and hours, minutes and seconds only when
     * isShowTime is true. The dialog is stretched full width, anchored to the bottom and given a
     * slide animation.
     */
    private fun createTimeDialog(isShowTime:Boolean, build:TimePickerBuilder ):TimePickerView {
        val timePicker = build.setType(booleanArrayOf(true, true, true, isShowTime, isShowTime, isShowTime)).isDialog(true).build()
        var mDialog = timePicker.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            timePicker.dialogContainerLayout?.setLayoutParams(params)
            val dialogWindow = mDialog.getWindow()
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
            }
        }
        return timePicker
    }

    /**
     * Turns the shared Crop.isRotate flag back off, after onCreate turned it on.
     */
    override fun finish() {
        super.finish()
        Crop.isRotate=false
    }


    /**
     * 选择分类后更新分类显示
     */

    protected fun updateCategoryChooseEvent(event: CategoryChooseEvent) {
        val productCateInfo1: ProductCateInfo? = event.level1
        val productCateInfo2: ProductCateInfo? = event.level2
        val productCateInfo3: ProductCateInfo? = event.level3
        val builder = StringBuffer()
        productCateInfo1?.let {
            builder.append(it.name)
            mPresenter!!.setGoodsCategoryLevel1(it.id.toString())
        }
        productCateInfo2?.let {
            builder.append("-")
            builder.append(it.name)
            mPresenter!!.setGoodsCategoryLevel2(it.id.toString())
        }

        productCateInfo3?.let {
            builder.append("-")
            builder.append(it.name)
            mPresenter!!.setGoodsCategoryLevel3(it.id.toString())
        }
        findViewById<TextView>(R.id.txt_goods_category).text=builder.toString()
    }
}
