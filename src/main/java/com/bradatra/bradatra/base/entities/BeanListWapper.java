/*
 * Extends the library response base class with a list of type T held in localData.
 */
package com.bradatra.bradatra.base.entities;

import com.lib.beans.BaseResponseData;

import java.util.List;

public class BeanListWapper<T> extends BaseResponseData {
    private List<T> localData;

    public List<T> getLocalData() {
        return localData;
    }

    public void setLocalData(List<T> localData) {
        this.localData = localData;
    }
}
