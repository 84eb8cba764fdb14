/* Stand-in for FlycoDialog 1.3's ActionSheetDialog (not served by the registry): a bottom sheet listing the given
 * entries above a cancel button; a tap on an entry calls the OnOperItemClickL (without one it dismisses). */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class ActionSheetDialog extends BaseDialog<ActionSheetDialog> {

    private final String[] mItems;
    private String mTitle = "请选择";
    private boolean mIsTitleShow = true;
    private String mCancelText = "取消";
    private OnOperItemClickL mOnOperItemClickL;

    private LinearLayout mSheet;
    private TextView mTvTitle;
    private View mTitleDivider;
    private TextView mTvCancel;

    /**
     * @param animateView not used: the sheet has no opening animation
     */
    public ActionSheetDialog(Context context, String[] itemStrings, View animateView) {
        // The sheet opens and closes without animation in this stub, unlike FlycoDialog's
        // ActionSheetDialog, which by default slides up from the bottom of the screen.
        super(context);
        mItems = itemStrings == null ? new String[0] : itemStrings;
        mGravity = Gravity.BOTTOM;
        widthScale(1f);
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp2px(10), 0, dp2px(10), dp2px(10));

        mSheet = new LinearLayout(mContext);
        mSheet.setOrientation(LinearLayout.VERTICAL);

        mTvTitle = new TextView(mContext);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextColor(Color.parseColor("#8F8F8F"));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvTitle.setMinHeight(dp2px(44));
        mSheet.addView(mTvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTitleDivider = new View(mContext);
        mTitleDivider.setBackgroundColor(Color.parseColor("#DDDDDD"));
        mSheet.addView(mTitleDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        ListView listView = new ListView(mContext);
        listView.setDivider(new ColorDrawable(Color.parseColor("#DDDDDD")));
        listView.setDividerHeight(1);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setAdapter(new ItemAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                } else {
                    dismiss();
                }
            }
        });
        mSheet.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mSheet, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvCancel = newRow();
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dp2px(8);
        root.addView(mTvCancel, cancelParams);
        return root;
    }

    private TextView newRow() {
        TextView row = new TextView(mContext);
        row.setGravity(Gravity.CENTER);
        row.setMinHeight(dp2px(48));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        row.setTextColor(Color.parseColor("#303030"));
        return row;
    }

    @Override
    public void setUiBeforShow() {
        float radius = dp2px(5);
        mSheet.setBackground(CornerUtils.cornerDrawable(Color.WHITE, radius));
        mTvCancel.setBackground(CornerUtils.cornerDrawable(Color.WHITE, radius));
        boolean titleShown = mIsTitleShow && !TextUtils.isEmpty(mTitle);
        mTvTitle.setText(mTitle);
        mTvTitle.setVisibility(titleShown ? View.VISIBLE : View.GONE);
        mTitleDivider.setVisibility(titleShown ? View.VISIBLE : View.GONE);
        mTvCancel.setText(mCancelText);
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public Object getItem(int position) {
            return mItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : newRow();
            row.setText(mItems[position]);
            return row;
        }
    }
}
