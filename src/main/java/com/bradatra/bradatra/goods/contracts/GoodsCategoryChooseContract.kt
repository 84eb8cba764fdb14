/*
 * Declares the view and presenter for picking a goods category in three levels: the view gets all
 * level names at once, nested one list deeper per level, and the presenter loads them and takes
 * one chosen name per level.
 */
package com.bradatra.bradatra.goods.contracts

import com.bradatra.bradatra.common.contract.IPresenter
import com.bradatra.bradatra.common.contract.IView

interface GoodsCategoryChooseContract {
    interface View : IView<Presenter> {
        fun onLoadSuccessed(options1Items: List<String>,
                            options2Items: List<List<String>>,
                            options3Items: List<List<List<String>>>)
    }

    interface Presenter : IPresenter {
        fun loadData()
        fun chooseCategory(categoryLevel1Name: String, categoryLevel2Name: String, categoryLevel3Name: String)
    }
}
