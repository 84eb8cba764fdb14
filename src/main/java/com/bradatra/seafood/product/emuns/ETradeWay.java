/*
 * Pairs each trade-way constant with its integer code, 1 or 2, which getType returns.
 */
package com.bradatra.seafood.product.emuns;

/**
 * 交易方式 :  1.现货   2.预期
 */
public enum ETradeWay {


    NOW_GOODS    (1), //现货
    fUTURE_GOODS (2); //期

    private final int type;
    ETradeWay(int type){
         this.type = type;
    }
    public int getType(){
        return this.type;
    }



}
