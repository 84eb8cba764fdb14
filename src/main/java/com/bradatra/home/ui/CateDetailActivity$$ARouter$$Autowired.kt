/*
 * Copies the launch intent's "firstCateId", "subTitle" and "id" extras into the matching
 * CateDetailActivity fields when ARouter injects into it.
 */
package com.bradatra.home.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 自动生成
 */
class `CateDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as CateDetailActivity
        // Integer extras fall back to the field's current value, so a missing extra keeps the
        // declared default of 0.
        substitute.firstCateId = substitute.intent.getIntExtra("firstCateId", substitute.firstCateId)
        substitute.subTitle = substitute.intent.getStringExtra("subTitle")
        substitute.id_2 = substitute.intent.getIntExtra("id", substitute.id_2)
    }
}
