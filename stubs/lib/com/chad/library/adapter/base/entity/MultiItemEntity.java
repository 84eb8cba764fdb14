/* Stand-in for BaseRecyclerViewAdapterHelper 2.9's MultiItemEntity (not served by the registry): an item that names its row type. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /**
     * The row type; BaseMultiItemQuickAdapter picks the layout registered for it with addItemType.
     */
    int getItemType();
}
