/*
 * Backs the address form: it reads the name, phone, detail address and region ids from the view
 * and sends a create or update request. The call only goes out after all three text fields pass
 * validation. Any exception thrown while building the request is caught and shown as a toast. On
 * success it posts an EditAddressEvent, shows a toast and finishes the view's activity.
 * getAddressList is left empty here, so this presenter never supplies region lists.
 */
package com.bradatra.user.presenters

import android.app.Activity
import android.text.TextUtils

import com.bradatra.bradatra.base.AbsPresenter
import com.bradatra.bradatra.base.entities.AddressInfo
import com.bradatra.bradatra.base.event.EditAddressEvent
import com.bradatra.bradatra.base.helper.RxHelper
import com.bradatra.bradatra.base.http.CommonSubscriber
import com.bradatra.bradatra.common.base.ViewManager
import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.bradatra.common.utils.ToastUtil
import com.bradatra.user.api.ApiClient
import com.bradatra.user.contracts.AddressEditContract
import com.lib.beans.BeanWapper

class AddressEditPresenter1(view: AddressEditContract.View) : AbsPresenter<AddressEditContract.View>(view), AddressEditContract.Presenter {
    override fun getAddressList() {
    }

    override fun edit(id: String) {
        try {
            // A blank name, phone or address throws here, so no request is sent; the catch below
            // shows the prompt as a toast.
            checkParams()

            val name = mView.name
            val phone = mView.phone
            val detail = mView.address
            ApiClient.getApiService().let {
                // An empty id means a new address, so createAddress is used; any other id updates
                // that record.
                var call = if (TextUtils.isEmpty(id))
                    it.createAddress(name, phone, detail, mView.provinceId, mView.cityId, mView.countyId, detail)
                else
                    it.updateAddress(id, name, phone, detail, mView.provinceId, mView.cityId, mView.countyId, detail)

                // The request is composed with the presenter's activityLifecycleProvider, and the
                // result goes to the CommonSubscriber built with the view.
                call!!.compose(RxHelper.handleResult(activityLifecycleProvider))
                        .subscribeWith(object : CommonSubscriber<BeanWapper<AddressInfo>>(mView) {
                            override fun onNext(wapper: BeanWapper<AddressInfo>) {
                                BusProvider.getInstance().post(EditAddressEvent())
                                ToastUtil.showShort("添加成功")
                                ViewManager.getInstance().finishActivity(mContext as Activity)
                            }
                        })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // For validation failures the message is the prompt text set in checkParams.
            ToastUtil.showShort(e.message)
        }

    }

    /**
     * The fields are checked in order: name, then phone, then address. Only the first blank one is
     * reported.
     */
    private fun checkParams() {
        if (TextUtils.isEmpty(mView.name)) {
            throw NullPointerException("请输入收货人姓名")
        }
        if (TextUtils.isEmpty(mView.phone)) {
            throw NullPointerException("请输入手机号码")
        }
        if (TextUtils.isEmpty(mView.address)) {
            throw NullPointerException("请输入详细收获地址")
        }
    }
}
