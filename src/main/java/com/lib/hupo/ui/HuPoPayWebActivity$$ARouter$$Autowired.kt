package com.lib.hupo.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HuPoPayWebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * Copies the "homeUrl" intent extra into the target, which must be a HuPoPayWebActivity.
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HuPoPayWebActivity
        substitute.homeUrl = substitute.intent.getStringExtra("homeUrl")
    }
}
