/*
 * Feeds a wheel picker with product category names. The categories are copied into the adapter's
 * own list, each item is shown by its name, and indexOf maps a name back to its position.
 */
package com.bradatra.seafood.product.adaptr;

import com.contrarywind.adapter.WheelAdapter;
import com.bradatra.seafood.product.entities.ProductCateInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryAdapter implements WheelAdapter<String> {
    private List<ProductCateInfo> mProductCateInfos = new ArrayList<>();

    /**
     * A null list becomes empty. The entries are copied, so later changes to the caller's list do
     * not reach the wheel.
     */
    public GoodsCategoryAdapter(List<ProductCateInfo> list) {
        list = list == null ? new ArrayList<ProductCateInfo>() : list;
        mProductCateInfos.clear();
        mProductCateInfos.addAll(list);
    }

    @Override
    public int getItemsCount() {
        return mProductCateInfos.size();
    }

    @Override
    public String getItem(int index) {
        return mProductCateInfos.get(index).getName();
    }

    @Override
    public int indexOf(String o) {
        // Items are shown by name, so look them up by name
        for (int i = 0; i < mProductCateInfos.size(); i++) {
            String name = mProductCateInfos.get(i).getName();
            // This null-aware comparison returns the first matching position. Any name that is not
            // found, or a null when no category has a null name, gives -1.
            if (o == null ? name == null : o.equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
