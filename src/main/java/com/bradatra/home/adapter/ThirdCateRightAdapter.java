/*
 * Shows third-level categories as rows of CheckedTextView titles and keeps a single selection on
 * the items themselves. The checked flag lives on each ThirdCateInfo, so convert() redraws a row
 * from it and checked() changes it.
 */
package com.bradatra.home.adapter;

import android.graphics.Typeface;
import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bradatra.bradatra.common.base.BaseAdapter;
import com.bradatra.home.R;
import com.bradatra.home.entites.ThirdCateInfo;

import java.util.List;

public class ThirdCateRightAdapter extends BaseAdapter<ThirdCateInfo, BaseViewHolder> {

    public ThirdCateRightAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdCateInfo item) {
        helper.setText(R.id.txt_title, item.getName());
        CheckedTextView textView = helper.getView(R.id.txt_title);
        textView.setChecked(item.isChecked());
        // The typeface follows the same flag as the checkmark, bold when selected and normal
        // otherwise, so a redraw updates both.
        textView.setTypeface(Typeface.defaultFromStyle(item.isChecked() ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * Sets only the item at position to checked and clears all the others. A position outside
     * 0..size-1 leaves nothing checked; for example, position 5 in a 3-item list clears all three.
     */
    public void checked(int position) {
        List<ThirdCateInfo> items = getData();
        for (int i = 0; i < items.size(); i++) {
            ThirdCateInfo cateInfo = items.get(i);
            if (position == i)
                cateInfo.setChecked(true);
            else
                cateInfo.setChecked(false);
            notifyDataSetChanged();
        }
    }
}
