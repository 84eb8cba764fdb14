/*
 * Fills OrderDetailsActivity.orderId from the launching intent's "orderId" int extra when ARouter
 * injects it, keeping the current value if the extra is missing.
 */
package com.bradatra.bradatra.order.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderDetailsActivity$$ARouter$$Autowired` : ISyringe{

   private var serializationService: SerializationService ? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for any target other than OrderDetailsActivity.
        val targetContext = target as OrderDetailsActivity
        targetContext.orderId = targetContext.intent.getIntExtra("orderId", targetContext.orderId)
    }
}
