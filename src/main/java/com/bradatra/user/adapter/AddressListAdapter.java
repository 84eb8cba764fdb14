/*
 * Binds address entries into rows that show the name and phone, the region, the detail line and a
 * default mark. Edit opens the edit screen, and delete asks for confirmation before calling the
 * presenter to remove the address. setupDefaultAddress also confirms first, but it only posts an
 * UpdateDefaultAddressEvent on the bus. changeDefault is what rewrites the in-memory default flags
 * and redraws the list. setPresenter has to be called before any delete is confirmed, because
 * mPresenter is used without a null check.
 */
package com.bradatra.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.dialog.listener.OnBtnClickL;
import com.bradatra.bradatra.base.base.CustomMaterialDialog;
import com.bradatra.bradatra.base.entities.AddressInfo;
import com.bradatra.bradatra.base.event.UpdateDefaultAddressEvent;
import com.bradatra.bradatra.common.base.BaseAdapter;
import com.bradatra.bradatra.common.event.BusProvider;
import com.bradatra.my.R;
import com.bradatra.user.contracts.AddressListContract;
import com.bradatra.user.ui.AddressEditActivity;

/**
 * 地址列表
 */


public class AddressListAdapter extends BaseAdapter<AddressInfo, BaseViewHolder> {

    private Context context;

    private AddressListContract.Presenter mPresenter;

    public AddressListAdapter(Context context, int layout) {
        super(layout);
        this.context = context;
    }

    public void setPresenter(AddressListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AddressInfo item) {
        // The name and phone are separated by two tab characters; the region line below joins
        // province, city and county with no separator.
        helper.setText(R.id.txt_title, item.getRealname() + "\t\t" + item.getPhoneReplaceMiddle());
        helper.setText(R.id.txt_address_detail, item.getDetail());
        helper.setText(R.id.txt_address, item.getProvince() + item.getCity() + item.getCounty());

        // The one flag drives both the check image, which is GONE and takes no space when not
        // default, and the checked state of the default label.
        boolean isDefault = item.getIsDefault();
        helper.getView(R.id.img_checked_flag).setVisibility(isDefault ? View.VISIBLE : View.GONE);
        CheckedTextView checkedTextView = helper.getView(R.id.txt_default_address);
        checkedTextView.setChecked(isDefault);
        // 编辑地址
        helper.getView(R.id.txt_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured per bind, so the tap opens the address that this row
                // currently shows.
                AddressEditActivity.Companion.launch(mContext, item);
            }
        });
        // 删除地址
        helper.getView(R.id.txt_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAddress(item);
            }
        });
    }

    public void setupDefaultAddress(final AddressInfo item) {
        // An address that is already default gets no dialog at all.
        if (item.getIsDefault()) {
            return;
        }
        final CustomMaterialDialog customMaterialDialog = new CustomMaterialDialog(mContext);
        customMaterialDialog.title("提示");
        customMaterialDialog.content("确定选择" + item.getProvince() + item.getCity() + item.getCounty() + item.getDetail() + "为默认地址么?");
        customMaterialDialog.btnText("取消", "确定");
        // The first listener belongs to the cancel button and only dismisses; the second belongs
        // to the confirm button, matching the btnText order.
        customMaterialDialog.setOnBtnClickL(new OnBtnClickL() {
                                                @Override
                                                public void onBtnClick() {
                                                    customMaterialDialog.dismiss();
                                                }
                                            },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Only the event carries the id; this adapter's flags are not changed
                        // here.
                        BusProvider.getInstance().post(new UpdateDefaultAddressEvent(item.getId()));
                        customMaterialDialog.dismiss();
                    }
                });

        customMaterialDialog.show();
    }


    private void deleteAddress(final AddressInfo item) {
        final CustomMaterialDialog customMaterialDialog = new CustomMaterialDialog(mContext);
        customMaterialDialog.title("提示");
        customMaterialDialog.content("确定删除" + item.getAddress() + "么?");
        customMaterialDialog.btnText("取消", "确定");
        customMaterialDialog.setOnBtnClickL(new OnBtnClickL() {
                                                @Override
                                                public void onBtnClick() {
                                                    customMaterialDialog.dismiss();
                                                }
                                            },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The dialog closes before the removal request goes to the presenter; the
                        // row stays in mData here.
                        customMaterialDialog.dismiss();
                        mPresenter.setRemoveAddress(item.getId());
                    }
                });

        customMaterialDialog.show();
    }


    public void changeDefault(final int addressId) {
        // Every item is set, so exactly the matching id ends up default. For ids 3, 5, 7 and
        // addressId 5 this gives false, true, false; with no match, none is default.
        for (AddressInfo item : mData) {
            item.setDefault(item.getId() == addressId);
        }

        // A full rebind is used because both the old and the new default rows change.
        notifyDataSetChanged();

    }

}
