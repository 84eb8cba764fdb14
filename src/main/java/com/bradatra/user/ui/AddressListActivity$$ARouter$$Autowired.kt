/*
 * Copies the intent's integer extra "from" into an AddressListActivity's `from` field when ARouter
 * injects it, keeping the field's current value if the extra is missing, and also looks up
 * ARouter's SerializationService.
 */
package com.bradatra.user.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AddressListActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AddressListActivity
        substitute.from = substitute.getIntent().getIntExtra("from", substitute.from)
    }
}
