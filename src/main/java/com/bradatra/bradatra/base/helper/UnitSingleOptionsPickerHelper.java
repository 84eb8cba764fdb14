/*
 * Picker for ProductUnitInfo items. Each row shows the item's unit text. Choosing a row writes
 * that text into the TextView and stores the item's id in the view's tag.
 */
package com.bradatra.bradatra.base.helper;

import android.content.Context;
import android.widget.TextView;

import com.bradatra.bradatra.base.entities.ProductUnitInfo;

import java.util.List;

public class UnitSingleOptionsPickerHelper extends SingleOptionsPickerHelper<ProductUnitInfo.Item>{
    public UnitSingleOptionsPickerHelper(Context context) {
        super(context);
    }

    @Override
    protected void converToString(List<String> result, ProductUnitInfo.Item item) {
        // Adds exactly one string per item, which keeps row indexes equal to list indexes.
        result.add(item.getUnit());
    }

    @Override
    protected void setResult(TextView view, ProductUnitInfo.Item item) {
        view.setText(item.getUnit());
        // The tag holds the id as a String, e.g. 7 becomes "7", so readers must parse it rather
        // than cast it to a number.
        view.setTag(""+item.getId());
    }
}
