package com.bradatra.bradatra.order.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this class by name, so it must keep the generated name
class `PostNewOrderActivity$$ARouter$$Autowired` : ISyringe {

	/**
	 * Holds the value fetched in inject; the property reads shown here never use it.
	 */
	private var serializationService: SerializationService? = null

	override fun inject(target: Any?) {

		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		// The cast throws ClassCastException for any target that is not a PostNewOrderActivity.
		val substitute = target as PostNewOrderActivity

		// A missing extra keeps the current value, so after onNewIntent an id from an earlier
		// intent can stay in place.
		substitute.productId = substitute.intent.getIntExtra("productId", substitute.productId)
		substitute.productImage = substitute.intent.getStringExtra("productImage") ?: substitute.productImage
		substitute.productTitle = substitute.intent.getStringExtra("productTitle") ?: substitute.productTitle
		substitute.productPrice = substitute.intent.getStringExtra("productPrice") ?: substitute.productPrice

	}
}
