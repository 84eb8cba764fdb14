/*
 * Lets the user pick a goods category on three levels. onCreate asks the presenter to load data,
 * and the presenter calls back onLoadSuccessed with three nested option lists that fill a picker
 * embedded in fl_container. Each wheel change stores the picked names in the three level fields.
 * The OK button sends the current names to the presenter's chooseCategory.
 */
package com.bradatra.seafood.product.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.common.utils.ApiError
import com.bradatra.bradatra.goods.contracts.GoodsCategoryChooseContract
import com.bradatra.seafood.product.R
import com.bradatra.seafood.product.presenters.GoodsCategoryChoosePresenter

class GoodsCategoryChooseActivity : BaseHstActivity<GoodsCategoryChooseContract.Presenter>(), GoodsCategoryChooseContract.View {
    /**
     * These fields stay at their initial values until data loads; OK passes them on as they are.
     */
    var categoryLevel1Name = ""
    var categoryLevel2Name = ""
    var categoryLevel3Name = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("商品类别")

        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            mPresenter.chooseCategory(categoryLevel1Name, categoryLevel2Name, categoryLevel3Name)
        }

        mPresenter.loadData()
    }

    override fun setupPresenter(): GoodsCategoryChooseContract.Presenter {
        return GoodsCategoryChoosePresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.goods_activity_category_choose
    }

    override fun onLoadSuccessed(options1Items: List<String>, options2Items: List<List<String>>, options3Items: List<List<List<String>>>) {
        // Seeds the names with the first entry of each level, so OK works even if no wheel is
        // moved.
        updateLevelNames(0, 0, 0, options1Items, options2Items, options3Items)
        // setDecorView together with isDialog(false) puts the picker inside fl_container instead
        // of over the whole window.
        val pickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v -> })
                .setLayoutRes(R.layout.goods_pickerview_goods_category, CustomListener { })
                .setOptionsSelectChangeListener { option1, option2, option3 ->
                    updateLevelNames(option1, option2, option3, options1Items, options2Items, options3Items)
                    print("")
                }.setTitleText("商品类别选择").setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK).setContentTextSize(20).isDialog(false).isRestoreItem(true)
                .setDecorView(findViewById<FrameLayout>(R.id.fl_container)).build<String>()
        pickerView.setKeyBackCancelable(false)
        // The lists are nested by index: options2Items[i] holds the level-two names under
        // level-one item i, and options3Items[i][j] holds the level-three names under that pair.
        pickerView.setPicker(options1Items, options2Items, options3Items)
        pickerView.show(findViewById<FrameLayout>(R.id.fl_container), false)
    }

    /**
     * Every index must be in range for its nested list. For example, (1, 0, 2) takes
     * options1Items[1], options2Items[1][0] and options3Items[1][0][2], and an empty sublist would
     * throw IndexOutOfBoundsException.
     */
    private fun updateLevelNames(options1: Int, options2: Int, options3: Int, options1Items: List<String>, options2Items: List<List<String>>, options3Items: List<List<List<String>>>) {
        categoryLevel1Name = options1Items[options1]
        categoryLevel2Name = options2Items[options1][options2]
        categoryLevel3Name = options3Items[options1][options2][options3]
    }

    override fun onShowError(ex: ApiError) {
        super.onShowError(ex)
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, GoodsCategoryChooseActivity::class.java))
        }
    }
}
