package com.bradatra.bradatra.common.base;

import com.bradatra.bradatra.common.contract.IPresenter;

/**
 * Holds the presenter of an activity. The field is declared in Java on purpose: Kotlin subclasses
 * see it with a platform type, so they can both call {@code mPresenter.foo()} and test
 * {@code null == mPresenter} (screens without a presenter leave it null). ToolBarActivity sets it.
 */
public abstract class BasePresenterActivity<P extends IPresenter> extends BaseActivity {

    protected P mPresenter;
}
