/*
 * Lists fifteen entries for a multi-type list, each holding a title and a class to open, which is
 * OrdersListFragment for every entry. Each entry overrides getItemType on its own, and the titles
 * repeat in a cycle of three.
 */
package com.bradatra.bradatra.goods.entities

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.bradatra.bradatra.tab.OrdersListFragment

enum class Item(var title: String, var clazz: Class<*>) : MultiItemEntity {
    /**
     * Only this entry reports item type 1.
     */
    ThirdParty("集成第三方控件", OrdersListFragment::class.java) {
        override fun getItemType() = 1
    },
    NestedInner("内部嵌套", OrdersListFragment::class.java) {
        override fun getItemType() = 2
    },
    /**
     * Only this entry reports item type 3.
     */
    NestedOuter("外部嵌套", OrdersListFragment::class.java) {
        override fun getItemType() = 3
    },
    /**
     * From here on the entries repeat the first three titles, but each one reports item type 2,
     * the same as NestedInner. Anything keyed on item type therefore treats all of them alike.
     */
    ThirdParty1("集成第三方控件", OrdersListFragment::class.java) {
        override fun getItemType() = 2
    },
    NestedInner1("内部嵌套", OrdersListFragment::class.java) {
        override fun getItemType() = 2
    },
    NestedOuter1("外部嵌套", OrdersListFragment::class.java) {
        override fun getItemType() = 2
    },
    ThirdParty2("集成第三方控件", OrdersListFragment::class.java) {
        override fun getItemType() = 2
    },
    NestedInner3("内部嵌套", OrdersListFragment::class.java) {
        override fun getItemType() = 2
    },
    NestedOuter4("外部嵌套", OrdersListFragment::class.java) {
        override fun getItemType() = 2
    },
    ThirdParty5("集成第三方控件", OrdersListFragment::class.java) {
        override fun getItemType() = 2
    },
    NestedInner6("内部嵌套", OrdersListFragment::class.java) {
        override fun getItemType() = 2
    },
    NestedOuter7("外部嵌套", OrdersListFragment::class.java) {
        override fun getItemType() = 2
    },
    ThirdParty8("集成第三方控件", OrdersListFragment::class.java) {
        override fun getItemType() = 2
    },
    NestedInner9("内部嵌套", OrdersListFragment::class.java) {
        override fun getItemType() = 2
    },
    NestedOuter10("外部嵌套", OrdersListFragment::class.java) {
        override fun getItemType() = 2
    }
}
