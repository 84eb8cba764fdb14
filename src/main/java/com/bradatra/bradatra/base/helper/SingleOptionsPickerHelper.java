/*
 * Base for a one-column picker dialog built with the Android-PickerView library. Subclasses decide
 * how each item becomes row text and what is done with the chosen item. The constructor builds the
 * picker once. Each show call stores the target TextView and the item list, converts the items to
 * strings and opens the dialog. When the user confirms, the selected row index is looked up in the
 * stored list and passed to setResult together with the stored TextView.
 */
package com.bradatra.bradatra.base.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SingleOptionsPickerHelper<T> {

    private Context mContext;
    private OptionsPickerView<String> pvOptions;
    private TextView textView;
    /**
     * Set by show before the dialog opens and read by the selection callback. It must be the same
     * list the displayed rows came from.
     */
    private List<T> optionsItems;

    public SingleOptionsPickerHelper(Context context) {
        mContext = context;
        initOptionPicker();
    }

    private void initOptionPicker() {
        pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // An empty list leaves nothing to choose.
                if (optionsItems.isEmpty()) {
                    return;
                }
                // options1 is the row picked in the single column. It maps straight to the list
                // only if converToString adds exactly one string per item: with one string each,
                // row 2 gives item 2.
                setResult(textView, optionsItems.get(options1));
            }
        }).build();
    }

    public void show(TextView textView, List<T> optionsItems) {
        // A null list becomes empty, so the dialog shows no rows and a confirm returns early in
        // the callback.
        if(optionsItems == null){
            optionsItems = new ArrayList<>();
        }
        if (pvOptions != null) {
            // Storing the view and list before setPicker keeps the callback from reading the
            // previous call's data.
            this.textView = textView;
            this.optionsItems = optionsItems;
            pvOptions.setPicker(toString(optionsItems));
            pvOptions.show();
        }
    }

    /**
     * Builds the row texts in list order by letting the subclass append to a shared result list.
     */
    private List<String> toString(List<T> list) {
        List<String> result = new ArrayList<>();
        for (T item : list) {
            converToString(result, item);
        }
        return result;
    }

    /**
     * Must append the display text for item to result. It is called once per item, in list order.
     */
    protected abstract void converToString(List<String> result, T item);

    /**
     * Receives the TextView from the latest show call and the item at the chosen row.
     */
    protected abstract void setResult(TextView view, T item);

}
