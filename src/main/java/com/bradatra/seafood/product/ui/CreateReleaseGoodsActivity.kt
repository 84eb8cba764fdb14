/*
 * Reuses the edit screen from EditReleaseGoodsActivity to create a new listing, with its own
 * title. It listens on the event bus for category choices and passes each one to
 * updateCategoryChooseEvent.
 */
package com.bradatra.seafood.product.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.bradatra.bradatra.common.event.BusProvider
import com.bradatra.seafood.product.event.CategoryChooseEvent
import com.squareup.otto.Subscribe

/**
 * 创建或者发布商品 Activity
 */
open class CreateReleaseGoodsActivity : EditReleaseGoodsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("发布商品")
        // Registered in onCreate and unregistered in onDestroy, so category choices are received
        // only while this activity exists.
        BusProvider.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    @Subscribe
    fun onCategoryChooseEvent(event: CategoryChooseEvent) {
       updateCategoryChooseEvent(event)
    }

    companion object {
        fun launch(context: Context) {
           context.startActivity(Intent(context, CreateReleaseGoodsActivity::class.java))
        }
    }
}
