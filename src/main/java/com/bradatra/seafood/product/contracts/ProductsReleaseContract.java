/*
 * Defines the contract for the product publish and edit form. The view exposes each form value as
 * a getter for the presenter to read. The presenter answers place loads, unit loads, edit-data
 * loads and media uploads through the view's success callbacks. Place pickers work as a cascade:
 * countries first, then provinces for a chosen country, then cities for a chosen province. Unit
 * lists load separately for each EGoodsAttrUnitType.
 */
package com.bradatra.seafood.product.contracts;

import android.graphics.Bitmap;

import com.bradatra.bradatra.base.emuns.EGoodsAttrUnitType;
import com.bradatra.bradatra.base.entities.ProductUnitInfo;
import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.seafood.product.emuns.EPostOnlineType;
import com.bradatra.seafood.product.emuns.ETradeWay;
import com.bradatra.seafood.product.entities.CountryInfo;
import com.bradatra.seafood.product.entities.EditGoodsInfo;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProductsReleaseContract {
    /**
     * Most getters return Strings, matching the String form fields of ApiService.createGoods;
     * isUltralow returns an int, as that form field does. Places come back as CountryInfo.Item
     * objects rather than text, and the trade way comes back as an ETradeWay.
     */
    interface View extends IView<Presenter> {
        //发布新商品的基本信息
        String getGoodsId();
        String getGoodsName();//获得商品名称
        boolean isOwner();//是否为自有商品
        String getPostOnlineFutureTime();//获得定时发布时间
        EPostOnlineType getPostOnlineType();//獲得發布類型
        String getCommissionRate();//獲得傭金比例

        //商品信息
        //获得商品规格数字
        String getGoodsRuleVaule();
        //获得商品规格单位
        String getGoogsRuleUnit();

        //包装规格(单位+数值)
        String getPackRule1Value();
        String getPackRule1Unit();

        String getPackPriceUnit();
        String getPackPriceValidity();//获得包装价格有效期
        String getPackPrice();//获得包装的价格

        String getPrice();//获得商品价格
        String getPriceUnit();//获得商品价格单位
        String getStoreNum();//获得商品库存数量
        String getStoreUnit();//获取商品库存单位

        //产地(国家、省、城市)
        CountryInfo.Item getCountry();
        CountryInfo.Item getProvince();
        CountryInfo.Item getCity();

        //储存与捕捞信息
        String getStoreWay();//商品储存方式
        int isUltralow();//获得是否是超低温
        String getFishingDate();//获得商品捕捞日期
        String getInStorageDate();//獲得入庫日期
        String getFishingWay();//獲得捕撈方式

        //商品交易方式(需要选择)
        ETradeWay getTradeWay();
        CountryInfo.Item getTradeWayNowProvince();
        CountryInfo.Item getTradeWayNowCity();
        CountryInfo.Item getTradeWayNowCountry();
        String getTradeWayNowPlace();
        String getTradeWayNowTime();

        String getMinDeliverUnit();//获得配送商品的最小单位
        String getMinDeliver();//获得最小配送量
        String getValidityTerm();//获得保质期

        //获得商品描述
        String getGoodsDes();

        // 标题标签
        String getTitleLabelId();

        //获得配图的信息
        List<String> getImageText();

        /**
         * The android View parameter has the same type as the one the Presenter's load methods
         * take, so a returned list can be tied to the widget that asked for it. The province and
         * city callbacks follow the same pattern.
         */
        void onCountryListSucessed(List<CountryInfo.Item> countryList, android.view.View view);

        void onProvinceListSucessed(List<CountryInfo.Item> provinceList, android.view.View view);

        void onCitySuccessed(List<CountryInfo.Item> cityList, android.view.View view);

        void onGetUnitSuccessed(EGoodsAttrUnitType type, List<ProductUnitInfo.Item> unitList);

        void onEditGoodsInfoSuccessed(EditGoodsInfo editGoodsInfo);

        /**
         * index matches the slot passed to uploadImage, so the uploaded url can be placed in the
         * slot that started the upload.
         */
        void onUploadImageSuccessed(int index, File file, String url);

        /**
         * Hands back the thumbnail given to uploadVideo, together with the local path and the
         * uploaded url.
         */
        void onUploadVideoSuccessed(Bitmap videBitmap, String decodePath, String url);

        void onUploadImageTextSuccessed(File file, String url);
    }

    /**
     * Province and city loads each take the item picked at the level above, so they can only run
     * after that level has a selection.
     */
    interface Presenter extends IPresenter {

        //拉取国家列表
        void loadCountryList(android.view.View view);

        //按国家id获取省信息
        void loadProvinceByCountryId(CountryInfo.Item country, android.view.View view);

        //按省份获取城市列表
        void loadCityByProvinceId(CountryInfo.Item province, android.view.View view);

        //拉取单位信息
        void loadUnit(EGoodsAttrUnitType type);

        //获取待编辑商品信息
        void getEditGoodsInfo();


        /**
         * decodePath must not be null, and index names the image slot that onUploadImageSuccessed
         * later reports.
         */
        void uploadImage(int index, @NotNull String decodePath);

        void setImagesUlr(int position, @Nullable String imageUrl);

        void uploadImageText(@NotNull String decodePath);

        /**
         * The thumbnail is passed in separately from the path, and onUploadVideoSuccessed returns
         * it unchanged alongside the url.
         */
        void uploadVideo(Bitmap videoThumb, @NotNull String path);

        void deleteImage(int position);

        void deleteVideo();

        /**
         * The three category levels are set one at a time through separate methods, and each level
         * accepts null.
         */
        void setGoodsCategoryLevel1(@Nullable String goodsCategory1);

        void setGoodsCategoryLevel2(@Nullable String goodsCategory2);

        void setGoodsCategoryLevel3(@Nullable String goodsCategory3);

        // 发布商品
        void editGoods();
    }
}
