/*
 * Renders first-level categories in a left-hand column, with each row a checked text whose state
 * comes from its item. changeChecked sets the checked flag on rows whose id matches the chosen
 * one, clears it on every other row, and then redraws the whole list.
 */
package com.bradatra.home.adapter;

import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.common.base.BaseAdapter;
import com.bradatra.home.R;
import com.bradatra.home.entites.FirstCateInfo;

/**
 * 一级分类 左侧adapter
 */

public class FirstCateLeftAdapter extends BaseAdapter<FirstCateInfo, BaseViewHolder>{


    public FirstCateLeftAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FirstCateInfo item) {
        CheckedTextView checkedTextView = helper.getView(R.id.txt_title);
        checkedTextView.setText(item.getName());
        checkedTextView.setChecked(item.isChecked());
    }


    /**
     * 修改选中状态，刷新数据
     * @param firstCateInfo ：选中 cate
     */
    public void changeChecked(FirstCateInfo firstCateInfo){
        for (FirstCateInfo mDataSource : mData) {
            mDataSource.setChecked(mDataSource.getId() == firstCateInfo.getId());
        }
        // A full redraw is used because both the newly checked row and the previously checked one
        // change.
        notifyDataSetChanged();
    }
}
