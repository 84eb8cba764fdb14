/*
 * Fills PaySuccessfulActivity's orderId and status from the intent extras "orderId" and "status".
 * If an extra is absent, the field keeps its current value. The activity triggers this through
 * ARouter inject in onCreate.
 */
package com.bradatra.order.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Inject helper
 */
class `PaySuccessfulActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as PaySuccessfulActivity
        substitute.orderId = substitute.intent.getLongExtra("orderId", substitute.orderId)
        substitute.status = substitute.intent.getIntExtra("status", substitute.status)
    }
}
