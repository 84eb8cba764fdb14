/*
 * Enumerates product attribute kinds, each with a fixed int code from -1 for UNKOWN up to 10.
 * ProductUnitInfo.getList maps each kind to its option list.
 */
package com.bradatra.bradatra.base.emuns;

/**
 * 商品属性类型
 */
public enum EGoodsAttrUnitType {
    UNKOWN(-1),
    /**
     * 产品规格
     */
    GOODS_RULE(0),
    /**
     * 包装规格 1
     */
    PACK_RULE_1(1),
    /**
     * 包装规格 2
     */
    PACK_RULE_2(2),
    /**
     * 包装规格 3
     */
    PACK_RULE_3(3),
    /**
     * 仓储方式
     */
    STORE_TYPE(4),
    /**
     * 价格
     */
    PRICE(5),
    /**
     * 现货库存
     */
    STORE_NUM(6),
    /**
     * 起送数量
     */
    MIN_DELIVER(7),
    /**
     * 生产方式
     */
    FINISH_WAY(8),
    /**
     * 封面推送文案
     */
    TITLE_LABLE(9),
    /**
     * 包装单价
     */
    PACKAGE_PRICE(10);

    /**
     * The int code that getType returns. Codes are distinct across the constants.
     */
    private final int type;

    EGoodsAttrUnitType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
