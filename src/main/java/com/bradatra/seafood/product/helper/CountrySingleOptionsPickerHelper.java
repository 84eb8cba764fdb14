/*
 * Single-choice picker for country items. Each option is listed by its alias. Picking one writes
 * the alias as the view's text and the whole item as its tag, then checks or unchecks the province
 * and city views together.
 */
package com.bradatra.seafood.product.helper;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.bradatra.bradatra.base.helper.SingleOptionsPickerHelper;
import com.bradatra.seafood.product.entities.CountryInfo;

import java.util.List;

public class CountrySingleOptionsPickerHelper extends SingleOptionsPickerHelper<CountryInfo.Item> {
    private CheckedTextView txtProvince;
    private CheckedTextView txtCity;

    public void setTxtProvince(CheckedTextView txtProvince) {
        this.txtProvince = txtProvince;
    }

    public void setTxtCity(CheckedTextView txtCity) {
        this.txtCity = txtCity;
    }

    public CountrySingleOptionsPickerHelper(Context context) {
        super(context);
    }

    @Override
    protected void converToString(List<String> options, CountryInfo.Item option) {
        options.add(option.getAlias());
    }

    @Override
    protected void setResult(TextView view, CountryInfo.Item option) {
        view.setText(option.getAlias());
        view.setTag(option);
        // Code 1 checks both views and any other code unchecks both. setTxtProvince and setTxtCity
        // must be called before a result is set, or these calls throw NullPointerException.
        if (option.getCode() == 1) {
            txtProvince.setChecked(true);
            txtCity.setChecked(true);
        } else {
            txtProvince.setChecked(false);
            txtCity.setChecked(false);
        }
    }

}
