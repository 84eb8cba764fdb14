/*
 * Wraps a list of AddressInfo under the field data, and getData returns that list.
 */
package com.bradatra.user.entities;

import com.bradatra.bradatra.base.entities.AddressInfo;

import java.util.List;

public class AddressListInfo {
    private List<AddressInfo> data;

    public List<AddressInfo> getData() {
        return data;
    }
}
