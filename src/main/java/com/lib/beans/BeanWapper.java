package com.lib.beans;

/**
 * The data part of a reply: one object under localData.
 */
public class BeanWapper<T> extends BaseResponseData {
    private T localData;

    public T getLocalData() {
        return localData;
    }

    public void setLocalData(T localData) {
        this.localData = localData;
    }
}
