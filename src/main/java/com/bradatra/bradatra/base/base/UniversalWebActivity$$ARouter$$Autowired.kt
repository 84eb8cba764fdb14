package com.bradatra.bradatra.base.base

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UniversalWebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * Copies the "url" intent extra into the target, which must be a UniversalWebActivity. Without
     * the extra the target keeps its own url.
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as UniversalWebActivity
        substitute.url = substitute.intent.getStringExtra("url") ?: substitute.url
    }
}
