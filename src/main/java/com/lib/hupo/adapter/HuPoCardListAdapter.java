/*
 * An adapter over HuPoCardInfo rows, using the row layout picked by the caller's resource id.
 */
package com.lib.hupo.adapter;

import com.bradatra.bradatra.base.R;
import com.bradatra.bradatra.base.entities.HuPoCardInfo;
import com.bradatra.bradatra.common.base.BaseAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * One bank card a row: bank, card type and the card number's last digits.
 */
public class HuPoCardListAdapter extends BaseAdapter<HuPoCardInfo, BaseViewHolder> {

    public HuPoCardListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuPoCardInfo item) {
        helper.setText(R.id.txt_bank_name, item.getBankName());
        helper.setText(R.id.txt_card_type, item.getCardType());
        // Only the tail is shown after a fixed mask, so a tail of 1234 displays as **** **** ****
        // 1234.
        helper.setText(R.id.txt_card_no, "**** **** **** " + item.getCardNoTail());
    }
}
