/*
 * Binds each budget item into a SuperTextView row: the title at top left, the pay time at bottom
 * left and the price on the right.
 */
package com.bradatra.user.adapter;

import android.content.Context;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.my.R;
import com.bradatra.user.entities.BudgetItemInfo;

public class BudgetManagerlistAdapter extends BaseQuickAdapter<BudgetItemInfo.Item, BaseViewHolder> {

    private int left = 0;

    public BudgetManagerlistAdapter(Context context, int layout) {
        super(layout);
        this.left = context.getResources().getDimensionPixelSize(R.dimen.size_10dp);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BudgetItemInfo.Item budgetItemInfo) {

        // The three texts go straight from the item without formatting; the row layout must
        // contain stxt_item_budget.
        SuperTextView stView = baseViewHolder.getView(R.id.stxt_item_budget);
        stView.setLeftTopString(budgetItemInfo.getTitle());
        stView.setLeftBottomString(budgetItemInfo.getPayTime());
        stView.setRightString(budgetItemInfo.getPrice());
    }


}
