package com.bradatra.bradatra.base.entities;

import java.util.List;

/**
 * Paged list. Subclasses supply how to read the id of an element for the next-page cursor.
 */
public abstract class ListInfo<T> {

    private int isEnd;

    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    /**
     * Only isEnd == 0 means more pages exist. Any other value ends paging.
     */
    public boolean isMore() {
        return isEnd==0;
    }

    /**
     * Returns 0 for a null or empty list. Otherwise returns the id of the last element, as read
     * through getItemId.
     */
    public long getLastId() { // 获取末尾Id
        if (list == null) return 0;
        if (list.size() == 0) return 0;

        return getItemId(list.get(list.size() - 1));
    }

    public abstract long getItemId(T t);

}
