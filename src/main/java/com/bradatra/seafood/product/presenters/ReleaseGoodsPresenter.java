/*
 * Runs the form that creates or edits a product. It loads unit, country, province and city lists
 * and caches them in static fields, so every instance shares them. It uploads images, detail
 * images and an mp4 video, and remembers the URLs it gets back. On editGoods, checkGoodsInfo reads
 * each field from the view, validates it and turns it into request strings. doEditGoods then calls
 * createGoods when the view has no goods id, or updateGoods when it has one. A failed check throws
 * an exception whose message is shown as a toast, and nothing is sent.
 */
package com.bradatra.seafood.product.presenters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.bradatra.bradatra.base.AbsPresenter;
import com.bradatra.bradatra.base.emuns.EGoodsAttrUnitType;
import com.bradatra.bradatra.base.entities.ProductUnitInfo;
import com.bradatra.bradatra.base.helper.RxHelper;
import com.bradatra.bradatra.base.http.CommonSubscriber;
import com.bradatra.bradatra.common.base.ViewManager;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.bradatra.common.utils.GsonUtils;
import com.bradatra.seafood.product.api.ApiClient;
import com.bradatra.seafood.product.contracts.ProductsReleaseContract;
import com.bradatra.seafood.product.emuns.EPostOnlineType;
import com.bradatra.seafood.product.emuns.ETradeWay;
import com.bradatra.seafood.product.entities.CountryInfo;
import com.bradatra.seafood.product.entities.EditGoodsInfo;
import com.bradatra.seafood.product.entities.UploadImageInfo;
import com.bradatra.seafood.product.event.UpdateGoodsEvent;
import com.lib.beans.BeanWapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 商品发布的presenters
 */
public class ReleaseGoodsPresenter extends AbsPresenter<ProductsReleaseContract.View>
        implements ProductsReleaseContract.Presenter {

    private List<String> imageTextList = new ArrayList<>();
    /**
     * getCategoryId returns this sentinel when no category level is set. checkGoodsInfo rejects
     * it, so it never reaches a create or update request.
     */
    private static final String DEFAULT_CATEGORY = "-100";
    /**
     * Static, so the first successful fetch serves every later presenter instance for the rest of
     * the process. loadUnit never refreshes it once it is set.
     */
    private static ProductUnitInfo productUnitInfo;

    // 商品类别
    private String mGoodsCategoryInfo1Id = "";
    /**
     * The setters fill these from the view and may store null. getCategoryId treats null and empty
     * the same and picks the deepest level that is set.
     */
    private String mGoodsCategoryInfo2Id = "";
    private String mGoodsCategoryInfo3Id = "";

    // 视频地址
    private String videoUrl = "";
    // 图片
    private Map<Integer, String> imagesUrl = new HashMap<>();

    // 请求值
    private String mRequestGoodsName = "";
    /**
     * checkGoodsInfo and its helpers fill these fields, and doEditGoods reads them. Optional
     * helpers return early without clearing their field, so a value set by an earlier editGoods
     * attempt on the same presenter stays and is sent again.
     */
    private String mRequestStoreWay = "";
    private String mRequestFishingDate = "";
    private String mRequestValidityTerm = "";
    private String mRequestTradeWay = "";
    private String mRequestImages = "";
    private String mRequestPrice = "";
    private String mRequestPostOnlineType = "";
    private String mRequestGoodsDes = "";
    private String mRequestMinDeliver = "";
    private String mRequestGoodsRule = "";
    private String mRequestPackRule = "";
    private String mRequestPlaceOrigin = "";
    private String mRequestStoreNum = "";
    private String mRequestImageText = "";
    private String mRequestFishingWay = "";
    private String mRequestInStorageDate = "";
    /**
     * Starts as null. The first step of checkGoodsInfo assigns it, which is why doEditGoods must
     * run only after a successful check.
     */
    private String mRequestCategoryId;
    private String mRequestTitleLable = "";
    private String mRequestPackPrice = "";
    private String mRequestPackPriceValidity = "";

    /**
     * A process-wide cache. An empty server list leaves it empty, so the next loadCountryList call
     * fetches again.
     */
    private static List<CountryInfo.Item> countryList = new ArrayList<>();
    /**
     * Province lists keyed by country code, shared by all instances. An entry stays for the life
     * of the process once stored.
     */
    private static Map<Integer, List<CountryInfo.Item>> provinceList = new HashMap<>();
    /**
     * City lists keyed by province code. They are cached the same way as provinces.
     */
    private static Map<Integer, List<CountryInfo.Item>> cityList = new HashMap<>();

    public ReleaseGoodsPresenter(ProductsReleaseContract.View view) throws Exception {
        super(view);
    }

    // 获取单位
    @Override
    public void loadUnit(EGoodsAttrUnitType type) {
        // The cached unit info answers at once for any unit type, because doResult picks the list
        // by type from the same object.
        if (productUnitInfo != null) {
            doResult(type);
            return;
        }
        ApiClient
                .getApiService()
                .getProductAttrUnitListV1()
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<ProductUnitInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<ProductUnitInfo> wapper) {
                        // If two calls are made before the first response arrives, both fetch, and
                        // the later response replaces the cached object.
                        productUnitInfo = wapper.getLocalData();
                        doResult(type);
                    }
                });
    }

    // 获取商品详情
    @Override
    public void getEditGoodsInfo() {
        // The detail is passed straight to the view and nothing is kept here. Category ids and
        // image URLs reach this presenter only through the setters and uploads.
        ApiClient
                .getApiService()
                .getEditGoodsInfo(mView.getGoodsId())
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<EditGoodsInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<EditGoodsInfo> wapper) {
                        mView.onEditGoodsInfoSuccessed(wapper.getLocalData());
                    }
                });
    }

    // 获取国家列表
    @Override
    public void loadCountryList(View view) {
        // On a cache hit the view gets its callback at once, with no request sent.
        if (countryList.size() > 0) {
            doCountryListResult(view);
            return;
        }
        ApiClient
                .getApiService()
                .getCountryListV1()
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<CountryInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<CountryInfo> wapper) {
                        List<CountryInfo.Item> list = wapper.getLocalData().getList();
                        // The list is cleared before adding, so a second response replaces the
                        // first instead of appending a duplicate set of countries.
                        countryList.clear();
                        countryList.addAll(list);
                        doCountryListResult(view);
                    }
                });
    }

    // 根据国家获取省份
    @Override
    public void loadProvinceByCountryId(CountryInfo.Item item, View view) {
        if (item == null) {
            ToastUtils.showShort("请先选择国家");
            return;
        }
        // A country flagged as having no children gets a toast and no request, so
        // onProvinceListSucessed is never called for it.
        if (!item.isHasChildren()) {
            ToastUtils.showShort("选择的国家没有省份");
            return;
        }
        final int code = item.getCode();
        // On a cache hit the stored list for this country code is returned without a request.
        if (provinceList.size() > 0 && provinceList.containsKey(code)) {
            doProvinceListResult(code, view);
            return;
        }
        ApiClient
                .getApiService()
                .getProvinceByCountryId(code)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<CountryInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<CountryInfo> wapper) {
                        List<CountryInfo.Item> list = wapper.getLocalData().getList();
                        // The list is stored under the code captured before the request, so the
                        // callback reads back the same entry it just wrote.
                        provinceList.put(code, list);
                        doProvinceListResult(code, view);
                    }
                });
    }

    // 根据省份获取市
    @Override
    public void loadCityByProvinceId(CountryInfo.Item item, View view) {
        if (item == null) {
            ToastUtils.showShort("请先选择省份");
            return;
        }
        if (!item.isHasChildren()) {
            ToastUtils.showShort("选择的省份没有城市");
            return;
        }
        final int code = item.getCode();
        // Works like the province cache but keyed by province code. A cached list goes straight to
        // onCitySuccessed.
        if (cityList.size() > 0 && cityList.containsKey(code)) {
            mView.onCitySuccessed(cityList.get(code), view);
            return;
        }
        ApiClient
                .getApiService()
                .getCityByProvinceId(code)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<CountryInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<CountryInfo> wapper) {
                        List<CountryInfo.Item> list = wapper.getLocalData().getList();
                        cityList.put(code, list);
                        mView.onCitySuccessed(cityList.get(code), view);
                    }
                });
    }

    // 上传图片
    @Override
    public void uploadImage(final int index, @NotNull String filePath) {
        final File file = new File(filePath);
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("Filedata", file.getName(), photoRequestBody);
        ApiClient
                .getApiService()
                .uploadImage(photo)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<UploadImageInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<UploadImageInfo> wapper) {
                        String url = wapper.getLocalData().getPath();
                        // The view is told first, then the URL is stored under the same index. If
                        // two uploads target one index, the later response wins. checkImages reads
                        // only slots 0 to 2.
                        mView.onUploadImageSuccessed(index, file, url);
                        imagesUrl.put(index, url);
                    }
                });
    }

    // 上传视频
    @Override
    public void uploadVideo(final Bitmap bitmap, @NotNull final String filePath) {
        final File file = new File(filePath);
        // The check uses String.endsWith, so it is case-sensitive: a name ending in .MP4 is
        // refused. It runs before any request is built.
        if (!filePath.endsWith(".mp4")) {
            ToastUtils.showShort("请上传mp4视频文件");
            return;
        }
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("video/*"), file);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("video", file.getName(), photoRequestBody);
        ApiClient
                .getApiService()
                .uploadVideo(photo)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<UploadImageInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<UploadImageInfo> wapper) {
                        String url = wapper.getLocalData().getPath();
                        // This URL is sent as the video field by both createGoods and updateGoods.
                        // The bitmap is not uploaded; it is only passed back to the view.
                        videoUrl = url;
                        mView.onUploadVideoSuccessed(bitmap, filePath, url);
                    }
                });
    }

    // 删除图片
    @Override
    public void deleteImage(int index) {
        // The slot is set to an empty string instead of being removed. checkImages skips empty
        // slots, so it gives the same result as a missing slot.
        imagesUrl.put(index, "");
    }

    // 删除视频
    @Override
    public void deleteVideo() {
        // An empty string means no video, and that is what doEditGoods sends.
        videoUrl = "";
    }

    // 编辑商品
    @Override
    public void editGoods() {
        // Every failure from the checks, including the NullPointerException used for commission
        // errors and any NumberFormatException from parsing the rate, lands in this one catch. Its
        // message is shown as a toast.
        try {
            checkGoodsInfo();
            // An empty or null goods id selects create. Any other id selects update for that id.
            doEditGoods(TextUtils.isEmpty(mView.getGoodsId()));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(e.getMessage());
        }
    }

    // 根据条件编辑/添加商品
    private void doEditGoods(final boolean isCreate) {
        (isCreate ?
                ApiClient
                        .getApiService()
                        .createGoods(
                                mRequestCategoryId + "",
                                mRequestGoodsName,
                                mRequestGoodsRule,
                                mRequestPackRule,
                                mRequestPlaceOrigin,
                                mRequestStoreWay,
                                mRequestFishingDate,
                                mRequestValidityTerm,
                                mRequestTradeWay,
                                mRequestImages,
                                videoUrl,
                                mRequestPrice,
                                mRequestStoreNum,
                                mRequestPostOnlineType,
                                mRequestGoodsDes,
                                mRequestMinDeliver,
                                mRequestImageText,
                                mRequestFishingWay,
                                mRequestInStorageDate,
                                mView.isUltralow(),
                                mRequestTitleLable,
                                mRequestPackPrice,
                                mRequestPackPriceValidity,
                                mView.isOwner() ? 2 : 1,
                                mView.getCommissionRate()) :
                ApiClient
                        .getApiService()
                        .updateGoods(
                                mView.getGoodsId(),
                                mRequestCategoryId + "",
                                mRequestGoodsName,
                                mRequestGoodsRule,
                                mRequestPackRule,
                                mRequestPlaceOrigin,
                                mRequestStoreWay,
                                mRequestFishingDate,
                                mRequestValidityTerm,
                                mRequestTradeWay,
                                mRequestImages,
                                videoUrl,
                                mRequestPrice,
                                mRequestStoreNum,
                                mRequestPostOnlineType,
                                mRequestGoodsDes,
                                mRequestMinDeliver,
                                mRequestImageText,
                                mRequestFishingWay,
                                mRequestInStorageDate,
                                mView.isUltralow(),
                                mRequestTitleLable,
                                mRequestPackPrice,
                                mRequestPackPriceValidity,
                                mView.isOwner() ? 2 : 1,
                                mView.getCommissionRate()))
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<com.bradatra.bradatra.common.entities.Void>(mView) {
                    // Both branches send the same fields in the same order, and update adds the
                    // goods id first. Ownership is sent as 2 for an owner and 1 otherwise. On
                    // success a toast is shown and an UpdateGoodsEvent carrying isCreate is posted
                    // on the bus, so subscribers can tell a new product from an edit.
                    @Override
                    public void onNext(com.bradatra.bradatra.common.entities.Void aVoid) {
                        ToastUtils.showShort(isCreate ? "添加成功" : "修改成功");
                        BusProvider.getInstance().post(new UpdateGoodsEvent(isCreate));
                        // The cast needs mContext to be an Activity; any other context type throws
                        // a ClassCastException here.
                        ViewManager.getInstance().finishActivity(((Activity) mContext));
                    }
                });
    }

    // 检查商品信息
    private void checkGoodsInfo() throws Exception {
        // Example: levels 5, 12 and empty give 12. Nothing selected gives the sentinel, which is
        // rejected.
        mRequestCategoryId = getCategoryId();
        if (mRequestCategoryId.equals(DEFAULT_CATEGORY)) {
            throw new Exception("请选择商品类别");
        }
        mRequestGoodsName = mView.getGoodsName();
        if (TextUtils.isEmpty(mRequestGoodsName)) {
            throw new Exception("请填写商品标题");
        }
        // The checks run in this order, and the first one that throws stops the rest. Fields
        // filled by the earlier checks keep their new values.
        checkGoodsRule();
        checkMinDeliver();
        checkPackRule();
        checkPlaceOrigin();
        mRequestStoreWay = mView.getStoreWay();
        mRequestFishingDate = mView.getFishingDate();
        // The literal text 年/月/日 (year/month/day) is treated as no date picked and sent as an
        // empty string. The same rule is applied to the other date fields below.
        if (mRequestFishingDate.equals("年/月/日")) {
            mRequestFishingDate = "";
        }
        mRequestInStorageDate = mView.getInStorageDate();
        if (mRequestInStorageDate.equals("年/月/日")) {
            mRequestInStorageDate = "";
        }
        mRequestValidityTerm = mView.getValidityTerm();
        if (mRequestValidityTerm.equals("年/月/日")) {
            mRequestValidityTerm = "";
        }
        checkTradeWay();
        checkImages();
        checkPrice();
        checkStoreNum();
        checkPostOnlineTime();
        checkGoodsDes();
        checkImageText();
        mRequestFishingWay = mView.getFishingWay();
        checkTitleLable();
        checkPackPrice();
        checkPackPriceValidity();
        // The commission rate is required only when the user is not the owner. Rates of 100 or
        // more are rejected. A non-numeric rate fails inside Double.parseDouble.
        if (!mView.isOwner()) {
            String rate = mView.getCommissionRate();
            if (TextUtils.isEmpty(rate)) {
                throw new NullPointerException("请输入佣金比例");
            }
            if(Double.parseDouble(rate) >= 100d){
                throw new NullPointerException("佣金比例在0到100之间");
            }
        }
    }

    // 包装价格有效期
    private void checkPackPriceValidity() {
        // This is not validated. Only the year/month/day placeholder is mapped to an empty string.
        mRequestPackPriceValidity = mView.getPackPriceValidity();
        if (mRequestPackPriceValidity.equals("年/月/日")) {
            mRequestPackPriceValidity = "";
        }
    }

    // 获取包装价格
    private void checkPackPrice() throws Exception {
        // The pack price is optional. When it is empty the method returns and mRequestPackPrice
        // keeps its previous value.
        String packPrice = mView.getPackPrice();
        if(TextUtils.isEmpty(packPrice)){
            return;
        }
        String packPriceUnit = mView.getPackPriceUnit();
        // A price entered without a unit is rejected. The price and unit then go into a two-key
        // map with value and unitId.
        if (!TextUtils.isEmpty(packPrice) && TextUtils.isEmpty(packPriceUnit)) {
            throw new Exception("请选择包装价格单位");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("value", packPrice);
        map.put("unitId", packPriceUnit);
        mRequestPackPrice = GsonUtils.map2json(map);
    }

    // 标题标签
    private void checkTitleLable() {
        // A single label id is wrapped in a list before Gson serializes it. For example, id 7
        // becomes ["7"]. With no id, the previous value is kept.
        String id = mView.getTitleLabelId();
        if (!TextUtils.isEmpty(id)) {
            List<String> list = new ArrayList<>();
            list.add(id);
            mRequestTitleLable = new Gson().toJson(list);
        }
    }

    // 获取详情图片
    private void checkImageText() {
        // These URLs come back from the view, which got them from uploadImageText. A null or empty
        // list leaves the earlier value in place.
        List<String> list = mView.getImageText();
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            mRequestImageText = gson.toJson(list);
        }
    }

    // 包装规格
    private void checkPackRule() throws Exception {
        // The pack rule is optional, with the same value/unit rule as the pack price. A value
        // without a unit is rejected.
        String packRuleValue = mView.getPackRule1Value();
        if(TextUtils.isEmpty(packRuleValue)){
            return;
        }
        String packRuleUnit = mView.getPackRule1Unit();
        if (!TextUtils.isEmpty(packRuleValue) && TextUtils.isEmpty(packRuleUnit)) {
            throw new Exception("请选择包装规格单位");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("value", packRuleValue);
        map.put("unitId", packRuleUnit);
        mRequestPackRule = GsonUtils.map2json(map);
    }

    // 产品规格
    private void checkGoodsRule() throws Exception {
        // Unlike the optional amounts, the product rule is required. Both a value and a unit must
        // be present.
        String ruleVaule = mView.getGoodsRuleVaule();
        if (TextUtils.isEmpty(ruleVaule)) {
            throw new Exception("请填写产品规格");
        }
        String ruleUnit = mView.getGoogsRuleUnit();
        if (TextUtils.isEmpty(ruleUnit)) {
            throw new Exception("请选择产品规格单位");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("value", ruleVaule);
        map.put("unitId", ruleUnit);
        mRequestGoodsRule = GsonUtils.map2json(map);
    }

    // 起发量
    private void checkMinDeliver() throws Exception{
        // The minimum quantity is optional. An empty value returns early, and a value without a
        // unit is rejected.
        String value=mView.getMinDeliver();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String unit=mView.getMinDeliverUnit();


        if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(unit)) {
            throw new Exception("请选择起发量单位");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("value", value);
        map.put("unitId", unit);
        mRequestMinDeliver = GsonUtils.map2json(map);
    }

    // 商品详情
    private void checkGoodsDes() throws Exception {
        // The description is passed through as is. Nothing here throws, despite the throws clause.
        mRequestGoodsDes = mView.getGoodsDes();
    }

    // 库存数量
    private void checkStoreNum() throws Exception {
        // The stock count is optional, with the same value/unit pairing and the same early return
        // when it is empty.
        String storeNum = mView.getStoreNum();
        if(TextUtils.isEmpty(storeNum)){
            return;
        }
        String storeUnit = mView.getStoreUnit();
        if (!TextUtils.isEmpty(storeNum) && TextUtils.isEmpty(storeUnit)) {
            throw new Exception("请选择库存数量单位");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("value", storeNum);
        map.put("unitId", storeUnit);
        mRequestStoreNum = GsonUtils.map2json(map);
    }

    // 检查价格
    private void checkPrice() throws Exception {
        // The price is required.
        String price = mView.getPrice();
        if (TextUtils.isEmpty(price)) {
            throw new Exception("请填写价格");
        }
        String priceUnit = mView.getPriceUnit();
        // Unlike the other unit checks, this one tests only for null, so an empty unit string goes
        // on into the map.
        if (!TextUtils.isEmpty(price) && priceUnit == null) {
            throw new Exception("请选择价格单位");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("value", price);
        map.put("unitId", priceUnit);
        mRequestPrice = GsonUtils.map2json(map);
    }

    // 检查上架时间
    private void checkPostOnlineTime() throws Exception {
        // The time is required only for FLAG_FUTURE_ONLINE. Any other type sends its flag with an
        // empty time. The flag and time are serialized together as one map.
        String time = "";
        EPostOnlineType postOnlineType = mView.getPostOnlineType();
        if (postOnlineType == EPostOnlineType.FLAG_FUTURE_ONLINE) {
            time = mView.getPostOnlineFutureTime();
            if (TextUtils.isEmpty(time)) {
                throw new Exception("请选择上架时间");
            }
        }
        if (time.equals("年/月/日")) {
            time = "";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("flag", postOnlineType.getFlag());
        map.put("time", time);
        mRequestPostOnlineType = GsonUtils.map2json(map);
    }

    // 检查产品展示图片
    private void checkImages() throws Exception {
        // Only slots 0, 1 and 2 are read. Higher indexes never reach the request. Missing and
        // empty slots both count as no image.
        String oneUrl = imagesUrl.get(0);
        String twoUrl = imagesUrl.get(1);
        String threeUrl = imagesUrl.get(2);
        if (TextUtils.isEmpty(oneUrl)
                && TextUtils.isEmpty(twoUrl)
                && TextUtils.isEmpty(threeUrl)) {
            throw new Exception("请至少上传一张图片");
        }
        List<String> list = new ArrayList<>();
        list.add(imagesUrl.get(0));
        list.add(imagesUrl.get(1));
        list.add(imagesUrl.get(2));
        List<String> resList = new ArrayList<>();
        // Empty slots are dropped and order is kept. For example, slots "", "a", "b" become
        // ["a","b"] after Gson.
        for (String url : list) {
            if (!TextUtils.isEmpty(url)) {
                resList.add(url);
            }
        }
        Gson gson = new Gson();
        mRequestImages = gson.toJson(resList);
    }

    // 检查交易地点
    private void checkTradeWay() throws Exception {
        // The trade location is built only for NOW_GOODS. For any other trade way,
        // mRequestTradeWay is left as it was.
        ETradeWay tradeWay = mView.getTradeWay();
        if (tradeWay == ETradeWay.NOW_GOODS) {
            CountryInfo.Item country = mView.getTradeWayNowCountry();
            CountryInfo.Item province = mView.getTradeWayNowProvince();
            CountryInfo.Item city = mView.getTradeWayNowCity();
            if (city != null && province == null) {
                throw new Exception("请选择原产地-省");
            }
            if (province != null && country == null) {
                throw new Exception("请选择原产地-国家");
            }
            // The codes are joined as country-province-city, with both dashes always added. For
            // example, country 86 and province 44 with no city give "86-44-". Nothing selected
            // gives "--".
            StringBuffer sb = new StringBuffer();
            if (country != null) {
                sb.append(country.getCode());
            }
            sb.append("-");
            if (province != null) {
                sb.append(province.getCode());
            }
            sb.append("-");
            if (city != null) {
                sb.append(city.getCode());
            }
            String time = mView.getTradeWayNowTime();
            if (time.equals("年/月/日")) {
                time = "";
            }
            mRequestTradeWay = sb.toString();
        }
    }

    // 检查原产地
    private void checkPlaceOrigin() throws Exception {
        // The place of origin is optional. With all three parts empty, the method returns and
        // keeps the previous value.
        CountryInfo.Item country = mView.getCountry();
        CountryInfo.Item province = mView.getProvince();
        CountryInfo.Item city = mView.getCity();

        if(country==null && province==null && city==null){
            return;
        }

        // Together, these two checks allow only a leading run of country, then province, then
        // city. A city without a province, or a province without a country, is rejected.
        if (city != null && province == null) {
            throw new Exception("请选择原产地-省");
        }
        if (province != null && country == null) {
            throw new Exception("请选择原产地-国家");
        }
        // The string is built the same way as in checkTradeWay. For example, country 86 alone
        // gives "86--".
        StringBuffer sb = new StringBuffer();
        if (country != null) {
            sb.append(country.getCode());
        }
        sb.append("-");
        if (province != null) {
            sb.append(province.getCode());
        }
        sb.append("-");
        if (city != null) {
            sb.append(city.getCode());
        }
        mRequestPlaceOrigin = sb.toString();
    }

    @Override
    public void setGoodsCategoryLevel1(@Nullable String categoryId) {
        // A null id is allowed. getCategoryId then falls back to the next higher level that is
        // set.
        mGoodsCategoryInfo1Id = categoryId;
    }

    @Override
    public void setGoodsCategoryLevel2(@Nullable String categoryId) {
        mGoodsCategoryInfo2Id = categoryId;
    }

    @Override
    public void setGoodsCategoryLevel3(@Nullable String categoryId) {
        mGoodsCategoryInfo3Id = categoryId;
    }

    @Override
    public void setImagesUlr(int index, @Nullable String url) {
        // The caller can seed or replace a slot, for example with existing URLs. A null URL counts
        // as empty in checkImages.
        imagesUrl.put(index, url);
    }

    // 上传详情图片
    @Override
    public void uploadImageText(@NotNull String filePath) {
        // This uses the same upload call and Filedata part as uploadImage, but keeps nothing. The
        // URL goes only to the view, and checkImageText later reads the list back through
        // getImageText.
        final File file = new File(filePath);
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("Filedata", file.getName(), photoRequestBody);
        ApiClient
                .getApiService()
                .uploadImage(photo)
                .compose(RxHelper.main())
                .compose(RxHelper.handleResult())
                .compose(getActivityLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<BeanWapper<UploadImageInfo>>(mView) {
                    @Override
                    public void onNext(BeanWapper<UploadImageInfo> wapper) {
                        String url = wapper.getLocalData().getPath();
                        mView.onUploadImageTextSuccessed(file, url);
                    }
                });
    }

    // 获取3个分类中最后一个id
    private String getCategoryId() {
        // Levels are checked from deepest to shallowest, so the most specific chosen category is
        // sent.
        if (!TextUtils.isEmpty(mGoodsCategoryInfo3Id)) {
            return mGoodsCategoryInfo3Id;
        }
        if (!TextUtils.isEmpty(mGoodsCategoryInfo2Id)) {
            return mGoodsCategoryInfo2Id;
        }
        if (!TextUtils.isEmpty(mGoodsCategoryInfo1Id)) {
            return mGoodsCategoryInfo1Id;
        }
        return DEFAULT_CATEGORY;
    }

    /**
     * This reads the cached entry for the code. Both the cache-hit path and the network path use
     * it after the entry is stored.
     */
    private void doProvinceListResult(int code, View view) {
        mView.onProvinceListSucessed(provinceList.get(code), view);
    }

    /**
     * The view receives the static list itself, which is cleared and refilled if a later fetch
     * succeeds.
     */
    private void doCountryListResult(View view) {
        mView.onCountryListSucessed(countryList, view);
    }

    /**
     * Only call this after productUnitInfo is set. Both callers in loadUnit make sure of that, and
     * the list is then picked by unit type.
     */
    private void doResult(EGoodsAttrUnitType type) {
        List<ProductUnitInfo.Item> list = productUnitInfo.getList(type);
        mView.onGetUnitSuccessed(type, list);
    }
}
