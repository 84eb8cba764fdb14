/*
 * Base activity whose setupPresenter returns null, for screens without a presenter.
 */
package com.bradatra.bradatra.base.base

import com.bradatra.bradatra.common.contract.IPresenter

abstract class BaseNullHstActivity : BaseHstActivity<IPresenter>() {
    override fun setupPresenter(): IPresenter? {
        return null
    }
}
