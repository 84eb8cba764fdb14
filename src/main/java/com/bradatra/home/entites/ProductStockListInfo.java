/*
 * Lists StockInfo records, giving ListInfo each record's int id widened to long.
 */
package com.bradatra.home.entites;

import com.bradatra.bradatra.base.entities.ListInfo;

public class ProductStockListInfo extends ListInfo<StockInfo> {
    @Override
    public long getItemId(StockInfo lastData) {
        return lastData.getId();
    }
}
