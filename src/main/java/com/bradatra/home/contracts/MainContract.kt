/*
 * Pairs the home screen's callbacks for menus, products, sale messages, banners, search keyword
 * and budget with the presenter actions that load them.
 */
package com.bradatra.home.contracts

import com.bradatra.bradatra.common.contract.IPresenter
import com.bradatra.bradatra.common.contract.IView
import com.bradatra.home.entites.HomeData
import com.bradatra.home.entites.SaleMessageInfo
import com.lib.beans.BudgetContractInfo

interface MainContract
{
    interface View : IView<Presenter>
    {
        fun onLoadMenus(menus: List<HomeData.CateListEntity>)
        fun onLoadPrducts(products: List<HomeData.ProductListEntity>)
        fun onLoadSaleMessageList(localData: List<SaleMessageInfo.Item>)
        fun onLoadBanners(banner: List<HomeData.BannerListEntity>)
        fun onLoadSearchKeyword(keyword:String)
        /**
         * The budget may arrive as null, which the view has to handle.
         */
        fun onLoadBudget(info: BudgetContractInfo?)
    }

    interface Presenter: IPresenter
    {
        fun loadData()
        fun doStartupOfHot()
        fun getBudgetContract()
        fun updateApp()
    }
}
