package com.bradatra.bradatra.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic base for list adapters. Subclasses supply a layout id and bind each item in conver. The
 * adapter owns the data list, counts it, and updates it by replacing, appending or adding a single
 * item, notifying observers after each change.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;

    protected List<T> mDatas;
    private LayoutInflater mInflater;

    public CommonAdapter(Context context) {
        this(context, null);
    }

    public CommonAdapter(Context context, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        // A null list becomes an empty ArrayList so that refresh and addData can always mutate it.
        // A caller's list is kept by reference, so it must support clear and add.
        if (datas == null) {
            mDatas = new ArrayList<T>();
        } else {
            mDatas = datas;
        }
    }

    @Override
    public int getCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row through ViewHolder.create. The convertView argument is not
        // passed on, and conver receives the new holder's item view in its place.
        ViewHolder viewHolder = ViewHolder.create(
                mInflater, getLayoutId(),
                parent);

        T item = getItem(position);

        conver(viewHolder, item, viewHolder.getItemView(), position);

        return viewHolder.getItemView();
    }

    public abstract void conver(ViewHolder holder, T item, View convertView, int position);

    protected abstract int getLayoutId();

    /**
     * 刷新数据
     *
     * @param dataList
     */
    public void refresh(List<T> dataList) {
        refresh(dataList, true);
    }

    /**
     * 刷新数据
     *
     * @param dataList
     * @param isClear
     */
    public void refresh(List<T> dataList, boolean isClear) {
        // A null list is treated as empty, so refresh(null) clears the data and notifies. With
        // data [a, b], refresh([c], false) gives [a, b, c], while refresh([c]) gives [c].
        if (dataList == null) {
            dataList = new ArrayList<T>();
        }

        if (isClear) {
            mDatas.clear();
        }
        mDatas.addAll(dataList);
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void addData(T data) {
        mDatas.add(data);
        notifyDataSetChanged();
    }

}
