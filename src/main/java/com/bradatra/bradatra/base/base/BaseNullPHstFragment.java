/*
 * Fragment base for screens without a presenter: setupPresenter returns null and the start,
 * completed and error display callbacks do nothing, so subclasses need not implement them.
 */
package com.bradatra.bradatra.base.base;

import com.bradatra.bradatra.common.contract.IPresenter;
import com.bradatra.bradatra.common.utils.ApiError;

public abstract class BaseNullPHstFragment extends BaseHstFragment<IPresenter> {


    @Override
    public IPresenter setupPresenter() {
        return null;
    }

    @Override
    public void onShowStart() {

    }

    @Override
    public void onShowCompleted() {

    }

    @Override
    public void onShowError(ApiError error) {

    }

}
