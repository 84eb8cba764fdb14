/*
 * Declares both sides of an address edit screen. The view supplies the contact fields and the
 * province, city and county ids. The presenter saves the edit by address id and loads region lists
 * back into the view through onAddressList.
 */
package com.bradatra.user.contracts;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.user.entities.CityInfo;

import java.util.ArrayList;

public interface AddressEditContract {
    interface View extends IView<Presenter> {
        String getName();

        String getPhone();

        String getAddress();

        int getProvinceId();

        int getCityId();

        int getCountyId();

        void onAddressList(ArrayList<CityInfo.CityItem> provinceList,
                           ArrayList<ArrayList<CityInfo.CityItem>> cityList,
                           ArrayList<ArrayList<ArrayList<CityInfo.CityItem>>> countyList);
    }

    interface Presenter extends IPresenter {
        void edit(String addressId);

        void getAddressList();
    }
}
