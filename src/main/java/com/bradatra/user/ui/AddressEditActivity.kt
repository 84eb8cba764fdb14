/*
 * Form screen for adding or editing a delivery address. If it is launched with an AddressInfo, it
 * fills in the fields and keeps that address's id, which is passed to the presenter's edit on
 * submit. Without one, the id stays null. The region ids start at 0. They are set either by the
 * prefill or by the picker that onAddressList opens, and the view getters hand them to the
 * presenter.
 */
package com.bradatra.user.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.KeyboardUtils
import com.bradatra.bradatra.base.base.BaseHstActivity
import com.bradatra.bradatra.base.entities.AddressInfo
import com.bradatra.my.R
import com.bradatra.user.contracts.AddressEditContract
import com.bradatra.user.entities.CityInfo
import com.bradatra.user.presenters.AddressEditPresenter

class AddressEditActivity : BaseHstActivity<AddressEditContract.Presenter>(), AddressEditContract.View {
	/**
	 * Stays null when no AddressInfo was passed in, which marks the form as a new address.
	 */
	private var addressId: String? = null
	private var addressInfo: AddressInfo? = null
	public override fun setupPresenter(): AddressEditContract.Presenter {
		return AddressEditPresenter(this)
	}
	override fun getContentLayoutId(): Int {
		return R.layout.activity_address_edit
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		title = "新增收货地址"
		// Reads the same extra key that launch writes, so a null AddressInfo in launch gives null
		// here.
		addressInfo = intent.getSerializableExtra(EXTRA_ADDRESS_INFO) as AddressInfo?
		if (null != addressInfo) {
			addressId = addressInfo?.id.toString()
			title = "修改地址"
		}
		setupAddressInfos()
		findViewById<TextView>(R.id.txt_submit).setOnClickListener(View.OnClickListener { mPresenter.edit(addressId) })
		findViewById<LinearLayout>(R.id.ll_city).setOnClickListener {
			// Hides the soft keyboard before asking the presenter for the region list.
			// onAddressList below builds the picker from whatever lists it receives.
			KeyboardUtils.hideSoftInput(findViewById<LinearLayout>(R.id.ll_city))
			mPresenter.getAddressList()
		}
	}
	
	
	/**
	 * 填充地址信息
	 */
	private fun setupAddressInfos() {
		// Prefills only when editing. A new form keeps empty fields and zero region ids.
		if (null != addressInfo) {
			findViewById<EditText>(R.id.edit_name).setText(addressInfo?.realname)
			findViewById<EditText>(R.id.edit_phone).setText(addressInfo?.phone)
			// An address without detail shows an empty detail field.
			findViewById<EditText>(R.id.edit_address).setText(if (addressInfo!!.hasDetail()) addressInfo!!.detail else "")
			// The region label joins province, city and county with no separator, the same way the
			// picker builds it.
			findViewById<TextView>(R.id.tv_city).setText(addressInfo!!.province + addressInfo!!.city + addressInfo!!.county)
			// Puts the cursor after the prefilled name.
			findViewById<EditText>(R.id.edit_name).setSelection(addressInfo!!.realname.length)
			// Copies the saved region ids, so submitting without reopening the picker keeps the
			// stored region.
			provinceId = addressInfo?.getProvinceId()!!
			cityId = addressInfo?.cityId!!
			countyId = addressInfo?.countyId!!
		}
	}
	
	/**
	 * 0 until the prefill or a picker selection sets it.
	 */
	private var provinceId: Int = 0
	private var cityId: Int = 0
	private var countyId: Int = 0
	
	override fun getProvinceId(): Int {
		return provinceId
	}
	
	override fun getCityId(): Int {
		return cityId
	}
	
	override fun getCountyId(): Int {
		return countyId
	}
	
	override fun onAddressList(provinceList: ArrayList<CityInfo.CityItem>, cityList: ArrayList<ArrayList<CityInfo.CityItem>>, areaList: java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<CityInfo.CityItem>>>) {
		val pvCustomOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
			// The lists nest by province and then by
			// city, so picking 2, 0, 3 reads areaList[2][0][3].
			override fun onOptionsSelect(provinceIndex: Int, cityIndex: Int, countyIndex: Int, view: View?) {
				val provinceLabel = provinceList[provinceIndex].label
				val cityLabel = cityList[provinceIndex][cityIndex].label
				val countyLabel = areaList[provinceIndex][cityIndex][countyIndex].label
				provinceId = provinceList[provinceIndex].value
				cityId = cityList[provinceIndex][cityIndex].value
				countyId = areaList[provinceIndex][cityIndex][countyIndex].value
				var result = provinceLabel
				// A null city or county label is skipped. For example, province "A", a null city
				// and county "C" give "AC".
				if (cityLabel != null) {
					result += cityLabel
				}
				if (countyLabel != null) {
					result += countyLabel
				}
				findViewById<TextView>(R.id.tv_city).setText(result)
			}
		}).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build<CityInfo.CityItem>()
		// Passes all three levels, so choosing a province filters the city column, and choosing a
		// city filters the county column.
		pvCustomOptions.setPicker(provinceList, cityList, areaList)
		pvCustomOptions.show()
	}
	
	override fun getName(): String {
		// Trimmed, so a name of only spaces reaches the presenter as empty and fails its check.
		return this.findViewById<EditText>(R.id.edit_name).text.toString().trim()
	}
	
	override fun getPhone(): String {
		return findViewById<EditText>(R.id.edit_phone).text.toString().trim()
	}
	
	override fun getAddress(): String {
		return findViewById<EditText>(R.id.edit_address).text.toString().trim()
	}
	
	
	companion object {
		private const val EXTRA_ADDRESS_INFO = "EXTRA_ADDRESS_ID"
		
		@JvmOverloads
		fun launch(context: Context, addressInfo: AddressInfo?) {
			val intent = Intent(context, AddressEditActivity::class.java)
			// A null addressInfo is still put as the extra, and onCreate then treats the screen as
			// a new address.
			intent.putExtra(EXTRA_ADDRESS_INFO, addressInfo)
			context.startActivity(intent)
		}
	}
}
