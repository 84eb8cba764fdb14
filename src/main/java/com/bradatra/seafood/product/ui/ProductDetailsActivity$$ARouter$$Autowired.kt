/*
 * Fills a ProductDetailsActivity's goodsId and status from the int extras of its launching intent.
 * When an extra is missing, the field keeps its current value.
 */
package com.bradatra.seafood.product.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name
public open class `ProductDetailsActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The target must be a ProductDetailsActivity, or the cast throws.
    val substitute: ProductDetailsActivity = target as ProductDetailsActivity
    substitute.goodsId = substitute.intent.getIntExtra("goodsId", substitute.goodsId)
    substitute.status = substitute.intent.getIntExtra("status", substitute.status)
  }
}
