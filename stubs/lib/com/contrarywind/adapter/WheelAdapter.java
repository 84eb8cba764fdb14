/* Stand-in for Android-PickerView 4.1's WheelAdapter (com.contrarywind, not served by the registry): the items of one
 * wheel, by position. */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
