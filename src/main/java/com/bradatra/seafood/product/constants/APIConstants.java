/*
 * Holds the relative endpoint paths that ApiService's Retrofit annotations point at, grouped under
 * the product, foundation and upload prefixes.
 */
package com.bradatra.seafood.product.constants;

/**
 * Each value must stay a compile-time String constant, because ApiService uses these values inside
 * annotations. The paths have no leading slash, so Retrofit resolves them under the base URL's
 * path. Adding a leading slash would resolve them from the host root and drop any path that the
 * base URL carries.
 */
public class APIConstants {

    //获取商品详情
    public final static String GET_PRODUCT_DATAILS = "product/getProductDetailV1";
    //获取商品列表数据
    public final static String GOODS_lIST = "product/getMyProductListV1";
    //商品上线
    public final static String SET_GOODS_ONLINE = "product/SetProductOnV1";
    //商品下线
    public final static String SET_GOODS_OFFLINE = "product/setProductOffV1";
    //搜索产品列表
    public final static String SEARCH_PRODUCTS_BY_KEYWORDS = "product/getSearchProductListV1";
    //商品分类
    public final static String GET_GOODS_CATEGOREY = "product/getProductCateListV1";
    //获取商品规格单位
    public final static String GET_GOODS_ATTR_UNIT_LIST = "product/getProductAttrUnitListV1";
    //发布新商品并修改产品内容
    public final static String CREATE_NEW_GOODS_UPDATES = "product/doCreateV1";
    //获取商品内容
    public final static String GET_EDIT_GOODS_INFO = "product/getProductEditDetailV1";
    //获取国家信息
    public final static String GET_COUNTRY_LSIT = "foundation/getCountryList";
    //根据国家id获取省份信息
    public final static String GET_PROVINCE_LIST = "foundation/getProvinceByCountryID";
    //根据省份id获得城市列表
    public final static String GET_CITY_LIST = "foundation/getCityByProvinceID";
    //上传产品图片(单张)
    public final static String UPLOAD_PIC = "upload/uploadProductV1";
    //上传视频
    public final static String UPLOAD_VOIDEO = "upload/uploadVideoV1";
}
